/*
 * Shows a paged list of stories for one theme category or for the "list_new" and "list_week" list
 * types, and plays or downloads them from each row. onResume picks a cache key from the intent
 * extras and UserBean.is_story_list_type, then fills the list from the cache or calls getlist. The
 * HTTP callback in getlist parses the JSON reply into dataListTmp and posts a message to mHandler,
 * which replaces or extends dataList and redraws the adapter. dataList, listTask and
 * listItemAdapter are static, so every instance of this activity shares them. offset grows by
 * limit after each good page, and pull-to-refresh resets it to zero.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylario.app.huhu.PlayStateReceiver;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.down.DownVideo;
import com.sylario.app.huhu.down.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.constant.AppConstant;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

@SuppressLint("HandlerLeak")
public class StoryListNew extends ConnectionManager implements XListView.IXListViewListener {

	static final int PROGRESS_DIALOG_CONNECTING = 1000;

	public static MoreAdapter listItemAdapter;
	/**
	 * Rows the adapter shows: maps keyed by id, cate_id, ident, title, filename, view_num and
	 * similar fields; every setData call in this class passes this list.
	 */
	public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	/**
	 * Each entry is a one-key map from a story id to its Async download; getView and addDownTask
	 * search it by id.
	 */
	public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>(); // 下载列表

	public static Dictionary<String, Async> asyncListTask = new Hashtable<String, Async>(); // 下载列表

	/**
	 * Set to -1 on every resume and overwritten by item clicks with the clicked row.
	 */
	private static int clikitem = -1;
	private TextView hdText;

	private int cate_id;
	private ThemeCateBean themeCate;

	private ParseResultBean resultBean;
	private ErrorCode errorCode;
	private UserBean userBean;

	private Timer timer1;

	private ProgressBar story_pb;
	private ACache mcache;

	private ImageView footer_gaga;
	private ImageView footer_play;
	private View headerView;

	private WebSettings mWebSettings;
	private WebView story_banner_wv;
	private int ll_id;
	private XListView mListView1 = null;
	ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String, String>>();;

	/**
	 * limit is the page size; offset is the server offset of the next page requested, growing 0,
	 * 20, 40 as pages arrive.
	 */
	private int limit = 20;
	private int offset = 0;
	private int click_more = 0;

	private DataHelper dataHelper = null;

	/**
	 * Holds the last page parsed from the server or the list read from the cache; mHandler copies
	 * it into dataList.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();

	/**
	 * Cache key for the first page; onResume sets it to "theme_cate_list_" plus the category id,
	 * or to a fixed key for the new and week list types.
	 */
	private String kname = "theme_cate_list_";
	private int intent_list_type = 0;

	// 1: 首次加载/刷新完成，2: 加载更多完成，3: 请求失败
	private Handler mHandler = new Handler() {
		// what 1 replaces dataList with at most limit rows (first page or refresh), what 2 appends
		// the page, and what 3 only redraws; offset advances only in cases 1 and 2. A failed
		// request therefore leaves offset unchanged, and the next load-more asks for the same page
		// again.
		@Override
		public void handleMessage(Message msg) {
			if (hud != null && hud.isShowing()) {
				// The HUD shown before a request is dismissed here, whatever the outcome.
				hud.dismiss();
			}
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				offset = offset + limit;
				dataList.clear();
				// If dataListTmp held 25 rows, only the first 20 are shown; dataListTmp is not
				// cleared in this case, so it still holds the full page.
				for (int i = 0; i < dataListTmp.size(); i++) {
					if (i < limit) {
						dataList.add(dataListTmp.get(i));
					}
				}
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
			} else if (msg.what == 2) {
				offset = offset + limit;
				dataList.addAll(dataListTmp);
				// Cleared after appending, so the same page cannot be appended twice by a later
				// message.
				dataListTmp.clear();
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
			} else if (msg.what == 3) {
				listItemAdapter.notifyDataSetChanged();
			}
			// Every case stops both XListView indicators, so pull gestures can trigger again even
			// after a failure.
			mListView1.stopRefresh();
			mListView1.stopLoadMore();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_story_ui);
		mcache = ACache.get(this);
		mcache.remove("list_type");
		hdText = (TextView) findViewById(R.id.header_title);
		setLeftMenu();

		listItemAdapter = new MoreAdapter(this, null);
		mListView1 = (XListView) findViewById(R.id.listView1);

		headerView = View.inflate(this, R.layout.activity_story_list_new_header, null);

		// The header is added before setAdapter, which older ListView versions require.
		mListView1.addHeaderView(headerView);
		mListView1.setAdapter(listItemAdapter);
		mListView1.setPullLoadEnable(true);
		mListView1.setPullRefreshEnable(true);

		mListView1.setOnItemClickListener(itemClickListener);
		mListView1.setXListViewListener(this);

		story_pb = (ProgressBar) findViewById(R.id.story_pb);

		footer_gaga = (ImageView) findViewById(R.id.footer_gaga);
		footer_play = (ImageView) findViewById(R.id.footer_play);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Raises the isActivityOut flag inherited from ConnectionManager when leaving the
		// foreground.
		isActivityOut = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clikitem = -1;
		Intent intent = getIntent();
		Log.d("iiii", intent.toString());

		if (!intent.equals(null)) {

			Bundle b = intent.getExtras();
			if (b != null) {
				// 从分类列表
				if (b.containsKey("themeCate")) {
					themeCate = (ThemeCateBean) b.getSerializable("themeCate");
					cate_id = themeCate.getCateId();
					hdText.setText(themeCate.getName());
					kname = "theme_cate_list_" + cate_id;

					TextView cateTitle = (TextView) headerView.findViewById(R.id.cateTitle);
					cateTitle.setText(themeCate.getName());

					TextView cateNum = (TextView) headerView.findViewById(R.id.cateNum);
					cateNum.setText(themeCate.getStoryNum() + "个故事");

				}

				if (b.containsKey("list_type")) {
					intent_list_type = 1;
				}

			}
		}
		RoundedImageView imageCateView = (RoundedImageView) headerView.findViewById(R.id.imageCateView);

		// Checked after the extras, so these list types win: with a category extra and "list_new",
		// the title and kname end as the "new" values.
		if (UserBean.is_story_list_type.equals("list_new")) {
			hdText.setText("最新故事");
			imageCateView.setImageResource(R.drawable.list_newstory_header);
			kname = "theme_cate_list_new";
		} else if (UserBean.is_story_list_type.equals("list_week")) {
			hdText.setText("热播榜");
			imageCateView.setImageResource(R.drawable.list_hotstory_header);
			kname = "theme_cate_list_week";
		}

		// 有缓存时直接显示缓存数据，不再请求服务器
		boolean need_getdata = true;

		LogUtil.trace("ssss", kname);

		// On a cache hit the first limit rows are shown with no request, and offset is set to
		// limit so the next load-more asks for the second page.
		Object dataCache = mcache.getAsObject(kname);
		if (dataCache != null) {
			dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
			if (dataListTmp != null) {

				dataList.clear();

				for (int i = 0; i < dataListTmp.size(); i++) {
					if (i < limit) {
						dataList.add(dataListTmp.get(i));
					}
				}

				LogUtil.trace("ssss", dataListTmp.toString());

				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);

				mListView1.pointToPosition(0, 0);

				// 缓存已经存在
				need_getdata = false;
				offset = limit;
			}
		}

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {

				}
			}
		});

		if (need_getdata) {
			// The HUD stays up until mHandler handles the response.
			hud = ProgressHUD.show(this, "正在加载，请稍后", true, false, null);
			getlist();
		}

		String list_type = mcache.getAsString("list_type");

		// onCreate removes "list_type" from the cache, so only a value stored after creation can
		// drop the header here.
		if (list_type != null && list_type.equals("all")) {
			mListView1.removeHeaderView(headerView);
		}

		setFootView();

		PlayStateReceiver psRec = new PlayStateReceiver();

		IntentFilter mFilter_01 = new IntentFilter("com.huhu.BroadcastReceiver.PlayState.StoryListNew");
		this.registerReceiver(psRec, mFilter_01);

		this.unregisterReceiver(psRec);
	}

	@SuppressWarnings("deprecation")
	public void getlist() {
		LogUtil.trace("getlist", "getlist");
		try {

			// mJson is a field inherited from ConnectionManager.
			mJson = new JSONStringer().object().key("uuid").value(UserBean.myInfoBean.getUuId()).key("uid").value(UserBean.myInfoBean.getUserId()).endObject().toString();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();

			mJson2.key("type").value(UserBean.is_story_list_type);
			mJson2.key("limit").value(limit);
			mJson2.key("offset").value(offset);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson));

			LogUtil.trace("mJson2.toString()", mJson2.toString());

			params.add(new BasicNameValuePair("story_getStoryTop", mJson2.toString()));

			ClientPost(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// errorTest fills the static ParseResultBean state that the next lines read.
					errorTest(response, "story_getStoryTop");

					if (!ParseResultBean.getIsErrorExist()) {

						try {
							if (!ParseResultBean.getResultDate().equals(null)) {

								// Cleared first so dataListTmp holds exactly this page.
								dataListTmp.clear();

								JSONArray jsa = new JSONArray(ParseResultBean.getResultDate());
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject obj = jsa.getJSONObject(i);

									HashMap<String, Object> map = new HashMap<String, Object>();

									map.put("id", obj.getString("id"));
									map.put("cate_id", obj.getString("cate_id"));
									// Derived keys: story id "57" gives ident "ident_57"; ident is
									// what rows compare against the story in the player.
									map.put("ident", "ident_" + obj.getString("id"));
									map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
									map.put("title", obj.getString("title"));

									if (obj.getString("image") != null) {
										map.put("image", obj.getString("image"));
									}
									map.put("size", obj.getString("size"));
									map.put("like_num", obj.getString("like_num"));
									map.put("filename", obj.getString("filename"));
									map.put("duration", obj.getString("duration"));
									map.put("view_num", obj.getString("view_num"));
									map.put("progress", 0);

									dataListTmp.add(map);

								}

								// Only the first page (offset 0) is cached, with 28800 as its
								// lifetime argument, so a refresh overwrites the cache and later
								// pages never do.
								if (offset == 0) {
									mcache.put(kname, dataListTmp, 28800);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						// offset still holds the requested value here because the handler adds
						// limit later; 0 means a first load or refresh.
						if (offset == 0) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}

						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					mHandler.sendEmptyMessage(3);
				}
			});
		} catch (Exception e1) {

			// Errors while building the request report as message 3 and show a cancelable failure
			// HUD.
			LogUtil.trace("Exception", e1.getMessage());
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
			hud = ProgressHUD.show(this, "加载失败，请稍后再试", true, true, null);
		}
	}

	/**
	 * 查看更多
	 * 
	 */
	public void viewMoreStory() {
		int j = 0;
		for (int i = 0; i < dataListTmp.size(); i++) {
			if (i < dataList.size()) {

			} else {

				if (j < limit) {
					HashMap<String, Object> map = dataListTmp.get(i);
					dataList.add(map);
					j++;
				} else {
					break;
				}
			}
		}
		if (j > 0) {
			listItemAdapter.setData(dataList);
			listItemAdapter.notifyDataSetChanged();
		}
	}

	/*------------------------
	 * 数据库连接
	 --------------------------*/

	/**
	 * 连接数据库
	 * 
	 * @return DataHelper
	 */
	protected DataHelper getHelper() {
		// Gets the ORMLite helper on first use and reuses it for every later DAO lookup in this
		// activity.
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	/**
	 * Holds the list by reference, so changes to dataList appear after notifyDataSetChanged
	 * without another setData.
	 */
	public class MoreAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;
		Async asyncTask = null;
		Map<String, Async> map = null;

		public MoreAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(List<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {

			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored: each call inflates a new row and holder, so listeners and
			// icons never carry over between positions.
			final ViewHoder holder = new ViewHoder();

			View view = inflater.inflate(R.layout.item_story_list, null);

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_sound_time = (TextView) view.findViewById(R.id.item_sound_time);
			holder.item_sound_num = (TextView) view.findViewById(R.id.item_sound_num);
			holder.iv_item_video = (ImageView) view.findViewById(R.id.iv_item_video);

			// story id
			final String idval = list.get(position).get("id").toString();

			// play button
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			// The position travels in the tag and is read back when the button is clicked.
			holder.imageView1.setTag(position);

			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows pause at once; the toggle below switches it back to play when it
					// pauses the current story.
					holder.imageView1.setImageResource(R.drawable.item_pause);
					int pos = Integer.parseInt(v.getTag().toString());

					String m3uFile = list.get(pos).get("filename").toString();
					// ".mp4" files open in the video player after a count call; anything else goes
					// to the audio player service.
					if (m3uFile.endsWith(".mp4")) {
						ApiManager.countStory(list.get(pos).get("ident").toString(), "12");
						Intent it = new Intent();
						it.putExtra("filename", m3uFile);
						it.setClass(StoryListNew.this, VideoPlayerActivity.class);
						startActivity(it);
					} else {
						boolean have_set = false;

						// If the cached current story has this row's ident, the click toggles
						// pause and start and broadcasts the title; otherwise the row becomes
						// StoryPlay.story_info and PlayerService is started.
						if (PlayerService.mMediaPlayer != null) {
							HashMap<String, Object> story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
							if (story_info_tmp.get("ident").equals(list.get(pos).get("ident"))) {
								if (PlayerService.mMediaPlayer.isPlaying()) {
									holder.imageView1.setImageResource(R.drawable.item_play);
									PlayerService.mMediaPlayer.pause();
								} else {
									holder.imageView1.setImageResource(R.drawable.item_pause);
									PlayerService.mMediaPlayer.start();
								}
								// 已经找到播放项并且是当前项
								have_set = true;
								Intent intent = new Intent("com.huhu.BroadcastReceiver.PlayState");
								intent.putExtra("name", story_info_tmp.get("title").toString());
								sendBroadcast(intent);
							}
						}

						if (!have_set) {
							// Indexing dataList by pos matches list, since the adapter's list is
							// dataList in every setData call here.
							HashMap<String, Object> story_info_tmp = dataList.get(pos);
							Log.i("aa", "pause:" + story_info_tmp.get("title").toString());
							StoryPlay.story_info = story_info_tmp;
							Intent intent = new Intent();
							intent.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
							intent.putExtra("from", "StoryListUI");
							intent.setClass(StoryListNew.this, PlayerService.class);
							startService(intent);
						}
					}
				}
			});

			// download button
			holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);

			holder.iv_item_new = (ImageView) view.findViewById(R.id.iv_item_new);
			holder.iv_item_new.setVisibility(View.VISIBLE);

			String view_num = list.get(position).get("view_num").toString();

			if (view_num != null) {
				if (!view_num.equals("")) {
					Log.d("view_num", "->" + view_num);
					// The "new" badge stays unless the count exceeds 100: "150" hides it, "80" or
					// an empty string leaves it shown.
					if (Integer.valueOf(view_num) > 100) {
						holder.iv_item_new.setVisibility(View.INVISIBLE);
					}
				}
			}

			holder.imageViewDown.setTag(position);
			holder.imageViewDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt(v.getTag().toString());
					holder.imageViewDown.setImageResource(R.drawable.list_icon_r_downloading);

					addDownTask(pos);

				}
			});

			// A finished download record for this id shows the downloaded icon and disables the
			// download button.
			DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
			DownVideo dv = pvService.load(Integer.valueOf(idval));

			boolean have_down = true;

			if (dv != null && dv.getFinish() == 1) {
				have_down = false;
				holder.imageViewDown.setClickable(false);
				holder.imageViewDown.setImageResource(R.drawable.item_downloaded);
			}

			HashMap<String, Object> story = list.get(position);

			// 判断该片是音频还是视频
			String m3uFile = story.get("filename").toString();

			// Every file not ending in ".mp3" gets the video marker, ".mp4" or otherwise.
			if (!m3uFile.endsWith(".mp3")) {
				holder.iv_item_video.setVisibility(View.VISIBLE);
			}

			String name = story.get("title").toString();
			holder.name.setText(name);

			String sound_num = story.get("view_num").toString();
			// A count "57" is shown as "57+"; an empty count shows "101".
			if (sound_num != null && !sound_num.equals("")) {
				sound_num = sound_num + "+";
			} else {
				sound_num = "101";
			}

			holder.item_sound_num.setText(sound_num);
			holder.item_sound_time.setText(story.get("duration").toString().replace("", ""));

			if (have_down) {
				String xid = list.get(position).get("id").toString();

				int j;
				for (j = 0; j < listTask.size(); j++) {
					if (listTask.get(j).get(xid) != null) {
						break;
					}
				}

			}

			// 如果播放器有播放，给播放状态
			if (PlayerService.mMediaPlayer != null) {
				HashMap<String, Object> story_info = null;

				if (StoryPlay.story_info != null) {
					story_info = StoryPlay.story_info;
				}

				else {
					HashMap<String, Object> story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
					story_info = story_info_tmp;
				}

				if (story_info != null) {

					// 如果是当前点的故事，给状态
					if (story_info.containsKey("ident") && story_info.get("ident").equals(list.get(position).get("ident"))) {
						if (PlayerService.mMediaPlayer.isPlaying()) {
							holder.imageView1.setImageResource(R.drawable.item_pause);
						} else {
							holder.imageView1.setImageResource(R.drawable.item_play);
						}
					}
				}

			}

			return view;
		}

		/**
		 * Per-row view references, created fresh in each getView call and not stored as a tag.
		 */
		private class ViewHoder {
			TextView name;
			TextView item_sound_num;
			TextView item_sound_time;
			ImageView iv_item_video;
			ImageView imageView1;
			ImageView imageViewDown;
			ImageView iv_item_new;
			RelativeLayout story_item_bg;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				clikitem = pos;
				listItemAdapter.notifyDataSetChanged();

			}
		};

		/**
		 * 添加下载
		 * 
		 * @param pos
		 */
		private void addDownTask(int pos) {

			DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
			DownVideo theVideo = new DownVideo(Integer.valueOf(dataList.get(pos).get("id").toString()), dataList.get(pos).get("filename").toString(), dataList.get(pos).get("title").toString(), dataList.get(pos).get("size").toString());

			pvService.insert(theVideo);

			String xid = dataList.get(pos).get("id").toString();

			// 判断是否已经在下载列表中
			boolean isHas = false;
			for (int i = 0; i < StoryListUI.listTask.size(); i++) {
				Async startTask = StoryListUI.listTask.get(i).get(xid);
				if (startTask != null) {
					isHas = true;
					break;
				}
			}

			// 不在下载列表中则新建下载任务
			if (!isHas) {
				LogUtil.trace("getDataList start", "002");
				Async asyncTask = new Async(StoryListNew.this);
				Map<String, Async> map001 = new Hashtable<String, Async>();
				map001.put(xid, asyncTask);

				listTask.add(map001);
				asyncTask.execute(xid);
			}

			Toast.makeText(StoryListNew.this, "添加下载成功", Toast.LENGTH_SHORT).show();
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Clicks count the header rows, so the header count is subtracted to reach the
			// dataList index: the first story row maps to index 0.
			int pos = position - mListView1.getHeaderViewsCount();
			// A click on the header gives a negative index and is ignored.
			if (pos < 0) {
				return;
			}
			Log.d("position", "----" + pos);
			clikitem = (int) ((Adapter) parent.getAdapter()).getItemId(pos);
			listItemAdapter.notifyDataSetChanged();

			String m3uFile = dataList.get(pos).get("filename").toString();
			if (m3uFile.endsWith(".mp4")) {
				ApiManager.countStory(dataList.get(pos).get("ident").toString(), "12");
				Intent it = new Intent();
				it.putExtra("filename", m3uFile);
				it.setClass(StoryListNew.this, VideoPlayerActivity.class);
				startActivity(it);
			} else {

				Intent intent = new Intent(StoryListNew.this, StoryPlay.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("info", dataList.get(pos));

				String kname = "story_" + dataList.get(pos).get("ident").toString();

				mcache.put(kname, dataList.get(pos));

				intent.putExtras(bundle);
				startActivity(intent);
			}

		}

	};

	// 刷新
	@Override
	public void onRefresh() {
		LogUtil.trace("ref", "---1");
		offset = 0;
		getlist();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		LogUtil.trace("more", "---2");
		getlist();
	}

	private void onLoad() {
		mListView1.stopLoadMore();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
