/*
 * Binds home page sections, where each row map supplies a title, a "shownum" count and an
 * "app_index_detail" JSON list. The count picks both the grid's column count and the layout of the
 * HomeAppIndexDetailAdapter, and the two tests agree: one column with showNum 1, or two columns
 * with showNum 2.
 */
package com.sylario.app.huhu.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.base.Glide.SpaceItemDecoration;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAppIndexAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public RecyclerView.RecycledViewPool viewPool;

    public HomeAppIndexAdapter(ArrayList<HashMap<String, Object>> ls) {
        super(R.layout.item_app_index, ls);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        helper.setText(R.id.text_title, item.get("name") == null ? "" : item.get("name").toString());

        RecyclerView rv_item = (RecyclerView)helper.getView(R.id.rv_item);
        // A decoration is built on every bind but added only the first time. The tag keeps the
        // first one, which stops spacing from piling up on a recycled list.
        SpaceItemDecoration decoration = new SpaceItemDecoration.Builder()
                .setLeftEdge((int) context.getResources().getDimension(R.dimen.x30))
                .setRightEdge((int) context.getResources().getDimension(R.dimen.x30))
                .setHSpace((int) context.getResources().getDimension(R.dimen.x30))
                .build();
        if (rv_item.getTag(R.id.rv_item) == null) {
            rv_item.addItemDecoration(decoration);
            rv_item.setTag(R.id.rv_item, decoration);
        }
        rv_item.setNestedScrollingEnabled(false);
        L.i("-----------"+Integer.valueOf(item.get("shownum").toString()));
        // shownum must parse as an integer, or this throws. For example, "3" gives 2 columns and
        // showNum 2 below, while "1" or "0" gives 1 column and showNum 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context,Integer.valueOf(item.get("shownum").toString()) > 1 ? 2:1);
        rv_item.setLayoutManager(layoutManager);
        rv_item.setHasFixedSize(true);

        // The section's detail items arrive as a JSON string and are parsed into a fresh list on
        // each bind.
        ArrayList<HashMap<String,Object>> app_index_detail = JSON.parseObject(item.get("app_index_detail").toString(), new TypeReference<ArrayList<HashMap<String,Object>>>(){});
        rv_item.setAdapter(new HomeAppIndexDetailAdapter(app_index_detail, Integer.valueOf(item.get("shownum").toString()) <= 1 ? 1:2));
    }
}
