/*
 * Shows one user's recorded shows, grouped into sections by creation date. Each resume fetches the
 * anchor's icon and nickname first; the handler's message 2 then fills the header and starts the
 * show-list request. That request's reply comes back as message 1 carrying nested lists, or
 * message 3 when the payload is not an array. initAdapter turns each inner list into one inflated
 * section, with a date label and a grid backed by an AudioListAdapter. Shared state (icon, name,
 * myaudio_list) is written by network callbacks and read by the handler.
 */
package com.sylario.app.huhu.intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.TuiJianSong;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.widget.MyGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 用户的主播秀列表
 */
public class MyAudioList extends ConnectionManager {

	private TextView audiolist_name;
	private Button title_back;
	private TextView title_tv;
	private RoundedImageView audiolist_pic;
	private AudioListAdapter adpterAudioList;
	/**
	 * sso_id of the user whose shows are listed, sent in both requests.
	 */
	private int mid;
	private RelativeLayout longTitle;
	private LinearLayout audio_linear;

	/**
	 * One inner list per section from the server's nested array; each section's date label comes
	 * from its first item.
	 */
	private ArrayList<ArrayList<TuiJianSong>> myaudio_list = new ArrayList<ArrayList<TuiJianSong>>();
	/**
	 * Set from the anchor-info reply and later read by handler cases 2 and 3.
	 */
	private String icon = "";
	private String name = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaudioklist);
		// An absent or zero "mid" extra falls back to the signed-in user's own sso_id.
		mid = getIntent().getIntExtra("mid", 0);
		if (mid == 0) {
			mid = UserBean.myInfoBean.getSso_id();
		}

		// Only views are bound here; loading starts in onResume, so data is refetched every time
		// the activity returns to the foreground.
		initView();
	}

	private void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		audiolist_pic = (RoundedImageView) findViewById(R.id.audiolist_pic);
		audiolist_name = (TextView) findViewById(R.id.audiolist_name);
	}

	public void initAdapter() {
		if (myaudio_list != null) {
			audio_linear = (LinearLayout) findViewById(R.id.audio_linear);
			// Clearing first keeps a repeated load from stacking duplicate sections under earlier
			// ones.
			audio_linear.removeAllViews();
			ArrayList<TuiJianSong> list = new ArrayList<TuiJianSong>();
			for (int i = 0; i < myaudio_list.size(); i++) {

				list = myaudio_list.get(i);
				View convertView = LayoutInflater.from(this).inflate(R.layout.item_myaudio, null);
				MyGridView audio_list_grideview = (MyGridView) convertView.findViewById(R.id.audio_list_grideview);
				TextView audio_create_time = (TextView) convertView.findViewById(R.id.audio_create_time);
				// Today's date is split into year, month and day strings so they can be compared
				// with the item's stored create_time.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = sDateFormat.format(new Date());
				String[] datearr = date.split("-");
				String date_year = datearr[0];
				String date_month = datearr[1];
				String date_day = datearr[2];

				// Only the first show of a group decides the section label, and the group must
				// contain at least one item. create_time is split on a space, and its first part
				// on "-".
				String time = list.get(0).getCreateTime();
				String[] timearr = time.split(" ");
				String year_month_day = "";
				String[] yeararr = timearr[0].split("-");
				String month_day = "";
				String year = "";
				String month = "";
				String day = "";
				if (time != null && !time.equals("") && !time.equals(null)) {
					year_month_day = timearr[0];
					year = yeararr[0];
					month = yeararr[1];
					day = yeararr[2];
					month_day = yeararr[1] + "-" + yeararr[2];
				}
				// The label narrows from full date to relative words. Same year and month with
				// today on day 15: item day 15 shows today, 14 shows yesterday, 13 shows the day
				// before, and 10 shows "MM-dd". A different month shows "MM-dd", and a different
				// year shows "yyyy-MM-dd".
				if (date_year.equals(year)) {
					if (date_month.equals(month)) {
						if (Integer.parseInt(date_day) - Integer.parseInt(day) == 0) {
							audio_create_time.setText("今天 ");
						} else if (Integer.parseInt(date_day) - Integer.parseInt(day) == 1) {
							audio_create_time.setText("昨天");
						} else if (Integer.parseInt(date_day) - Integer.parseInt(day) == 2) {
							audio_create_time.setText("前天 ");
						} else {
							audio_create_time.setText(month_day);
						}
					} else {
						audio_create_time.setText(month_day);
					}
				} else {
					audio_create_time.setText(year_month_day);
				}

				// Each section gets its own adapter instance over its own group, so grids never
				// share data.
				adpterAudioList = new AudioListAdapter();
				adpterAudioList.setData(list);
				audio_list_grideview.setAdapter(adpterAudioList);
				audio_linear.addView(convertView);
			}
		} else {

			audio_linear.setVisibility(View.GONE);
		}

	}

	/**
	 * Feeds one section's grid; setData must be called before the grid asks for a count.
	 */
	class AudioListAdapter extends BaseAdapter {
		ViewHolder holder;
		ArrayList<TuiJianSong> list;

		public AudioListAdapter() {
			super();

		}

		public void setData(ArrayList<TuiJianSong> list2) {
			this.list = list2;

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates once and caches child views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyAudioList.this).inflate(R.layout.item_myaudio_list, null);
				holder = new ViewHolder();
				holder.item_audio_img = (RoundedImageView) convertView.findViewById(R.id.item_audio_img);
				holder.item_audio_listen_num = (TextView) convertView.findViewById(R.id.item_audio_listen_num);
				holder.item_audio_praise = (TextView) convertView.findViewById(R.id.item_audio_praise);
				holder.item_audio_content = (TextView) convertView.findViewById(R.id.item_audio_content);
				holder.audio_list_xian = (TextView) convertView.findViewById(R.id.audio_list_xian);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// An empty or missing praise count falls back to the literal praise word.
			if (list.get(position).getPraise() != null && !list.get(position).getPraise().equals("")) {

				holder.item_audio_praise.setText(list.get(position).getPraise());
			} else {

				holder.item_audio_praise.setText("赞");
			}

			holder.item_audio_listen_num.setText(list.get(position).getViews());
			holder.item_audio_content.setText(list.get(position).getContent());

			// The placeholder background stays visible behind the image until Glide finishes
			// loading into the view.
			holder.item_audio_img.setBackgroundResource(R.drawable.zhanwei_fang);
			Glide.with(MyAudioList.this).load(list.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.item_audio_img);

			// The divider is hidden on the last cell of the group only.
			if (position + 1 == list.size()) {
				holder.audio_list_xian.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens AudioPraise in "show" mode, passing the show's id (stored in cate_id
					// from the JSON "id"), then closes this list.
					String opentype = "show";
					String openvar = list.get(position).getCate_id();
					list.get(position).getImg();
					Intent intt = new Intent(MyAudioList.this, AudioPraise.class);
					intt.putExtra("opentype", opentype);
					intt.putExtra("openvar", openvar);
					startActivity(intt);
					finish();
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		RoundedImageView item_audio_img;
		TextView item_audio_listen_num;
		TextView item_audio_praise;
		TextView item_audio_content;
		TextView audio_list_xian;
	}

	/**
	 * Posts {"sso_id": mid} as the MyShow_getAnchorinfo action. A reply without icon or nickname
	 * throws inside the callback, so no message is sent and the loading dialog is left to other
	 * paths.
	 */
	public void MyShow_getAnchorinfo(int mid) {
		JSONStringer audiolistJson = new JSONStringer();
		try {
			audiolistJson.object();
			audiolistJson.key("sso_id").value(mid);
			audiolistJson.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is stored in the shared hud field, so the later show-list request replaces
		// it.
		hud = ProgressHUD.show(this, "正在加载数据，请稍后", true, true, null);
		ClientPost(audiolistJson.toString(), "MyShow_getAnchorinfo", new StringCallback() {
			@Override
			public void onResponse(String response) {
				JSONObject ob;
				try {
					ob = new JSONObject(response).getJSONObject("MyShow_getAnchorinfo");
					icon = ob.getString("icon");
					name = ob.getString("nickname");
					Message msg = mHandler.obtainMessage();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Posts the same body for MyShow_getShowlist; the reply field must be an array of arrays of
	 * show objects.
	 */
	public void MyShow_getShowlist(int mid) {
		JSONStringer audiolistJson = new JSONStringer();
		try {
			audiolistJson.object();
			audiolistJson.key("sso_id").value(mid);
			audiolistJson.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hud = ProgressHUD.show(this, "正在加载数据，请稍后", true, true, null);
		ClientPost(audiolistJson.toString(), "MyShow_getShowlist", new StringCallback() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject job = new JSONObject(response);
					// A non-array value, such as an object or string returned when there are no
					// shows, maps to message 3 and its toast.
					if (job.get("MyShow_getShowlist") instanceof JSONArray) {
						JSONArray obarray = job.getJSONArray("MyShow_getShowlist");
						ArrayList<ArrayList<TuiJianSong>> shows = new ArrayList<ArrayList<TuiJianSong>>();
						for (int m = 0; m < obarray.length(); m++) {

							// opt returns each entry uncast, so every outer element must itself be
							// a JSON array and every inner element an object.
							JSONArray array = (JSONArray) obarray.opt(m);
							ArrayList<TuiJianSong> showList = new ArrayList<TuiJianSong>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject ob = (JSONObject) array.opt(i);

								TuiJianSong song = new TuiJianSong();
								// getString throws on any missing key, which drops the whole reply
								// and sends no message.
								song.setCate_id(ob.getString("id"));
								song.setContent(ob.getString("content"));
								song.setImg(ob.getString("image"));
								song.setFilename(ob.getString("filename"));
								song.setViews(ob.getString("views"));
								song.setDuration(ob.getString("duration"));
								song.setPraise(ob.getString("praise"));
								song.setCreateTime(ob.getString("create_time"));

								showList.add(song);
							}
							shows.add(showList);
						}

						// Parsed sections go to the handler as msg.obj so the list views are
						// rebuilt in handleMessage.
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = shows;
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse failure, so the dialog is closed on every response path.
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			}
		});
	}

	/**
	 * Built in a field initializer, so it runs on the thread that created the activity. what 1
	 * shows the list, 2 shows the header and chains the list request, and 3 reports no recordings.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 主播秀列表
			if (msg.what == 1) {
				// 关闭等待对话框
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

				// Replaces the shared list wholesale with the freshly parsed sections before
				// rebuilding.
				myaudio_list = (ArrayList<ArrayList<TuiJianSong>>) msg.obj;
				initAdapter();

			}

			if (msg.what == 2) {
				// 关闭等待对话框
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

				title_tv.setText(name);
				String title = name;
				// Names over 10 characters keep 4 characters from each end: "abcdefghijkl" (12)
				// becomes "abcd..ijkl". Names of 10 or fewer characters show unchanged.
				if (title.length() > 10) {
					String aa = title.substring(0, 4);
					String bb = title.substring(title.length() - 4, title.length());
					title_tv.setText(aa + ".." + bb);
				} else {
					title_tv.setText(name);
				}
				audiolist_name.setText(name);
				Glide.with(MyAudioList.this).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(audiolist_pic);
				// Empties the current sections before the new show-list request replaces them.
				myaudio_list.removeAll(myaudio_list);
				// The show list is requested only after anchor info arrives, so name is already
				// set for the message 3 toast.
				MyShow_getShowlist(mid);
			}

			if (msg.what == 3) {

				// 关闭等待对话框
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

				Toast.makeText(MyAudioList.this, name + "还没有录音哦!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// mid was resolved in onCreate, which always runs before the first onResume.
		MyShow_getAnchorinfo(mid);
	}

}
