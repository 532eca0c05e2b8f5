/*
 * Shows VIP history entries, each row giving +<name>VIP, the entry's type_name and its updated_at
 * text.
 */
package com.sylario.app.huhu.adapter;

import android.widget.TextView;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VipDetailListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public VipDetailListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.vip_detail_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, HashMap<String, Object> item, int position) {
        TextView textViewName = (TextView) vh.getView(R.id.vip_detail_item_num);
        TextView textViewTitle = (TextView) vh.getView(R.id.vip_detail_item_title);
        TextView textViewDate = (TextView) vh.getView(R.id.vip_detail_item_date);

        // A missing key makes toString() throw a NullPointerException; the catch passes the
        // message to L.e, fields set before the failing key keep their new text and the later ones
        // keep what they had.
        try {
            textViewName.setText("+" + item.get("name").toString() + "VIP");
            textViewTitle.setText(item.get("type_name").toString());
            textViewDate.setText(item.get("updated_at").toString());
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }
}
