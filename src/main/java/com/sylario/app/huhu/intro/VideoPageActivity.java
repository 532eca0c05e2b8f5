/*
 * Shows one video story with its header image, title and text, a grid of other mp4 stories from
 * the same category, a play button, sharing and a favorite toggle. The story map comes first from
 * a cached push entry, otherwise from intent extras. The related list is read from the cache under
 * the category key; if it is missing, ApiManager fetches it and a Timer polls the cache every two
 * seconds, posting message 1 to mHandler, which fills the grid. Playing sends a "videoBroadcast"
 * broadcast to this activity's own receiver, which checks the network type before it opens the
 * player or a web page. onDestroy unregisters that receiver and cancels the timer.
 */
package com.sylario.app.huhu.intro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.base.widget.PullToRefreshView;
import com.sylario.app.base.widget.PullToRefreshView.OnFooterRefreshListener;
import com.sylario.app.huhu.webview.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class VideoPageActivity extends ConnectionManager implements
		OnFooterRefreshListener {

	public static ThemeCateBean themeCate = new ThemeCateBean();
	private DataHelper dataHelper = null;
	/**
	 * Static, so every instance of this activity reads and writes the same map. onCreate and
	 * onResume replace it, and the click, play and share code reads its id, title, filename, ident
	 * and cate_id keys, calling toString on each, so a missing key throws.
	 */
	public static HashMap<String, Object> story_info = new HashMap<String, Object>();
	public MoreAdapter listItemAdapter;

	private Button hdlbtn0;

	protected DisplayImageOptions options;
	private String topheaderimg_bg_str;

	private GridView mGridView;

	private ACache mcache;

	private ImageView video_page_list_img, video_collection_img, video_bg_img;
	/**
	 * Holds "0" or "1" once the state is known; while it is still null, a tap on the collection
	 * image does nothing.
	 */
	private String story_is_collected = null;
	private RelativeLayout video_imgview_relativelayout;
	private TextView video_story_info_title, video_story_info_tv;
	private RoundedBitmapDisplayer rbd;
	private View pageview;
	private TextView hdText;
	private Button header_right_btn;
	private ScrollView videopage_sv;
	private String cate_name = null;
	private Button video_play_img;
	private RelativeLayout relative_program_rl;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The full cached story list for the category; dataList holds at most limit mp4 entries taken
	 * from it in order.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * The number of mp4 items shown in the grid; each footer refresh that finds more data adds 6
	 * to it.
	 */
	private int limit = 6;
	/**
	 * The polling timer that waits for the story list to appear in the cache; mHandler,
	 * onFooterRefresh and onDestroy cancel it.
	 */
	private Timer timer1;
	private ThemeCateBean themeCatetmp;
	private SnsPostListener mSnsPostListener;
	private ProgressHUD hud;
	private String image1;
	/**
	 * Set from story_info's id in onResume and setShareContent, and sent in the collection
	 * requests.
	 */
	private int story_id;
	/**
	 * Stays 0 when neither the push map nor the extras carry a category; the cache branches below
	 * need a value above 0.
	 */
	private int cate_id;
	private Dialog dialog;
	private int getLastVisiblePosition;
	private int lastVisiblePositionY;
	private videoBroadcastReceiver videoBroadcast;
	private String story_title;
	private Button video_imgview_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageview = LayoutInflater.from(this).inflate(
				R.layout.activity_videopage_layout, null);
		setContentView(pageview);

		// Registers the receiver for the play broadcast sent by this same activity; onDestroy
		// unregisters it.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("videoBroadcast");
		videoBroadcast = new videoBroadcastReceiver();
		registerReceiver(videoBroadcast, mFilter);
		// Grid thumbnails get corners of radius 15 and show the nopic drawable while loading, for
		// an empty URI and on failure.
		rbd = new RoundedBitmapDisplayer(15);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic).cacheInMemory(true)
				.cacheOnDisc(true).displayer(rbd).build();
		mcache = ACache.get(VideoPageActivity.this);

		mcache.remove("list_type");
		// The header background URL comes from the cache and is shown through the inherited image
		// loader.
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		imageLoader.displayImage(topheaderimg_bg_str, mImageView);

		video_play_img = (Button) findViewById(R.id.video_play_img);

		relative_program_rl = (RelativeLayout) findViewById(R.id.relative_program_rl);
		relative_program_rl.setOnClickListener(all_click);

		video_page_list_img = (ImageView) findViewById(R.id.video_page_list_img);
		video_page_list_img.setOnClickListener(all_click);

		video_collection_img = (ImageView) findViewById(R.id.video_collection_img);
		video_collection_img.setOnClickListener(all_click);

		video_imgview_relativelayout = (RelativeLayout) findViewById(R.id.video_imgview_relativelayout);
		video_bg_img = (ImageView) findViewById(R.id.video_bg_img);

		video_story_info_title = (TextView) findViewById(R.id.video_story_info_title);
		video_story_info_tv = (TextView) findViewById(R.id.video_story_info_tv);

		// A cached push entry wins over the intent; its map supplies cate_id and image1, and the
		// category name is used only when it is not empty.
		if (mcache.getAsObject("tuisong_info_mp4") != null) {
			story_info = (HashMap<String, Object>) mcache
					.getAsObject("tuisong_info_mp4");
			if (mcache.getAsString("tuisong_catename") != null
					&& !mcache.getAsString("tuisong_catename").equals("")) {
				cate_name = mcache.getAsString("tuisong_catename");
			}
			if (story_info.containsKey("cate_id")) {
				// Integer.valueOf throws NumberFormatException if cate_id is not a decimal string.
				cate_id = Integer.valueOf(story_info.get("cate_id").toString());
			}
			if (story_info.containsKey("image1")) {
				image1 = story_info.get("image1").toString();
			}
		} else {
			// Without a push entry the extras are used. The separate cate_id and image1 extras are
			// read after the info map, so they replace the values taken from it.
			Intent intent = getIntent();
			if (!intent.equals(null)) {

				Bundle b = intent.getExtras();
				if (b != null) {
					if (b.containsKey("info")) {
						story_info = (HashMap<String, Object>) b
								.getSerializable("info");
						Log.d("story_infostory_infostory_info",
								story_info.toString());
						if (story_info.containsKey("cate_id")) {
							cate_id = Integer.valueOf(story_info.get("cate_id")
									.toString());
						}
						if (story_info.containsKey("image1")) {
							image1 = story_info.get("image1").toString();
						}
					}
					if (b.containsKey("catename")) {
						cate_name = b.getString("catename");
					}
					if (b.containsKey("cate_id")) {
						cate_id = b.getInt("cate_id");
					}
					if (b.containsKey("image1")) {
						image1 = b.getString("image1");
					}
				}
			}
		}

		// image
		setVideoImage();

		// The title key is required; a story map without it throws a NullPointerException here.
		story_title = story_info.get("title").toString();
		video_story_info_title.setText(story_title);
		if (story_info.containsKey("content")) {
			Log.d("storyinfocontent", story_info.get("content").toString());
			video_story_info_tv.setText(story_info.get("content").toString());
			// The equals call compares an Object with the String "1", so only a String value of
			// "1" centers the text; an Integer 1 would not.
			if (story_info.containsKey("iscenter")
					&& story_info.get("iscenter").equals("1")) {
				video_story_info_tv.setGravity(Gravity.CENTER);
			}
		}

		// 后退
		hdlbtn0 = (Button) findViewById(R.id.header_left_btn);
		hdlbtn0.setOnClickListener(all_click);
		// headerText
		hdText = (TextView) findViewById(R.id.header_title);
		if (cate_name != null) {
			hdText.setText(cate_name);
		}

		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setBackgroundResource(R.drawable.btn_share);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(all_click);

		videopage_sv = (ScrollView) findViewById(R.id.videopage_sv);
		videopage_sv.smoothScrollTo(0, 0);

		mGridView = (GridView) findViewById(R.id.video_relative_gv);

		listItemAdapter = new MoreAdapter(VideoPageActivity.this);

		// The list is cached per category; for example, cate_id 12 reads "theme_story_list_12".
		Object dataCache = mcache.getAsObject("theme_story_list_" + cate_id);

		// With cached data the grid is filled at once: only entries whose filename ends in ".mp4"
		// are kept, up to limit. For example, 10 entries of which 7 are mp4 give the first 6 mp4
		// entries.
		if (dataCache != null && cate_id > 0) {
			dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
			if (dataListTmp != null) {
				Log.d("themeCatebundle:", "dataListTmp:"
						+ dataListTmp.toString());
				dataList.clear();
				int k = 0;
				for (int i = 0; i < dataListTmp.size(); i++) {
					// Each entry needs a filename key, or toString throws.
					if (dataListTmp.get(i).get("filename").toString()
							.endsWith(".mp4")) {
						dataList.add(dataListTmp.get(i));
						k++;
						if (k >= limit) {
							break;
						}
					}
				}
				Log.d("listitemada", dataList.toString());
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				setImageAfter();
			}
		} else {
			// Without cached data the list is requested, and the timer checks the cache 10 ms
			// later and then every 2000 ms. It keeps running until mHandler handles the first
			// message or onDestroy cancels it.
			ApiManager.getStoryList(mcache, cate_id, "ASC");
			timer1 = new Timer();
			timer1.schedule(new TimerTask() {
				@Override
				public void run() {
					// have_no ends true only when the cache already holds the list.
					boolean have_no = true;
					Object dataCache = mcache.getAsObject("theme_story_list_"
							+ cate_id);
					if (dataCache == null) {
						have_no = false;
					}
					if (have_no) {
						// The TimerTask runs on the timer's own thread, so the grid update is
						// handed to mHandler instead of touching views here.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}
			}, 10, 2000);
		}

		// The height is measured after the adapter is attached, because setGridViewHeight reads
		// the rows through gridView.getAdapter(); an empty adapter gives height 0.
		mGridView.setAdapter(listItemAdapter);
		setGridViewHeight(mGridView, 2);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		video_play_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the play with ident and the code "11". Only mp4 filenames go on to the
				// receiver; for any other file only the analytics event is logged.
				ApiManager.countStory(story_info.get("ident").toString(), "11");
				String m3uFile = story_info.get("filename").toString();
				Log.d("log filename-----", m3uFile);
				if (m3uFile.endsWith(".mp4")) {
					Intent intentt = new Intent("videoBroadcast");
					intentt.putExtra("video_str", m3uFile);
					sendBroadcast(intentt);
				}
				MobclickAgent.onEvent(getApplicationContext(), "video_play",
						"视频页播放按钮");
			}
		});

		// mController and initPlatforms come from the superclass; five platforms are offered in
		// the share panel.
		initPlatforms();
		mController.setAppWebSite(getApplicationContext().getString(
				R.string.app_name));
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);

		// showShare registers this listener. A status code of 200 shows a toast and asks the
		// server for share points for this story's id; any other code shows a retry toast.
		mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (stCode == 200) {
					Toast.makeText(VideoPageActivity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
					addScoreForShare(VideoPageActivity.this, story_info.get(
							"id").toString());
				} else {
					Toast.makeText(VideoPageActivity.this,
							"sorry~分享失败，请重试一次", Toast.LENGTH_SHORT).show();
				}
			}
		};

	}

	/**
	 * Sizes the header container to the screen width at a 260:146 ratio, then loads image1 with
	 * Glide using full disk caching. For example, a width of 1080 gives a height of 1080*146/260 =
	 * 606 after integer division.
	 */
	public void setVideoImage() {
		if (video_bg_img != null) {
			// 自定义高度和宽度
			ViewGroup.LayoutParams para = video_imgview_relativelayout.getLayoutParams();
			WindowManager wm = this.getWindowManager();

			int imagewidth1 = wm.getDefaultDisplay().getWidth();

			// 获得控件的宽高
			if (imagewidth1 != 0) {
				// 计算的宽高
				para.width = imagewidth1;
				para.height = imagewidth1 * 146 / 260;
				// 设置当前的参数
				video_imgview_relativelayout.setLayoutParams(para);
			}
			Glide.with(VideoPageActivity.this)
					.load(story_info.get("image1").toString())
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(video_bg_img);
		}
	}

	/**
	 * Creates the ORMLite helper on the first call and returns the same instance afterwards.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(VideoPageActivity.this,
					DataHelper.class);
		}
		return dataHelper;
	}

	/**
	 * Gives a grid inside a ScrollView a fixed height that fits all of its rows. Only the first
	 * item of each row is built, by stepping the index by col, then measured unconstrained, with
	 * 15 pixels added per row. For example, 6 items with col 2 measure indices 0, 2 and 4; rows of
	 * 200 give 3*215 = 645.
	 */
	public void setGridViewHeight(GridView gridView, int col) {
		// 获取gridView的适配器
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			View listItem = null;
			int i = 0;
			for (i = 0; i < listAdapter.getCount(); i += col) {
				// 获取gridView的每一个item
				listItem = listAdapter.getView(i, null, gridView);
				if (listItem != null) {
					// 获取item的宽高
					listItem.measure(0, 0);
					// 每行item高度相加即总高度
					totalHeight += listItem.getMeasuredHeight() + 15;
				} else {
					Log.d("videopagenull", "null_NO:" + i);
				}
			}
			Log.d("paramsheight123", "getMeasuredHeight");
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			// 设置gridView的高度
			gridView.setLayoutParams(params);
		}
	}

	// 加载程序各个键的单击事件
	private OnClickListener all_click = new OnClickListener() {
		// Dispatches on the tapped view's id: back, share, the category list, or the collection
		// toggle.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.header_left_btn:
				// finish() runs before the analytics event, but the event is still sent from this
				// same call.
				finish();
				MobclickAgent.onEvent(getApplicationContext(),
						"video_play_list", "视频页list按钮点击");
				break;
			case R.id.header_right_btn:
				showShare(false, null);
				break;
			// Opens the story list for this story's cached category and keeps this page open
			// underneath.
			case R.id.relative_program_rl2:
				ThemeCateBean jab2 = ((ThemeCateBean) mcache
						.getAsObject("theme_cate_" + story_info.get("cate_id").toString()));
				Intent intent111 = new Intent();
				intent111.setClass(VideoPageActivity.this, StoryListUI.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("a_id", story_info.get("id").toString());
				bundle1.putSerializable("themeCate", jab2);
				intent111.putExtras(bundle1);
				startActivity(intent111);
				break;
			case R.id.video_page_list_img:
				// The category bean is cached under "theme_cate_" plus cate_id; if it is absent,
				// jab is null and getCateId throws.
				ThemeCateBean jab = ((ThemeCateBean) mcache
						.getAsObject("theme_cate_" + story_info.get("cate_id").toString()));
				Log.i("jab2cateid", "cate_id:" + jab.getCateId());
				Intent intent0 = new Intent(VideoPageActivity.this,
						StoryListUI.class);
				Bundle bundle0 = new Bundle();
				bundle0.putString("a_id", story_info.get("id").toString());
				bundle0.putSerializable("themeCate", jab);
				intent0.putExtras(bundle0);
				startActivity(intent0);
				// Unlike the branch above, this one finishes the page after opening the list.
				finish();
				break;
			case R.id.video_collection_img:

				Context context_this = VideoPageActivity.this;
				// A network is required. A user whose sso id is below 1 is sent to Login.
				// Otherwise "0" sends a save request and "1" sends a delete request; each flips
				// story_is_collected at once, without waiting for the server.
				if (checkNetworkAvailable(context_this)) {
					if (UserBean.myInfoBean.getSso_id() < 1) {
						Intent intent1 = new Intent();
						intent1.setClass(getApplicationContext(), Login.class);
						startActivity(intent1);
					} else {
						if ("0".equals(story_is_collected)) {
							addCollection();
							story_is_collected = "1";
						} else if ("1".equals(story_is_collected)) {
							ApiManager.deleteCollectionList(
									String.valueOf(story_id), "", "");
							video_collection_img
									.setImageResource(R.drawable.icon_non_collected2);
							Toast.makeText(VideoPageActivity.this, "已取消收藏",
									Toast.LENGTH_SHORT).show();
							story_is_collected = "0";
						}
					}
				} else {
					if (!checkNetworkAvailable(context_this)) {
						Toast.makeText(VideoPageActivity.this,
								"当前无网络，请联网后继续使用~",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	/**
	 * Returns true as soon as a connected network of Wi-Fi or mobile type is found; a connected
	 * network of any other type, or no connected network at all, gives false.
	 */
	public boolean checkNetworkAvailable(Context context) {
		boolean z = false; // 默认网络不可用
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取所有网络连接的信息
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo != null) {
							// 判断wifi网络是否连接成功，如果是则z为ture，网络可用
							if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								z = true;
								return true;
							} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								z = true;
								return true;
							}
						}
					}
				}
			}
		}
		return z;
	}

	/**
	 * Runs on every resume, not just once. Only an intent carrying an info map sets story_id and
	 * the collection state: a guest user is shown as not collected without a request, and a
	 * signed-in user triggers IsCollected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("info")) {
					story_info = (HashMap<String, Object>) b
							.getSerializable("info");
					story_id = Integer.valueOf(story_info.get("id").toString());
					if (UserBean.myInfoBean.getSso_id() < 1) {
						video_collection_img
								.setImageResource(R.drawable.icon_non_collected2);
						story_is_collected = "0";
					} else {
						IsCollected();
					}
				}
			}
		}
	}

	/**
	 * Asks the server whether story_id is in the user's favorites. ClientPost receives only the
	 * {"story_id":N} body and the action name "story_checkcollection". An isexist of "1" or "0"
	 * sets the icon and story_is_collected; an error result or any exception leaves both
	 * unchanged.
	 */
	public void IsCollected() {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object()
					.key("uuid")
					.value(UserBean.myInfoBean.getUuId())
					.key("os")
					.value("android")
					.key("uid")
					.value(UserBean.myInfoBean.getUserId())
					.endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("story_id").value(story_id).endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_checkcollection", mJson2
					.toString()));

			ClientPost(mJson2.toString(), "story_checkcollection",
					new StringCallback() {

						@Override
						public void onResponse(String response) {
							Log.v("response",
									new StringBuilder(String.valueOf(response))
											.toString());
							// errorTest processes the response first, and the ParseResultBean
							// getters then report its error flag and result data.
							errorTest(response, "story_checkcollection");
							boolean isErrorExist = ParseResultBean
									.getIsErrorExist();
							try {
								if (isErrorExist) {
								} else {
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										JSONObject obj = new JSONObject(
												ParseResultBean.getResultDate());
										if (obj.getString("isexist").equals("1")) {
											video_collection_img
													.setImageResource(R.drawable.icon_collected2);
											story_is_collected = "1";
										} else if (obj.getString("isexist")
												.equals("0")) {
											video_collection_img
													.setImageResource(R.drawable.icon_non_collected2);
											story_is_collected = "0";
										}
									}
								}
							} catch (Exception e) {
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
		}
	}

	/**
	 * Sends {"type":"favorite","story_id":N} as "story_savecollection". A result without an error
	 * shows a toast and the collected icon; failures are swallowed, while the caller has already
	 * set the state to "1".
	 */
	public void addCollection() {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object()
					.key("uuid")
					.value(UserBean.myInfoBean.getUuId())
					.key("os")
					.value("android")
					.key("uid")
					.value(UserBean.myInfoBean.getUserId())
					.endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("type").value("favorite")
					.key("story_id").value(story_id).endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_savecollection", mJson2
					.toString()));

			ClientPost(mJson2.toString(), "story_savecollection",
					new StringCallback() {

						@Override
						public void onResponse(String response) {
							Log.v("response",
									new StringBuilder(String.valueOf(response))
											.toString());
							errorTest(response, "story_savecollection");
							boolean isErrorExist = ParseResultBean
									.getIsErrorExist();
							if (isErrorExist) {
							} else {
								try {
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										JSONObject obj = new JSONObject(
												ParseResultBean.getResultDate());
										Toast.makeText(VideoPageActivity.this,
												"视频已收藏", Toast.LENGTH_SHORT)
												.show();
										video_collection_img
												.setImageResource(R.drawable.icon_collected2);
									}
								} catch (Exception e) {
								}
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}
	}

	private void showShare(boolean silent, String platform) {
		// Unregistering first keeps the listener from being added twice when the share button is
		// tapped again.
		mController.unregisterListener(mSnsPostListener);
		mController.registerListener(mSnsPostListener);
		// Share content must be set before the panel opens, because setShareContent fills every
		// platform's media.
		setShareContent();
		mController.openShare(thisActivity, false);
	}

	/**
	 * 为分享加积分
	 */
	public void addScoreForShare(final Context context2, String story_id) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object()
					.key("uuid")
					.value(UserBean.myInfoBean.getUuId())
					.key("os")
					.value("android")
					.key("uid")
					.value(UserBean.myInfoBean.getUserId())
					.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("type").value("share_story")
					.key("story_id").value(story_id).endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("about_addScore", mJson2
					.toString()));
			Log.d("responseabout_addScorevideo", "mjson:" + mJson.toString()
					+ mJson2.toString());

			ClientPost(mJson2.toString(), "about_addScore",
					new StringCallback() {

						@Override
						public void onResponse(String response) {
							Log.v("responseabout_addScorevideo",
									new StringBuilder(String.valueOf(response))
											.toString());
							errorTest(response, "about_addScore");
							boolean isErrorExist = ParseResultBean
									.getIsErrorExist();
							if (!isErrorExist) {
								try {
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										JSONObject obj = new JSONObject(
												ParseResultBean.getResultDate());
										String dialog_type = obj.getString(
												"success").toString();
										if (!dialog_type.equals("0")) {
											if (dialog_type.equals("1")) {
												View BriefIntroView = LayoutInflater
														.from(context2)
														.inflate(
																R.layout.item_share_succeed_popup,
																null);
												AlertDialog.Builder builder = new AlertDialog.Builder(
														context2)
														.setCancelable(true);
												Dialog mdialog = new Dialog(
														context2,
														R.style.alert_dialog);
												// The popup's text views are looked up in the
												// inflated view that was set as the content, so
												// filling them after show() still changes what is
												// shown.
												mdialog.getWindow()
														.setContentView(
																BriefIntroView);
												mdialog.show();
												TextView tv_point_content = (TextView) BriefIntroView
														.findViewById(R.id.tv_point_content);
												tv_point_content
														.setText("分享成功");
												TextView tv_point = (TextView) BriefIntroView
														.findViewById(R.id.tv_point);
												tv_point.setText("5积分");
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}
	}

	/**
	 * 配置需要分享的相关平台
	 */
	private void setShareContent() {
		// 基本信息
		String share_index = "专为3-6岁孩子的儿童故事，百万妈妈推荐的好帮手";
		// story_id is refreshed from the map here, and the target page URL is built from it, so
		// sharing works even when onResume has not set the id.
		story_id = Integer.valueOf(story_info.get("id").toString());
		final String targetUrl = "http://web.storyradio.example/Index/story_play/id/"+story_id ;

		mController.setShareContent(share_index);

		// 本地图片
		UMImage localImage = new UMImage(thisActivity, R.drawable.share_icon_200);

		// 网络图片
		themeCatetmp = ((ThemeCateBean) mcache
				.getAsObject("theme_cate_" + story_info.get("cate_id").toString()));
		
		// The network image is the cached category's share image; if no category bean is cached
		// for cate_id, themeCatetmp is null and this throws.
		UMImage urlImage = new UMImage(thisActivity,themeCatetmp.getImageShare());

		// weixin
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(share_index);
		// Each platform's title is the story title in book-title quotes followed by the app name.
		weixinContent.setTitle("《"+story_title+"》呼呼收音机");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);
		// weixin friendscircle
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_index);
		circleMedia.setTitle("《"+story_title+"》呼呼收音机");
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		// qzone
		UMImage qzoneImage = new UMImage(thisActivity,"http://app.storyradio.example/images/share_icon_200.jpg");
		qzoneImage.setTargetUrl(targetUrl);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_index);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("《"+story_title+"》呼呼收音机");
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_index);
		qqShareContent.setTitle("《"+story_title+"》呼呼收音机");
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		// 邮箱
		MailShareContent mail = new MailShareContent(localImage);// 添加邮箱特有的分享内容
		mail.setTitle("《"+story_title+"》呼呼收音机");
		mail.setShareContent(share_index);
		mController.setShareMedia(mail);
		// 短信
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent("《"+story_title+"》呼呼收音机"+share_index);// 设置短信内容
		sms.setShareImage(urlImage);
		mController.setShareMedia(sms);
		// 新浪分享内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareImage(urlImage);
		// Sina has no separate link field here, so the target URL is appended to the shared text.
		sinaContent
				.setShareContent("《"+story_title+"》呼呼收音机"+share_index + " "+ targetUrl);
		mController.setShareMedia(sinaContent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				Object dataCache = mcache.getAsObject("theme_story_list_"
						+ cate_id);
				if (dataCache != null && cate_id > 0) {
					dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
					if (dataListTmp != null) {
						Log.d("themeCatebundle:",
								"dataListTmp:" + dataListTmp.toString());
						// The size compared here counts every entry, mp4 or not, while limit
						// counts only mp4 entries.
						if (limit <= dataListTmp.size()) {
							dataList.clear();
							limit = limit + 6;
							int k = 0;
							for (int i = 0; i < dataListTmp.size(); i++) {
								if (dataListTmp.get(i).get("filename")
										.toString().endsWith(".mp4")) {
									dataList.add(dataListTmp.get(i));
									k++;
									if (k >= limit) {
										break;
									}
								}
							}
							Log.d("listitemada", dataList.toString());
							listItemAdapter.setData(dataList);
							listItemAdapter.notifyDataSetChanged();
							setImageAfter();
							setGridViewHeight(mGridView, 2);
						} else {
							Toast.makeText(VideoPageActivity.this, "没有更多节目啦",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Without cached data the fetch and the polling start again, and any old timer
					// is cancelled first so that only one polls at a time.
					ApiManager.getStoryList(mcache, cate_id, "ASC");
					if (timer1 != null) {
						timer1.cancel();
					}
					timer1 = new Timer();
					timer1.schedule(new TimerTask() {
						@Override
						public void run() {
							boolean have_no = true;
							Object dataCache = mcache
									.getAsObject("theme_story_list_" + cate_id);
							if (dataCache == null) {
								have_no = false;
							}
							if (have_no) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}
					}, 10, 2000);
				}
			}
		}, 1000);
	}

	/**
	 * 使用Handler来接收数据
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread for message 1. It cancels the timer first, so the first
		// successful check ends the polling, then fills the grid with the current limit,
		// re-attaches the adapter and measures the height again.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.d("msg111111", "msg=1");
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				Object dataCache = mcache.getAsObject("theme_story_list_"
						+ cate_id);
				if (dataCache != null && cate_id > 0) {
					dataList.clear();
					{
						dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
						int k = 0;
						for (int i = 0; i < dataListTmp.size(); i++) {
							if (dataListTmp.get(i).get("filename").toString()
									.endsWith(".mp4")) {
								dataList.add(dataListTmp.get(i));
								k++;
								if (k >= limit) {
									break;
								}
							}
						}
					}
					Log.d("listitemada", dataList.toString());
					listItemAdapter.setData(dataList);
					listItemAdapter.notifyDataSetChanged();
					setImageAfter();
					mGridView.setAdapter(listItemAdapter);
					setGridViewHeight(mGridView, 2);
				}
			}
		}
	};

	// 继承BaseAdapter
	public class MoreAdapter extends BaseAdapter {
		/**
		 * Grid adapter for related stories; each cell shows a title and a thumbnail and opens that
		 * story on tap.
		 */
		private LayoutInflater inflater;
		public int type = 1;

		private ArrayList<HashMap<String, Object>> list;

		public MoreAdapter(Context context) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps a reference to the caller's list rather than a copy, so later clear() and add()
		 * calls on dataList are seen after notifyDataSetChanged.
		 */
		public void setData(ArrayList<HashMap<String, Object>> list) {

			this.list = list;
		}

		@Override
		public int getCount() {
			// Reports 0 before setData has been called, so an empty grid does not throw.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new cell on every call and ignores convertView; setGridViewHeight also
			// calls this to build the cells it measures.
			ViewHoder holder = new ViewHoder();
			View view;
			view = inflater.inflate(R.layout.item_video_relative_program, null);
			holder.video_relative_rl = (RelativeLayout) view
					.findViewById(R.id.video_relative_rl);
			holder.name = (TextView) view
					.findViewById(R.id.video_relative_program_tv);
			holder.imageView1 = (ImageView) view
					.findViewById(R.id.video_relative_program_iv);
			holder.imageView2 = (ImageView) view
					.findViewById(R.id.video_bg_img2);
			String name = list.get(position).get("title").toString();
			holder.name.setText(name);

			// 自定义高度和宽度
			ViewGroup.LayoutParams para = holder.imageView1.getLayoutParams();
			// Both images share one params object sized to half the screen at a 260:146 ratio; a
			// width of 1080 gives 540 by 540*146/260 = 303.
			WindowManager wm = VideoPageActivity.this.getWindowManager();

			int imagewidth1 = wm.getDefaultDisplay().getWidth();

			// 获得控件的宽高
			if (imagewidth1 != 0) {
				// 计算的宽高
				para.width = imagewidth1 / 2;
				para.height = (imagewidth1 / 2) * 146 / 260;
				// 设置当前的参数
				holder.imageView1.setLayoutParams(para);
				holder.imageView2.setLayoutParams(para);
			}

			imageLoader.displayImage(list.get(position).get("image1").toString(),
					holder.imageView1, options);

			// Cells for non-mp4 files hide their frame and title, although the lists built in this
			// activity hold only mp4 entries.
			if (!list.get(position).get("filename").toString().endsWith(".mp4")) {
				holder.video_relative_rl.setVisibility(View.GONE);
				holder.name.setVisibility(View.GONE);
			}

			// The tap handler reads the position back from the tag to find its entry in list.
			view.setTag(position);// 将position保存在view的Tag中，以便点击时获取。
			view.setOnClickListener(onClickListener);
			return view;
		}

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a new instance of this activity for the tapped story, passing its id,
				// cate_id, image1, catename and the whole map, then finishes this one. The map
				// must hold all of these keys.
				int pos = Integer.parseInt(v.getTag().toString());

				HashMap<String, Object> info = list.get(pos);
				setlabelStatistics(info);

				Log.i("adapterinfo", "info:" + info.toString());
				Log.i("adapterinfo", "pos:" + String.valueOf(pos));

				Intent intent111 = new Intent(VideoPageActivity.this,
						VideoPageActivity.class);
				intent111.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle1 = new Bundle();
				bundle1.putString("a_id", info.get("id").toString());
				bundle1.putInt("cate_id",
						Integer.valueOf(info.get("cate_id").toString()));
				bundle1.putString("image1", info.get("image1").toString());
				bundle1.putString("catename", info.get("catename").toString());
				bundle1.putSerializable("info", info);
				intent111.putExtras(bundle1);
				startActivity(intent111);
				finish();
			}
		};
	}

	/**
	 * Holds the views of one cell while getView fills it; a new holder is created for each call.
	 */
	private class ViewHoder {
		TextView video_relative_program_tv, name;
		ImageView imageView1, imageView2;
		RelativeLayout video_relative_rl;
	}

	/**
	 * Does the same as the play button's listener: it counts the play and broadcasts mp4 filenames
	 * to the receiver.
	 */
	public void video_img_rl_click(View view) {
		ApiManager.countStory(story_info.get("ident").toString(), "11");
		String m3uFile = story_info.get("filename").toString();
		if (m3uFile.endsWith(".mp4")) {

			Intent intentt = new Intent("videoBroadcast");
			intentt.putExtra("video_str", m3uFile);
			sendBroadcast(intentt);
		}
		MobclickAgent.onEvent(getApplicationContext(), "video_play", "视频页播放按钮");
	}

	private class videoBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager;
			NetworkInfo mobNetInfo;
			NetworkInfo wifiNetInfo;
			manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			/* 网络信息 */
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			String video_str = intent.getStringExtra("video_str");
			if (activeInfo != null && activeInfo.isAvailable()) {
				// 已连接,准备进行视频加载
				hud = ProgressHUD.show(VideoPageActivity.this, "正在缓冲，请稍后", true,
						true, null);
				if (activeInfo.getTypeName().equals("MOBILE")) {
					// 流量数据方式登入网络
					showSelectedDialog(video_str);
				} else if (activeInfo.getTypeName().equals("WIFI")) {
					// The name "outvideo.mp4" marks an external video: the map's outfilename is
					// opened in WebActivity instead of the player.
					if (video_str.equals("outvideo.mp4")) {
						String outfilename = story_info.get("outfilename")
								.toString();
						Intent intent1 = new Intent(VideoPageActivity.this,
								WebActivity.class);
						intent1.putExtra("url", outfilename);
						intent1.putExtra("title", "视频");
						startActivity(intent1);
						Log.d("timerplay", "wifioutmp4");
					} else {
						// The player gets the filename from story_info, not from the broadcast
						// extra, which is used only to choose the branch.
						Intent intenta = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("filename", story_info
								.get("filename").toString());
						intenta.putExtras(bundle);
						intenta.setClass(VideoPageActivity.this,
								VideoPlayerActivity.class);
						VideoPageActivity.this.startActivity(intenta);
					}
				}
			} else {

				Toast.makeText(VideoPageActivity.this, "没网啦！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Warns that mobile data may be charged. Cancel closes the dialog and the whole page; continue
	 * opens the web page or the player with the same choice as the Wi-Fi branch.
	 */
	private void showSelectedDialog(String str) {
		final String video_str = str;
		dialog = new Dialog(VideoPageActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.item_selected_dialog);
		dialog.setCancelable(true);
		dialog.show();

		TextView selected_huhuNum = (TextView) dialog
				.findViewById(R.id.selected_huhuNum);
		TextView cancel = (TextView) dialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok = (TextView) dialog.findViewById(R.id.huhuNumOk);
		ok.setText("继续使用流量");
		selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				if (video_str.equals("outvideo.mp4")) {
					String outfilename = story_info.get("outfilename")
							.toString();
					Intent intent1 = new Intent(VideoPageActivity.this,
							WebActivity.class);
					intent1.putExtra("url", outfilename);
					intent1.putExtra("title", "视频");
					startActivity(intent1);
				} else {
					Intent intenta = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("filename", story_info.get("filename")
							.toString());
					intenta.putExtras(bundle);
					intenta.setClass(VideoPageActivity.this,
							VideoPlayerActivity.class);
					VideoPageActivity.this.startActivity(intenta);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the buffering HUD once the page is no longer visible, such as after the player or
		// web page has opened.
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HashMap<String, Object> story_map = null;
		// Writes a null map and an empty name over the push keys that onCreate checks first;
		// onCreate ignores an empty category name.
		mcache.put("tuisong_info_mp4", story_map);
		mcache.put("tuisong_catename", "");
		if (videoBroadcast != null) {
			unregisterReceiver(videoBroadcast);
		}
		// Stops any polling still running, so no message reaches mHandler for a destroyed page.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
	}
}
