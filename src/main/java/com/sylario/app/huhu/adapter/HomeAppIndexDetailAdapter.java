/*
 * Binds the items inside one home section, choosing one of two layouts by showNum, and opens an
 * item through GoActivity when its row is tapped.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAppIndexDetailAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public int showNum;
    public HomeAppIndexDetailAdapter(ArrayList<HashMap<String, Object>> ls, int showNum) {
        super(R.layout.item_app_index_detail, ls);
        this.showNum = showNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // Only 1 and 2 are handled, and any other value leaves both layouts' visibility as the row
        // last had it. Each branch hides the other layout because rows are recycled.
        if (showNum == 1) {
            // Both "image" and "introduction" must be present, since toString on a missing value
            // throws.
            helper.asBitmap(R.id.img_title_one, 0, item.get("image").toString());
            helper.setText(R.id.text_content_one, item.get("introduction").toString());
            helper.setVisible(R.id.layout_one, true);
            helper.setVisible(R.id.layout_two, false);
        }else if (showNum == 2) {
            helper.asBitmap(R.id.img_title_two, 0, item.get("image").toString());
            helper.setText(R.id.text_content_two, item.get("introduction").toString());
            helper.setVisible(R.id.layout_one, false);
            helper.setVisible(R.id.layout_two, true);
        }

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivity.startActivity(context, item);
                L.i("----------------"+item.toString());
            }
        });
    }
}
