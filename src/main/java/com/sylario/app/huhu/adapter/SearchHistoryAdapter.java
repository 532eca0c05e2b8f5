/*
 * Shows search-history names over the presenter's history_ls. On a tap it records the entry in the
 * "search_history" list kept in BaseApp.cache and then asks ActSearchPresenter to search for that
 * name.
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

public class SearchHistoryAdapter extends BaseAdapter<HashMap<String,Object>,BaseViewHolder>{
	private ActSearchPresenter mPresenter;
	public SearchHistoryAdapter(ActSearchPresenter mPresenter) {
		super(R.layout.item_search_main, mPresenter.history_ls);
		this.mPresenter = mPresenter;
	}

	@Override
	protected void convert(BaseViewHolder helper, final HashMap<String,Object> item,int position) {
		helper.setText(R.id.text_title, item.get("name").toString());
		helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {

				// With no cached history yet, a new list holding just this item is stored.
				if (BaseApp.cache.getAsObject("search_history") == null) {
					ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
					ls.add(item);
					BaseApp.cache.put("search_history", ls);

				} else {
					ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
					// At 6 or more entries, entries with the same name are removed, the oldest entries
					// are dropped to make room, and the item is appended at the end. Below 6, a name
					// already present keeps its place and is not added again.
					if (ls.size() >= 6) {
						for (int i=0; i<ls.size(); i++){
							if(ls.get(i).get("name").toString().equals(item.get("name").toString())){
								ls.remove(i);
							}
						}
						// For example, with history A to F and a tap on C, C is removed, five
						// remain, nothing is dropped, and C goes last; a tap on a new G drops A
						// and appends G.
						while (ls.size() >= 6) {
							ls.remove(0);
						}
						ls.add(item);
					} else {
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
					// The changed list is put back in both size cases, so the cache keeps the new
					// order.
					BaseApp.cache.put("search_history", ls);
				}
				// The search runs after the history update, whichever branch was taken.
				mPresenter.loadSearchData(item.get("name").toString());
			}
		});
		
	}

}
