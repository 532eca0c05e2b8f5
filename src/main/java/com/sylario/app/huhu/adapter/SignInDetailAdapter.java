/*
 * Fills sign_in_detail_list_item rows of a RecyclerView with each record's score, content and
 * update_time values as plain text.
 */
package com.sylario.app.huhu.adapter;

import android.widget.TextView;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SignInDetailAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public SignInDetailAdapter(ArrayList<HashMap<String, Object>> list) {
        super(R.layout.sign_in_detail_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {

        TextView textScore = (TextView) helper.getView(R.id.sign_in_detail_item_score);
        TextView textTitle = (TextView) helper.getView(R.id.sign_in_detail_item_title);
        TextView textDate = (TextView) helper.getView(R.id.sign_in_detail_item_date);

        // The three fields are set in order inside one try. A missing key throws at its toString
        // and is logged, so fields set before it keep their new text and the rest are left unset
        // in that bind.
        try {
            textScore.setText(item.get("score").toString());
            textTitle.setText(item.get("content").toString());
            textDate.setText(item.get("update_time").toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
