/*
 * Lets the user pick a sleep-timer option from a fixed list of six entries and keeps the choice in
 * ACache under "sleep_time". getlist fills the static dataList with the labels, and the adapter
 * draws one row per entry, showing checked the row whose position equals the cached value. A row
 * tap writes its position as the new value and redraws the list, so the stored number is an index
 * into the labels, not a count of minutes.
 */
package com.sylario.app.huhu.intro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSettingUI extends ConnectionManager {
	public static MoreAdapter listItemAdapter;
	public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	static final int PROGRESS_DIALOG_CONNECTING = 1000;
	SimpleAdapter saItem;                           
	private ProgressDialog progressDialog;
	private ACache mcache;
	GridView gridview;
	boolean blockLoadingNetworkImage = false;
	private ListView mListView1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcache =  ACache.get(this);
		setContentView(R.layout.activity_setting_time);
		Log.i("aa", "bbb");
		
		TextView hdText = (TextView) findViewById(R.id.header_title);
		hdText.setText("定时");
		ImageButton header_left = (ImageButton)findViewById(R.id.header_left_btn);
        header_left.setImageResource(R.drawable.top_nav_left_btn_back);
        header_left.setVisibility(View.VISIBLE);
        header_left.setOnClickListener(new View.OnClickListener() {       	
	           @Override
	           public void onClick(View v) {
            	// The header back button runs the same path as the system back key, which finishes
            	// the screen.
            	TimeSettingUI.this.onBackPressed();
	           }
	     });
		getlist(); 
		listItemAdapter = new MoreAdapter(this, dataList);
		mListView1 = (ListView) findViewById(R.id.listView1);
		mListView1.setAdapter(listItemAdapter);


	}

	public void getlist() {
		// Clearing first stops a second onCreate from appending another six entries to the static
		// list.
		dataList.clear();
		int index =0;
		// index rises in step with i, so passes 0 to 5 take the six labels in order; pass 3, for
		// example, gives "30分钟".
		for (int i = 0; i <=5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String name ="不限制";
			if(index==0){
				 name ="不限制";
			}else if(index==1){
				 name ="只听1集";
			}else if(index==2){
				 name ="20分钟";
			}else if(index==3){
				 name ="30分钟";
			}else if(index==4){
				 name ="60分钟";
			}else if(index==5){
				 name ="90分钟";
			}
			map.put("name", name);
			dataList.add(map);
			index =index+1;
		}
		LogUtil.trace("aaa", dataList.toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as in the background for the ConnectionManager base; onResume clears it
		// again.
		isActivityOut = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityOut = false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 定时选项列表适配器
	 */

	public class MoreAdapter extends BaseAdapter {
		Async asyncTask = null;
		Map<String, Async> map = null;
		private Context context;					
		private List<HashMap<String, Object>> list;		 
		private LayoutInflater inflater;											 
		public MoreAdapter(Context context,List<HashMap<String, Object>> list) {				
			this.context = context;					
			this.list = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}															
		@Override
		public int getCount() {
            // Count and items come from the static dataList, not from the list handed to the
            // constructor.
            return dataList.size();						
		}		
		public Object getItem(int position) {					
            return dataList.get(position);					
		}
		@Override
		public long getItemId(int position) {					
			return position;						
		}
		public View getView(final int position, View convertView, ViewGroup parent) {												
			ViewHoder holder = new ViewHoder();
			
			View view = inflater.inflate(R.layout.item_setting_time, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			String name = dataList.get(position).get("name").toString();
			holder.name.setText(name);	
			
			holder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);
			
				// A value below zero is treated as 0, so the first row shows checked; a stored 3
				// checks the "30分钟" row.
				int sleep_time =  mcache.getAsInt("sleep_time");
				if(sleep_time<0) sleep_time =0;
				if(sleep_time==position){
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.name.setTextColor(TimeSettingUI.this.getResources().getColor(R.color.list_checked));
				}else{
					holder.imageView2.setVisibility(View.GONE);		
					holder.name.setTextColor(TimeSettingUI.this.getResources().getColor(R.color.list_normal));
				}

			view.setTag(position);
			view.setOnClickListener(onClickListener);	
			return view;
		}


		private class ViewHoder {	
			ImageView imageView2;
			TextView name;
		}
		
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				int pos =Integer.parseInt(v.getTag().toString());
				// Stores the tapped position; the redraw moves the check mark because getView
				// reads the cache again for every row.
				mcache.put("sleep_time",pos);
				TimeSettingUI.listItemAdapter.notifyDataSetChanged();  

			}
		};

	}
}
