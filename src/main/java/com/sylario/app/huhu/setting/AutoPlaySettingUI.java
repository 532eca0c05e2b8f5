/*
 * Lets the user pick one of three continuous-playback modes and stores the chosen row index as the
 * int "auto_play" in ACache. getlist fills the static dataList with the three labels; MoreAdapter
 * draws each row by reading "auto_play" from the cache and marking the row whose position matches
 * it. A row click writes that row's position to the cache and refreshes the adapter, so the mark
 * moves. The cache is the only state kept between visits; the rows are rebuilt from constants in
 * each onCreate.
 */
package com.sylario.app.huhu.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

public class AutoPlaySettingUI extends ConnectionManager {
	static final int PROGRESS_DIALOG_CONNECTING = 1000;
	/**
	 * Static, so it outlives the activity; getlist clears it before refilling, so opening the
	 * screen again still yields exactly three rows.
	 */
	public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public static MoreAdapter listItemAdapter;
	GridView gridview;
	SimpleAdapter saItem;
	boolean blockLoadingNetworkImage = false;
	private ACache mcache;
	private ProgressDialog progressDialog;
	private ListView mListView1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcache = ACache.get(this);

		setContentView(R.layout.activity_setting_time);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("自动播放设置");
		ImageButton header_left = (ImageButton) findViewById(R.id.header_left_btn);
		header_left.setVisibility(View.VISIBLE);
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		getlist();
		// Kept in a static field because the row click listener refreshes the list through
		// listItemAdapter.
		listItemAdapter = new MoreAdapter(this, dataList);
		mListView1 = (ListView) findViewById(R.id.listView1);
		mListView1.setAdapter(listItemAdapter);
	}

	public void getlist() {
		dataList.clear();

		// The row index is the stored setting: 0 always plays continuously, 1 only on wifi or
		// offline, and 2 turns continuous play off.
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			String name = "";
			if(i==0){
				name = "始终连续播放";
			}else if(i==1){
				name = "仅wifi和离线时连续播放";
			}else if(i==2){
				name = "关闭连续播放";
			}

			map.put("name", name);
			dataList.add(map);
		}
		LogUtil.trace("aaa", dataList.toString());
	}

	public class MoreAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;
		Async asyncTask = null;
		Map<String, Async> map = null;

		public MoreAdapter(Context context,
						   List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Counts and items come from the outer static dataList, not the list given to the
			// constructor; onCreate passes dataList, so both are the same object.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView; each row also re-reads the
			// setting from the cache.
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_setting_time, null);

			holder.name = (TextView) view.findViewById(R.id.name);
			String name = dataList.get(position).get("name").toString();
			holder.name.setText(name);


			holder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);
			int sleep_time = mcache.getAsInt("auto_play");
			// Any negative value is treated as 0, e.g. -1 marks the first row, "always play
			// continuously", as selected.
			if (sleep_time < 0) {
				sleep_time = 0;
			}

			// A match shows the check image and the list_checked colour; every other row hides the
			// image and uses list_normal. With 2 stored, only the third row is marked.
			if (sleep_time == position) {
				holder.imageView2.setVisibility(View.VISIBLE);
				holder.name.setTextColor(getResources().getColor(R.color.list_checked));
			} else {
				holder.imageView2.setVisibility(View.GONE);
				holder.name.setTextColor(getResources().getColor(R.color.list_normal));
			}

			// The position is stored as the row's tag so the shared listener can tell which row
			// was tapped.
			view.setTag(position);
			view.setOnClickListener(onClickListener);
			return view;
		}

		private class ViewHoder {
			TextView name;
			ImageView imageView2;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the third row stores 2; notifyDataSetChanged then redraws every row, and
				// each row re-reads the cache and moves the mark.
				int pos = Integer.parseInt(v.getTag().toString());
				mcache.put("auto_play", pos);
				listItemAdapter.notifyDataSetChanged();
			}
		};
	}

	protected void onPause() {
		super.onPause();
		// Inherited flag, true while this screen is paused.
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
}
