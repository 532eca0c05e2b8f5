/*
 * Renders the search screen's two sections from the presenter's history_and_hot_ls. A row whose
 * map has a "history" key becomes the recent-searches block with a delete button, and a row with a
 * "hot" key becomes the hot-searches block. Each block copies its list into a presenter field and
 * fills a two-column grid with a nested adapter built from the same presenter, so the presenter is
 * the state shared between this adapter and the nested ones.
 */
package com.sylario.app.huhu.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAndHotAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public ActSearchPresenter mPresenter;

    public HistoryAndHotAdapter(ActSearchPresenter mPresenter) {
        super(R.layout.item_history_and_hot, mPresenter.history_and_hot_ls);
        this.mPresenter = mPresenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HashMap<String, Object> item, int position) {
        // A map holding both keys is treated as history, and one with neither key leaves the row
        // as it was last bound.
        if (item.containsKey("history")) {
            helper.setText(R.id.text_title, "最近搜索");
            helper.setVisible(R.id.img_delete,true);
            // The presenter field is set before the nested adapter is created from the presenter.
            mPresenter.history_ls = (ArrayList< HashMap<String, Object>>)item.get("history");
            RecyclerView rv_item = helper.getView(R.id.rv_item);
            // The tag records that spacing was already added, because rebinding the same
            // RecyclerView would otherwise stack another decoration each time.
            if (rv_item.getTag(R.id.rv_item) == null) {
                rv_item.addItemDecoration(new GridSpacingItemDecoration(2,context.getResources().getDimensionPixelSize(R.dimen.x15),true));
                rv_item.setTag(R.id.rv_item, Boolean.TRUE);
            }
            rv_item.setHasFixedSize(true);
            rv_item.setLayoutManager(new GridLayoutManager(context, 2));
            SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(mPresenter);
            rv_item.setAdapter(searchHistoryAdapter);

            // Removes the cached history and hides the whole block, while the adapter's own list
            // is not changed here.
            helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseApp.cache.remove("search_history");
                    helper.setVisible(R.id.text_title,false);
                    helper.setVisible(R.id.img_delete,false);
                    helper.setVisible(R.id.rv_item,false);
                }
            });
        } else if(item.containsKey("hot")) {
            helper.setText(R.id.text_title,"热门搜索");
            // The hot block hides the delete button, which a recycled history row may have shown.
            helper.setVisible(R.id.img_delete,false);
            mPresenter.hot_ls = (ArrayList< HashMap<String, Object>>)item.get("hot");
            RecyclerView rv_item = helper.getView(R.id.rv_item);
            if (rv_item.getTag(R.id.rv_item) == null) {
                rv_item.addItemDecoration(new GridSpacingItemDecoration(2,context.getResources().getDimensionPixelSize(R.dimen.x15),true));
                rv_item.setTag(R.id.rv_item, Boolean.TRUE);
            }
            rv_item.setHasFixedSize(true);
            rv_item.setLayoutManager(new GridLayoutManager(context, 2));
            SearchHotAdapter searchHotAdapter = new SearchHotAdapter(mPresenter);
            rv_item.setAdapter(searchHotAdapter);
        }
    }
}
