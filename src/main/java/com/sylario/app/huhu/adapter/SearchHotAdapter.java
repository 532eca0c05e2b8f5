/*
 * Shows hot-search names from the presenter's hot_ls. On a tap it adds the name to the same
 * "search_history" cache list that SearchHistoryAdapter updates, then starts a search for it
 * through ActSearchPresenter.loadSearchData.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchHotAdapter  extends BaseAdapter<HashMap<String,Object>,BaseViewHolder>{

	private ActSearchPresenter mPresenter;

	public SearchHotAdapter(ActSearchPresenter mPresenter) {
		super(R.layout.item_search_main,mPresenter.hot_ls);
		this.mPresenter = mPresenter;
	}

	@Override
	protected void convert(BaseViewHolder helper, final HashMap<String,Object> item,int position) {
		helper.setText(R.id.text_title, item.get("name").toString());
		helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				if (BaseApp.cache.getAsObject("search_history") == null) {
					ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
					ls.add(item);
					BaseApp.cache.put("search_history", ls);

				} else {
					ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
					// Only a list of exactly 6 takes the dedupe-and-trim path: entries with the
					// same name are removed, and if 6 still remain the oldest is dropped before
					// appending. For example, A to F with a tap on hot G gives B to G.
					if (ls.size() == 6) {
						for (int i=0; i<ls.size(); i++){
							if(ls.get(i).get("name").toString().equals(item.get("name").toString())){
								ls.remove(i);
							}
						}
						if (ls.size() == 6) {
							ls.remove(0);
						}
						ls.add(item);
					} else {
						// A list of fewer than 6 gains the item only when no entry has the same
						// name, so a repeated name keeps its old place.
						boolean tag = true;
						for (int i=0; i<ls.size(); i++){
							if(ls.get(i).get("name").toString().equals(item.get("name").toString())){
								tag = false;
							}
						}
						if(tag){
							ls.add(item);
						}
					}
					// Written back so the history shows the change the next time it is read from
					// the cache.
					BaseApp.cache.put("search_history", ls);
				}
				mPresenter.loadSearchData(item.get("name").toString());
			}
		});

	}
}
