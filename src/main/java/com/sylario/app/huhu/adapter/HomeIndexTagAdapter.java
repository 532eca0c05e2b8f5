/*
 * Binds a list of string-keyed maps to rows of the home_indext_tag layout, loading each map's
 * "image1" value as an image URL into img_title.
 */
package com.sylario.app.huhu.adapter;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeIndexTagAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {


    public HomeIndexTagAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.home_indext_tag,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        // Each map must hold a non-null "image1" entry, or toString() throws a
        // NullPointerException during binding.
        helper.setImageUrl(R.id.img_title,item.get("image1").toString(),0,0);
    }

}
