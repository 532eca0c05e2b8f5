/*
 * Fetches a list of entries from the server with the "MyShow_getActivitylist" action and lets the
 * user pick one. The choice is returned by writing its id and name into the cache under
 * "huodong_id" and "huodong_name" and then closing the screen. The response callback parses each
 * array element into a string map and hands the result to mHandler as message 1, or sends message
 * 2 when there is nothing usable or the JSON fails to parse. handleMessage dismisses the progress
 * dialog, swaps the shared list field and refreshes HuoDongAdapter. A tap on the screen while the
 * list is still empty repeats the request.
 */
package com.sylario.app.huhu.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes ClientPost, the hud progress field and the mcache store from ConnectionManager, since none
 * of them is declared here.
 */
public class RecordHuoDong extends ConnectionManager {

	/**
	 * Rows currently shown. The list starts empty, which is what onTouchEvent checks before
	 * retrying, and the handler replaces it with the parsed list on success.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private LinearLayout record_huodong_linear;
	private ListView recordHuoDong_listView;
	private TextView header_title;
	private Button header_left_btn;
	private Button header_right_btn;
	private RelativeLayout longTitle;
	private HuoDongAdapter hdAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_huodong);
		initView();
		MyShow_getActivitylist();
	}

	private void initView() {
		header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.INVISIBLE);
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("参与活动");
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving through the header button blanks both selection keys, so code reading
				// the cache afterwards finds no entry chosen.
				mcache.put("huodong_id", "");
				mcache.put("huodong_name", "");
				finish();
			}
		});
		record_huodong_linear = (LinearLayout) findViewById(R.id.record_huodong_linear);
		recordHuoDong_listView = (ListView) findViewById(R.id.recordHuoDong_listView);
		hdAdapter = new HuoDongAdapter();
		hdAdapter.setData(list);
		recordHuoDong_listView.setAdapter(hdAdapter);
	}

	// 列表为空时，点击屏幕重新获取活动列表
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The activity's onTouchEvent only receives touches that no child view consumed, so
			// this retry fires on taps outside the list rows, and only while nothing has loaded.
			if (list.size() == 0) {
				MyShow_getActivitylist();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	// 查看活动列表
	@SuppressWarnings("deprecation")
	public void MyShow_getActivitylist() {
		// mHandler dismisses this dialog for either outcome, because every path through onResponse
		// posts message 1 or 2.
		hud = ProgressHUD.show(RecordHuoDong.this, "", true, false, null);
		ClientPost("", "MyShow_getActivitylist", new StringCallback() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject ob = new JSONObject(response);
					ArrayList<HashMap<String, Object>> huodong_list = new ArrayList<HashMap<String, Object>>();
					String key;
					String value;
					// flag ends true once any element has at least one key. An empty array or one
					// holding only empty objects, such as [] or [{}], leaves it false and takes
					// the message-2 path.
					boolean flag = false;
					JSONArray array = ob.getJSONArray("MyShow_getActivitylist");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsoo = array.getJSONObject(i);
						HashMap<String, Object> map1 = new HashMap<String, Object>();
						for (Iterator<String> it = jsoo.keys(); it.hasNext();) {
							key = it.next();
							// getString turns every value into text, so numbers and nested objects
							// are stored in their string form.
							value = jsoo.getString(key);
							map1.put(key, value);
							flag = true;
						}
						huodong_list.add(map1);
					}
					if (flag) {
						// All list and adapter changes happen in handleMessage; the callback only
						// builds a fresh list and passes it along as msg.obj.
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = huodong_list;
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	class ViewHolder {
		private TextView record_huodong_tv;
		private ImageView record_huodong_img;
	}

	/**
	 * The handler is created while the activity is constructed on the UI thread, so it binds to
	 * that thread's looper. Message 1 carries the parsed list in obj; message 2 means there is
	 * nothing to show or the parse failed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				if (hud.isShowing()) {
					hud.dismiss();
				}
				// The field now refers to the new list. The adapter is pointed at it only when it
				// is non-empty; otherwise the adapter keeps its previous rows and a toast is
				// shown.
				list = (ArrayList<HashMap<String, Object>>) msg.obj;
				if (list.size() == 0) {
					Toast.makeText(RecordHuoDong.this, "当前没有活动可参加哦！",
							Toast.LENGTH_SHORT).show();
				} else {
					hdAdapter.setData(list);
					hdAdapter.notifyDataSetChanged();
				}
			}

			if (msg.what == 2) {
				if (hud.isShowing()) {
					hud.dismiss();
				}
				Toast.makeText(RecordHuoDong.this, "当前没有活动可参加哦！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Adapter backed by the list reference given to setData, not a copy, so notifyDataSetChanged
	 * must follow each swap.
	 */
	class HuoDongAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> list;
		ViewHolder holder;

		public HuoDongAdapter() {
		}

		public void setData(ArrayList<HashMap<String, Object>> list1) {
			list = list1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled. A new row gets a ViewHolder stored as its tag, and a reused row
			// gets its holder back from that tag, so findViewById runs only once per row.
			if (convertView == null) {
				convertView = LayoutInflater.from(RecordHuoDong.this).inflate(
						R.layout.item_record_huodong, null);
				holder = new ViewHolder();
				holder.record_huodong_tv = (TextView) convertView
						.findViewById(R.id.record_huodong_tv);
				holder.record_huodong_img = (ImageView) convertView
						.findViewById(R.id.record_huodong_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each map must carry a "name" entry; the click listener below also reads "id".
			holder.record_huodong_tv.setText(list.get(position).get("name")
					.toString());

			// The listener captures this row's position and reads the adapter's list at click
			// time. It writes the chosen id and name into the cache and closes the screen, which
			// is how the selection is handed back.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intt = new Intent(RecordHuoDong.this,
							SaveRecord.class);
					intt.putExtra("id", list.get(position).get("id").toString());
					intt.putExtra("name", list.get(position).get("name")
							.toString());
					mcache.put("huodong_id", list.get(position).get("id")
							.toString());
					mcache.put("huodong_name", list.get(position).get("name")
							.toString());
					finish();
				}
			});

			return convertView;
		}
	}
}
