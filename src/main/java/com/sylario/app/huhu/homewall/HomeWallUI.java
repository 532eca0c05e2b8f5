/*
 * Home screen activity. It builds a banner carousel and a stack of recommendation grids from lists
 * stored in the inherited mcache, so it does not wait on the network. Every tap on a banner, grid
 * cell or section header goes through goActivity, which picks a destination screen from the item's
 * opentype and openvar fields. A story tap takes a longer path: getStoryInfo posts the id,
 * flattens the JSON reply into a map, caches it and passes it to mhandler, which opens a web,
 * video or player screen depending on the filename. MoreAdapter draws each grid in one of four
 * layouts chosen by its type field, and a second back press while the exit flag is set stops the
 * services and closes the app.
 */
package com.sylario.app.huhu.homewall;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.activity.CreditActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sylario.app.huhu.service.HuhuRefreshService;
import com.sylario.app.huhu.MspApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.SearchActivity;
import com.sylario.app.huhu.UserHelper;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.activity.BBS.SinglePost;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.activity.record.AudioPraise;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.activity.record.AudioRecordingMainFirst;
import com.sylario.app.huhu.activity.record.MyAudioList;
import com.sylario.app.huhu.intro.PlayHistoryUI;
import com.sylario.app.huhu.activity.record.RecordBanner;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.TagThemeList;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.base.widget.CycleViewPager;
import com.sylario.app.base.widget.MyGridView;
import com.sylario.app.huhu.widget.ViewFlow;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * Relies on inherited members it does not declare, such as mcache, userBean, tExit, exitTimerTask,
 * labelStatistics, setlabelStatistics, errorTest, isConn, killPlayerService and cancelClient.
 */
public class HomeWallUI extends ConnectionManager {

	private ViewFlow viewFlow;

	public CycleViewPager cycleViewPager;

	/**
	 * Pages handed to the carousel: one image per banner, plus a copy of the last banner in front
	 * and a copy of the first at the end, so this list is always two longer than infos once the
	 * banner is set up.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * One ADInfo per cached banner, in cache order; its content is the banner's index as text, so
	 * the third banner carries "2".
	 */
	public List<ADInfo> infos = new ArrayList<ADInfo>();

	private View pageview;
	private TextView continue_listening;
	private HashMap<String, Object> story_play_tmp = null;
	private ImageView continue_img;
	private RelativeLayout fragment_cycle_vp_ll;
	private RelativeLayout home_history_rea;
	private String topheaderimg_bg_str;

	/**
	 * The activity itself, kept under a Context type and used for toasts, inflation and
	 * startActivity calls, including inside listeners where this would mean the listener.
	 */
	private Context mContext = this;

	/**
	 * Static, so the feedback options built on the first feedback tap are reused and overwritten
	 * on later taps for the life of the process rather than rebuilt.
	 */
	public static Map<String, String> map = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageview = LayoutInflater.from(this).inflate(R.layout.activity_home_wall_ui, null);
		setContentView(pageview);

		// 判断网络状态提示用户

		isMobileOrIsWifi = ConnectionManager.isMobileOrIsWifi(getApplicationContext());

		// Only the exact marker isMobile triggers the data-charges warning; any other value
		// returned by the check shows nothing.
		if (isMobileOrIsWifi.equals("isMobile")) {
			Toast.makeText(mContext, "当前网络无wifi,可能会被运营商收取流量费用", Toast.LENGTH_LONG).show();
		}

		isConn(this);

		initView();
		if (UserBean.themeCateActivity != null) {
			LogUtil.trace("themeCateActivity", "not null");
		}
		// Must come after initView, which creates the TimeCount being started and finds the two
		// views its ticks make visible.
		time.start();
	}

	/**
	 * Builds the whole screen from cached lists only. With an empty cache the daily grid gets an
	 * empty list, no sections are added and the carousel is left unconfigured.
	 */
	public void initView() {
		// 倒计时10秒
		time = new TimeCount(10 * 1000, 1000);

		// 背景
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(this).load(topheaderimg_bg_str).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);

		// 开始收听
		continue_img = (ImageView) findViewById(R.id.continue_img);
		continue_listening = (TextView) findViewById(R.id.continue_listening);
		// The cached object is the story last played; when present, its title goes into the
		// continue-listening text, and onRestart refreshes it the same way when the user comes
		// back.
		story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
		if (story_play_tmp != null && !story_play_tmp.equals("")) {
			Log.d("story_play_tmp", story_play_tmp.toString());
			continue_listening.setText("继续收听：" + story_play_tmp.get("title"));
		} else {
			continue_listening.setText("您上次进来没有收听故事哦！");
		}

		continue_listening.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeWallUI.this, StoryPlayPOP.class);
				startActivity(intent);
			}
		});

		// Starts hidden; each TimeCount tick makes this row and its icon visible, and onFinish
		// hides them again.
		continue_listening.setVisibility(View.GONE);

		// 最近收听
		home_history_rea = (RelativeLayout) findViewById(R.id.home_history_rea);
		home_history_rea.setVisibility(View.VISIBLE);

		// 设置按钮
		Button mButton = (Button) findViewById(R.id.header_left_btn);
		mButton.setVisibility(View.GONE);

		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		// Both header buttons are hidden here, so the search listener below only runs if something
		// makes the right button visible again.
		header_right_btn.setVisibility(View.GONE);

		header_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(HomeWallUI.this, SearchActivity.class);
				startActivity(it);
			}
		});

		home_history_rea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The statistics call is wrapped so that a failure in it never stops the
				// navigation that follows.
				try {
					labelStatistics("my-zuijinshoutin");
				} catch (Exception e) {
					e.printStackTrace();
				}

				Bundle bundle = new Bundle();
				// The extra's key and its value are the same string; the history screen receives
				// it under btn_recent_listening.
				bundle.putSerializable("btn_recent_listening", "btn_recent_listening");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(HomeWallUI.this, PlayHistoryUI.class);
				startActivity(intent);
				MobclickAgent.onEvent(getApplicationContext(), "my_history", "最近收听");
			}
		});

		// 反馈意见

		LinearLayout feedbackLinear = (LinearLayout) findViewById(R.id.feedbackLinear);
		feedbackLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					labelStatistics("advice_feedback");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 基本参数
				FeedbackAPI.initAnnoy(MspApp.mDemoApp, "YOUR_FEEDBACK_APP_KEY");
				// 扩展字段

				if (map == null) {
					map = new HashMap<String, String>();
				}
				// 音频
				map.put("enableAudio", "1");

				// 从反馈聊天窗口发起建议的请求聊天窗口背景色，例如：默认蓝色
				map.put("themeColor", "#FF7393");
				// 从反馈聊天窗口发起建议的请求聊天窗口上右侧提交按钮的文字颜色，例如：默认白色
				map.put("sendBtnTextColor", "#FFFFFF");
				// 从反馈聊天窗口发起建议的请求聊天窗口上右侧提交按钮的背景色，例如：默认橘黄色
				map.put("sendBtnBgColor", "#FF7393");
				// 开发者头像
				map.put("toAvatar", "http://static.app.example/images/share_icon_200.jpg");
				// 隐藏登录成功提示
				map.put("hideLoginSuccess", "true");

				// The avatar is added only for a signed-in user, meaning sso_id of 1 or more, who
				// has one. Because the map is static and never cleared, an avatar set on an
				// earlier tap stays in it.
				if (UserBean.myInfoBean.getSso_id() >= 1 && UserBean.myInfoBean.getAvator() != null) {
					map.put("avatar", UserBean.myInfoBean.getAvator());
				}

				// The options are applied before the feedback screen opens, so they are in place
				// when it first draws.
				FeedbackAPI.setUICustomInfo(map);
				FeedbackAPI.openFeedbackActivity(HomeWallUI.this);
			}
		});

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("呼呼收音机");

		// 一 banner加载
		InitBanner();
		// 每日推荐
		gridview_every_day = (MyGridView) findViewById(R.id.gridview_every_day);

		// grid1 is the daily-recommendation grid; type 1 draws a rounded icon with a grey caption
		// for each item.
		grid1 = new MoreAdapter(this);
		grid1.type = 1;

		Object dataCache = mcache.getAsObject("cache_home_app_index_tag");
		// An empty list is set first because getCount reads the list directly; the cached list
		// replaces it only when one exists.
		grid1.setData(new ArrayList<HashMap<String, Object>>());
		if (dataCache != null) {
			// The cached object must be an ArrayList of maps; any other type throws
			// ClassCastException here.
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
			if (dataListTmp != null) {
				grid1.setData(dataListTmp);
			}
		}

		gridview_every_day.setAdapter(grid1);

		// Each cached section becomes one inflated block, holding a title, a "more" header and a
		// grid of the section's data_list, appended to homeContentList in list order.
		ArrayList<HashMap<String, Object>> index_tag_list = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_home_index_tag");
		if (index_tag_list != null) {
			Log.d("dataListTmpdataListTmplist32", index_tag_list.toString());

			for (int i = 0; i < index_tag_list.size(); i++) {

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_wall_ui_item, null);

				TextView item_title = (TextView) contentView.findViewById(R.id.item_title);
				item_title.setText((index_tag_list.get(i).get("name").toString()));

				RelativeLayout topmore = (RelativeLayout) contentView.findViewById(R.id.topmore);
				// The loop index is stored as the tag so the listener below can find which section
				// was tapped; the listener reads index_tag_list, which it captures from this
				// method.
				topmore.setTag(Integer.valueOf(i));

				topmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tag is read back as text and parsed, so it must stay an Integer
						// index into index_tag_list.
						int tagi = Integer.parseInt(v.getTag().toString());
						HashMap<String, Object> tag_map = index_tag_list.get(tagi);
						goActivity(index_tag_list.get(tagi));

						// The section id must parse as an integer; otherwise NumberFormatException
						// is thrown after goActivity has already started the new screen.
						int index_tag_list_id = Integer.parseInt(index_tag_list.get(tagi).get("id").toString());
						MobclickAgent.onEvent(getApplicationContext(), "index_more_" + index_tag_list_id, "首页更多");
						setlabelStatistics(tag_map);
					}
				});
				// This local grid1 hides the field of the same name; it is the section's own grid,
				// not the daily-recommendation one.
				MyGridView grid1 = (MyGridView) contentView.findViewById(R.id.gridview_tag_list);

				MoreAdapter grid1_a = new MoreAdapter(this);

				// shownum picks the layout. 0 and 3 give three-column square covers (type 23), 1
				// gives one full-width image per row (type 21) and 2 gives two images per row
				// (type 22); 1 and 2 also hide the "more" header. If shownum is missing, null or
				// any other value, the adapter keeps type 1 and the grid keeps its default column
				// setting.
				if (index_tag_list.get(i).containsKey("shownum")) {

					if (index_tag_list.get(i).get("shownum") != null) {

						// shownum must be numeric text; a value such as "two" throws
						// NumberFormatException.
						int shownum = Integer.valueOf(index_tag_list.get(i).get("shownum").toString());

						switch (shownum) {
						case 0:
							grid1_a.type = 23;
							grid1.setNumColumns(3);
							break;
						case 1:
							topmore.setVisibility(View.GONE);
							grid1_a.type = 21;
							grid1.setNumColumns(1);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// setMargins takes raw pixels, not dp, so the 40-pixel gaps take up a
							// different share of the screen at different densities.
							layoutParams1.setMargins(40, 40, 40, 40);
							grid1.setLayoutParams(layoutParams1);
							break;
						case 2:
							topmore.setVisibility(View.GONE);
							grid1_a.type = 22;
							grid1.setNumColumns(2);
							LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams2.setMargins(30, 40, 30, 40);

							grid1.setLayoutParams(layoutParams2);
							break;
						case 3:
							grid1_a.type = 23;
							grid1.setNumColumns(3);
							break;
						}
					}
				}

				grid1_a.setData(new ArrayList<HashMap<String, Object>>());

				// data_list must be an ArrayList of maps when present; if it is missing, the empty
				// list set just above stays in place.
				ArrayList<HashMap<String, Object>> index_data_list = (ArrayList<HashMap<String, Object>>) index_tag_list
						.get(i).get("data_list");
				if (index_data_list != null) {
					grid1_a.setData(index_data_list);
				}
				grid1.setAdapter(grid1_a);
				LinearLayout homeContentList = (LinearLayout) findViewById(R.id.homeContentList);
				homeContentList.addView(contentView);
			}

		}

	}

	public void InitBanner() {
		// 二 banner加载
		initializeBanner();
	}

	/**
	 * Returns true as soon as it finds a network in the CONNECTED state that is Wi-Fi or mobile.
	 * Connected networks of any other type are skipped. A missing ConnectivityManager or network
	 * array gives false.
	 */
	public boolean checkNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo myinfo = info[i];
						if (myinfo.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						}
						if (myinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void initializeBanner() {

		// The pager is a fragment declared in the layout and looked up by id through the
		// activity's fragment manager.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);

		fragment_cycle_vp_ll = (RelativeLayout) findViewById(R.id.fragment_cycle_vp_ll);
		ViewGroup.LayoutParams para;
		para = fragment_cycle_vp_ll.getLayoutParams();

		WindowManager wm = this.getWindowManager();
		int imagewidth1 = wm.getDefaultDisplay().getWidth();
		if (imagewidth1 != 0) {
			para.width = imagewidth1;
			// Sizes the carousel box to the screen width at a 640:250 ratio: on a 1080-pixel
			// screen the height is 1080*250/640 = 421 after integer division. The box is resized
			// only when the width is not 0.
			para.height = imagewidth1 * 250 / 640;
			fragment_cycle_vp_ll.setLayoutParams(para);
		}

		cache_home_banner_list = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_home_banner_list");

		// If there are no cached banners, views and infos stay empty and the pager is not set up
		// at all, so its click listener never fires.
		if (cache_home_banner_list != null && !cache_home_banner_list.isEmpty()) {
			String[] imageUrls = new String[cache_home_banner_list.size()];

			Log.d("cache_home_banner_list", cache_home_banner_list.toString());

			for (int i = 0; i < cache_home_banner_list.size(); i++) {
				// Every banner entry must have an image value; if one is missing, toString throws
				// NullPointerException here.
				imageUrls[i] = cache_home_banner_list.get(i).get("image").toString();
			}

			// 图片处理
			for (int i = 0; i < imageUrls.length; i++) {
				ADInfo info = new ADInfo();
				info.setUrl(imageUrls[i]);
				info.setContent(String.valueOf(i));
				infos.add(info);

				Log.d("infoinfoinfo", info.toString());
			}

			// Adds padding pages for the wrap-around: with banners A, B and C the views list
			// becomes C, A, B, C, A, while infos stays A, B, C.
			views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));

			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

			// 配置
			cycleViewPager.setCycle(true);
			// Gets the padded views and the unpadded infos separately, together with the listener
			// that turns clicks back into cache entries.
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			// 设置轮播时间
			cycleViewPager.setTime(5000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();

		}

	}

	/**
	 * Kept as a field so the banner click listener can map a clicked page back to its full entry,
	 * with opentype, openvar and login flags.
	 */
	public ArrayList<HashMap<String, Object>> cache_home_banner_list;

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

			// Clicks are handled only while the pager is in cycle mode, which initializeBanner
			// switches on.
			if (cycleViewPager.isCycle()) {
				// One is subtracted to match the copied page placed first in views, so a position
				// of 1 reads entry 0 of the cached list.
				HashMap<String, Object> info_hash = cache_home_banner_list.get(position - 1);

				setlabelStatistics(info_hash);
				// 点击跳转
				goActivity(info_hash);
				MobclickAgent.onEvent(getApplicationContext(), "banner_click", "banner点击");
			}

		}
	};

	/**
	 * Inflates a new banner ImageView on each call and lets Glide fill it asynchronously, keeping
	 * both the source and the resized image in its disk cache.
	 */
	public static class ViewFactory {
		public static ImageView getImageView(Context context, String url) {
			ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner,
					null);
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
			return imageView;
		}
	}

	/**
	 * Central router for all taps on the home screen. A login check comes first: need_login or
	 * is_record set to "1" while sso_id is below 1 opens Login instead. For a signed-in user,
	 * is_record "1" opens AudioRecording regardless of opentype. Otherwise opentype is compared
	 * with a fixed set of strings, and openvar carries the id or URL. An unknown opentype does
	 * nothing.
	 */
	private void goActivity(HashMap<String, Object> info_hash) {

		if (info_hash.containsKey("need_login") && info_hash.get("need_login").toString().equals("1")) {
			if (userBean.myInfoBean.getSso_id() < 1) {
				Intent intent = new Intent();
				// 要跳转的页面
				intent.setClass(getApplicationContext(), Login.class);
				// 启动
				startActivity(intent);
				return;
			}
		}

		Log.d("infohash:", info_hash.toString());

		// opentype and openvar must both be present even for is_record items, because they are
		// logged with toString before any branch is taken.
		Log.d("infohash:", "opentype: " + info_hash.get("opentype").toString());
		Log.d("infohash:", "openvar: " + info_hash.get("openvar").toString());

		if ((info_hash.containsKey("is_record") && (info_hash.get("is_record").toString()).equals("1"))) {
			if (userBean.myInfoBean.getSso_id() < 1) {
				Intent intent = new Intent();
				// 要跳转的页面
				intent.setClass(getApplicationContext(), Login.class);
				// 启动
				startActivity(intent);
			} else {

				Intent intent = new Intent();
				// 要跳转的页面
				intent.setClass(this, AudioRecording.class);
				// 启动
				startActivity(intent);
			}
		} else {

			String str_opentype = info_hash.get("opentype").toString();
			if (str_opentype.equals("story")) {

				// The story screen is not opened here; it opens later, from mhandler, once the
				// fetched details arrive.
				getStoryInfo(info_hash.get("openvar").toString());

				MobclickAgent.onEvent(getApplicationContext(), "index_story", "首页单个节目");

			} else if (str_opentype.equals("theme")) {
				// Only a theme already cached under theme_cate_ plus its numeric id is opened; if
				// nothing is cached, the tap is silently ignored. Because openvar goes through
				// Integer.valueOf, "05" and "5" both look up theme_cate_5.
				ThemeCateBean themeCate = (ThemeCateBean) mcache.getAsObject("theme_cate_"
						+ Integer.valueOf(info_hash.get("openvar").toString()));
				if (themeCate != null) {
					Intent intent = new Intent(mContext, StoryListUI.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("themeCate", themeCate);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

					MobclickAgent.onEvent(getApplicationContext(), "index_theme", "首页单个主题");
				}

			} else if (str_opentype.equals("cate")) {
				Intent intent = new Intent(mContext, TagThemeList.class);

				Bundle bundle = new Bundle();

				// The title is optional; the id always comes from openvar.
				if (info_hash.containsKey("name")) {
					bundle.putString("title", info_hash.get("name").toString());
				}
				bundle.putString("tag_id", info_hash.get("openvar").toString());

				intent.putExtras(bundle);
				mContext.startActivity(intent);

				MobclickAgent.onEvent(getApplicationContext(), "index_cate", "首页多个主题");

			} else if (str_opentype.equals("link")) {

				Intent intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("url", info_hash.get("openvar").toString());
				mContext.startActivity(intent);

			} else if (str_opentype.equals("ioslink")) {

				// Behaves exactly like link: the openvar address opens in the same web screen.
				Intent intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("url", info_hash.get("openvar").toString());
				mContext.startActivity(intent);

			} else if (str_opentype.equals("article")) {
				Intent intent = new Intent();
				intent.setClass(mContext, SinglePost.class);
				intent.putExtra("article_id", info_hash.get("openvar").toString());
				mContext.startActivity(intent);

			} else if (str_opentype.equals("duiba")) {

				if (userBean.myInfoBean.getSso_id() < 1) {
					Intent intent = new Intent();
					// 要跳转的页面
					intent.setClass(getApplicationContext(), Login.class);
					// 启动
					startActivity(intent);
				} else {

					Intent intent = new Intent();

					intent.setClass(mContext, CreditActivity.class);
					// 请设置标题背景颜色，如：#ffffff
					intent.putExtra("navColor", "#FF7393");
					// 请设置标题颜色，如：#ffffff
					intent.putExtra("titleColor", "#ffffff");

					// The user's uuid is added at the end of the path so the credits page opens
					// for that account.
					intent.putExtra("url", "http://wx.app.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/" + userBean.myInfoBean.getUuId());

					mContext.startActivity(intent);

					// 兑吧API cb

					CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

						@Override
						public void onShareClick(WebView webView, String url, final String thumbnail, final String title,
								final String subtitle) {
							new AlertDialog.Builder(webView.getContext()).setTitle("分享信息")
									.setItems(new String[]{"标题：" + title, "副标题：" + subtitle, "缩略图地址：" + thumbnail, "链接：" + url}, null)
									.setNegativeButton("确定", null).show();
						}

						@Override
						public void onLoginClick(WebView webView, String url) {
							new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？")
									.setPositiveButton("是", null).setNegativeButton("否", null).show();
						}

						@Override
						public void onCopyCode(WebView webView, String code) {
							new AlertDialog.Builder(webView.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code)
									.setPositiveButton("是", null).setNegativeButton("否", null).show();
						}

						@Override
						public void onLocalRefresh(WebView mWebView, String credits) {
							Toast.makeText(getApplicationContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();
						}
					};
				}
			} else if (str_opentype.equals("shop")) {// shopActivity

				if (userBean.myInfoBean.getSso_id() < 1) {
					Intent intent = new Intent();
					// 要跳转的页面
					intent.setClass(getApplicationContext(), Login.class);
					// 启动
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), H5ShopMall.class);
					// Unlike the other web targets, the shop screen receives its address under the
					// upper-case key URL.
					intent.putExtra("URL", info_hash.get("openvar").toString());
					intent.putExtra("title", "呼呼商城");

					mContext.startActivity(intent);
				}
			} else if (str_opentype.equals("recindex")) {   // 配音首页
				Intent intent = new Intent();
				// 要跳转的页面
				intent.setClass(this, AudioRecordingMainFirst.class);
				// 启动
				startActivity(intent);

			} else if (str_opentype.equals("reccate")) {
				// reccate and activity both open RecordBanner with the same two extras, so that
				// screen has to tell them apart by opentype.
				Intent intt = new Intent();
				intt.setClass(this, RecordBanner.class);
				intt.putExtra("opentype", info_hash.get("opentype").toString());
				intt.putExtra("openvar", info_hash.get("openvar").toString());
				startActivity(intt);
			} else if (str_opentype.equals("anchor")) {   //主播专辑
				Intent intt = new Intent(this, MyAudioList.class);
				// For anchor, openvar must be an integer; it is passed as the int extra mid.
				intt.putExtra("mid", Integer.parseInt(info_hash.get("openvar").toString()));
				startActivity(intt);
			} else if (str_opentype.equals("show")) {
				Intent intt = new Intent(this, AudioPraise.class);
				intt.putExtra("opentype", info_hash.get("opentype").toString());
				intt.putExtra("openvar", info_hash.get("openvar").toString());
				startActivity(intt);
			} else if (str_opentype.equals("record")) {  // 首页banner进行开始配音。
				// record opens the recording screen without the login check that is_record items
				// go through.
				Intent intent = new Intent();
				// 要跳转的页面
				intent.setClass(this, AudioRecording.class);
				// 启动
				startActivity(intent);
			} else if (str_opentype.equals("activity")) {
				Intent intt = new Intent(this, RecordBanner.class);
				intt.putExtra("opentype", info_hash.get("opentype").toString());
				intt.putExtra("openvar", info_hash.get("openvar").toString());
				startActivity(intt);
			}

		}

	}

	// 每日推荐
	private MyGridView gridview_every_day, gridview_tag_list;
	private MoreAdapter grid1;

	/**
	 * Adapter over a list of item maps, where type chooses the layout: 1 is icon and caption, 21 a
	 * full-width image, 22 a half-width image and 23 a square cover. Each cell's tap is passed to
	 * goActivity. setData must be called before the adapter is attached, because getCount reads
	 * the list directly.
	 */
	public class MoreAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public int type = 1;

		public MoreAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Holds the three views of one cell; a new one is made on each getView call and is not
		 * stored on the view.
		 */
		private class ViewHoder {
			TextView name;
			RoundedImageView imageView1;
			ImageView imageView2;
		}

		private ArrayList<HashMap<String, Object>> list;

		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new item_home_index1 view for every position and does not use
			// convertView. Each item needs name and image values, because toString on a missing
			// one throws.
			ViewHoder holder = new ViewHoder();

			Log.d("adapteritemname", String.valueOf(position) + list.get(position).get("name").toString());

			View view = inflater.inflate(R.layout.item_home_index1, null);

			holder.name = (TextView) view.findViewById(R.id.name);
			holder.imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);

			String name = list.get(position).get("name").toString();
			holder.name.setText(name);

			if (type == 1) {
				holder.imageView1.setVisibility(ImageView.VISIBLE);
				holder.imageView2.setVisibility(ImageView.GONE);
				holder.name.setTextColor(Color.parseColor("#757575"));

				// Type 1 cells flagged is_record show the caption 录音 instead of their own name.
				if (list.get(position).containsKey("is_record")
						&& list.get(position).get("is_record").toString().equals("1")) {
					holder.name.setText("录音");
				}

				Glide.with(HomeWallUI.this).load(list.get(position).get("image").toString())
						.priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);

			} else {

				String image_url1 = list.get(position).get("image").toString();

				// imagesize is a JSON object text with width and height. Its values go into the
				// activity fields image_width and image_height, which all adapters share, so an
				// item without a size, or with JSON that fails to parse, keeps the last size
				// parsed.
				if (list.get(position).containsKey("imagesize")) {

					String strarr = (String) list.get(position).get("imagesize");

					JSONTokener tokener = new JSONTokener(strarr);

					JSONObject jsonObject;
					try {
						// A JSON value that is not an object throws ClassCastException, which this
						// catch does not cover.
						jsonObject = (JSONObject) tokener.nextValue();
						image_width = Integer.valueOf(jsonObject.get("width").toString());
						image_height = Integer.valueOf(jsonObject.get("height").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// For items of any type other than 1, a URL without "!" is used as is. Otherwise
				// everything from the last "!" on is dropped, so "a.jpg!300-200" loads "a.jpg".
				// Type 23 still loads the full URL.
				int bangIndex = image_url1.lastIndexOf("!");
				String image_url2 = bangIndex >= 0 ? image_url1.substring(0, bangIndex) : image_url1;

				ViewGroup.LayoutParams para;
				// The layout params taken from imageView1 are the object that cases 21 and 22
				// resize and then set on imageView2.
				para = holder.imageView1.getLayoutParams();

				WindowManager wm = getWindowManager();

				int imagewidth1 = 0;
				switch (type) {
				case 21:

					Glide.with(HomeWallUI.this).load(image_url2).diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.imageView2);
					holder.imageView1.setVisibility(ImageView.GONE);
					holder.imageView2.setVisibility(ImageView.VISIBLE);
					holder.name.setVisibility(ImageView.GONE);
					imagewidth1 = wm.getDefaultDisplay().getWidth();
					if (imagewidth1 != 0) {
						para.width = imagewidth1;

						if (image_width != 0) {
							// Keeps the source aspect ratio at full width: on a 1080-pixel screen,
							// a 640 by 300 image gets a height of 300*1080/640 = 506. With no
							// known width, only the width is changed.
							para.height = image_height * imagewidth1 / image_width;
							String image_url = image_url2 + "!" + image_width + "-" + image_height;
						}

						holder.imageView2.setLayoutParams(para);
					}
					break;
				case 22:
					Glide.with(HomeWallUI.this).load(image_url2).diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.imageView2);
					holder.imageView1.setVisibility(ImageView.GONE);
					holder.imageView2.setVisibility(ImageView.VISIBLE);
					holder.name.setVisibility(ImageView.GONE);
					// Half the screen minus 70 pixels per column: on 1080 pixels that is 470, and
					// a 640 by 300 image then gets a height of 300*470/640 = 220.
					int imagewidth2 = wm.getDefaultDisplay().getWidth() / 2 - 70;
					if (imagewidth2 != 0) {
						para.width = imagewidth2;

						if (image_width != 0) {
							para.height = image_height * imagewidth2 / image_width;
							String image_url = image_url2 + "!" + image_width + "-" + image_height;
						}

						holder.imageView2.setLayoutParams(para);
					}

					break;

				case 23:
					Glide.with(HomeWallUI.this).load(list.get(position).get("image").toString())
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);
					// Square cover two sevenths of the screen width: 1080*2/7 = 308 pixels on each
					// side.
					int imagewidth3 = wm.getDefaultDisplay().getWidth() * 2 / 7;
					if (imagewidth3 != 0) {
						para.height = imagewidth3;
						para.width = imagewidth3;
						holder.imageView1.setLayoutParams(para);
					}

					break;
				}

				// Applied for every type other than 1, including 21 and 22, where imageView1 is
				// hidden.
				holder.imageView1.setCornerRadius((float) 6.5);
				holder.name.setTextColor(Color.parseColor("#757575"));

			}

			// The position stored as the tag is what onClickListener parses to find the tapped
			// item.
			view.setTag(Integer.valueOf(position));
			view.setOnClickListener(onClickListener);

			return view;
		}

		/**
		 * One listener per adapter, shared by all its cells. It reads the position from the tag,
		 * records statistics, logs the everyday event only for type 1, then routes the item.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);

				setlabelStatistics(info);
				if (type == 1) {
					MobclickAgent.onEvent(getApplicationContext(), "everyday", "everyday图标点击");
				}

				goActivity(info);
			}
		};
	}

	/**
	 * Controls the continue-listening row. Every tick from start() makes the row and its icon
	 * visible, and onFinish hides both, so with 10 seconds in total and 1-second ticks the row
	 * shows for about ten seconds.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			continue_listening.setVisibility(View.GONE);
			continue_img.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			continue_listening.setVisibility(View.VISIBLE);
			continue_img.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets up the shared ImageLoader instance with stub, empty and error drawables, memory and
	 * disk caching, MD5 file names and last-in-first-out loading; init applies this configuration.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	// 从网络加载图片
	private String loadImageFromNetwork(String url) {
		String result = null;
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) imageUrl.openConnection();
			InputStream is = con.getInputStream();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			int height = options.outHeight;
			int width = options.outWidth;
			result = "高度是" + height + "宽度是" + width;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches one story's details and turns the reply into a story map. The network callback sends
	 * the map to mhandler as message 1, which chooses the screen to open.
	 */
	public void getStoryInfo(String story_id) {

		try {

			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			// 数据
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value("" + story_id);
			mJson2.endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_getInfo", mJson2.toString()));

			// errorTest runs on the response before ParseResultBean is checked, so the two steps
			// must stay in this order.
			ConnectionManager.ClientPost(mJson2.toString(), "story_getInfo", new StringCallback() {
				@Override
				public void onResponse(String response) {
					Log.v("response", "" + response);
					errorTest(response, "story_getInfo");
					if (!ParseResultBean.getIsErrorExist()) {
						try {

							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", obj.getString("id"));
								map.put("cate_id", obj.getString("cate_id"));
								// Derived keys: story 42 in category 7 gets ident_42 and
								// theme_ident_7.
								map.put("ident", "ident_" + obj.getString("id"));
								map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
								map.put("title", obj.getString("title"));
								if (obj.getString("image") != null) {
									map.put("image", obj.getString("image"));
								}

								if (obj.has("image1")) {
									map.put("image1", obj.getString("image1"));
								}

								if (obj.has("content")) {
									map.put("content", obj.getString("content"));
								}

								if (obj.has("catename")) {
									map.put("catename", obj.getString("catename"));
								}

								// When the reply has both spellings, cateName is written last and
								// wins.
								if (obj.has("cateName")) {
									map.put("catename", obj.getString("cateName"));
								}

								if (obj.has("iscenter")) {
									map.put("iscenter", obj.getString("iscenter"));
								}

								// outfilename
								if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) {

									map.put("filename", "outvideo.mp4");
									map.put("outfilename", obj.getString("outfilename"));

								}
								map.put("size", obj.getString("size"));
								map.put("like_num", obj.getString("like_num"));
								if (!map.containsKey("filename")) {
									map.put("filename", obj.getString("filename"));
								}
								// duration gets a leading 0, so "125" is stored as "0125".
								map.put("duration", "0" + obj.getString("duration"));
								map.put("view_num", obj.getString("view_num"));
								map.put("view_num_", obj.getString("view_num_"));

								map.put("progress", 0);

								Log.v("map:", map.toString());
								// Cached under story_ plus the raw id, for example story_42; the
								// video path in mhandler stores the same map again under
								// story_ident_42.
								mcache.put("story_" + obj.getString("id"), map);

								// The map is sent as a Message so that opening the next screen
								// happens in mhandler.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = map;
								// 发送一个消息,让主线程准备好数据并显示,handler启动下一步
								mhandler.sendMessage(msg);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Downloads and fully decodes the image at the URL, returning null on any failure. It blocks
	 * on the network, so it must run off the main thread.
	 */
	public Bitmap getbitmap(String image_url2) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(image_url2);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream input = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Routes a fetched story by its filename: outvideo.mp4 opens WebActivity with outfilename, any
	 * other .mp4 counts a play and opens VideoPageActivity, and every other file opens the
	 * StoryPlayPOP player with the map.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				HashMap<String, Object> story_map;

				story_map = (HashMap<String, Object>) msg.obj;

				String m3uFile = story_map.get("filename").toString();

				if (m3uFile.endsWith(".mp4")) {

					if (m3uFile.equals("outvideo.mp4")) {

						String outfilename = story_map.get("outfilename").toString();
						Intent intent = new Intent(HomeWallUI.this, WebActivity.class);
						intent.putExtra("url", outfilename);
						intent.putExtra("title", "视频");
						HomeWallUI.this.startActivity(intent);

					} else {

						// Reports the play against the story's ident before the video screen
						// opens.
						ApiManager.countStory(story_map.get("ident").toString(), "12");

						Intent intent = new Intent(HomeWallUI.this, VideoPageActivity.class);

						Bundle bundle = new Bundle();

						Log.d("story_map", story_map.toString());
						// cate_id must parse as an integer, or NumberFormatException stops the
						// video screen from opening.
						bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));
						// The category name is looked up under cate_name first, then catename, and
						// finally falls back to the story title.
						if (story_map.containsKey("cate_name")) {
							bundle.putString("catename", story_map.get("cate_name").toString());
						} else if (story_map.containsKey("catename")) {
							bundle.putString("catename", story_map.get("catename").toString());
						} else {
							bundle.putString("catename", story_map.get("title").toString());
						}

						String image1 = story_map.get("image1") != null ? story_map.get("image1").toString() : null;
						if (image1 != null) {
							bundle.putString("image1", image1);
						}

						bundle.putSerializable("info", story_map);

						String kname2 = "story_" + story_map.get("ident").toString();
						mcache.put(kname2, story_map);
						intent.putExtras(bundle);
						HomeWallUI.this.startActivity(intent);

					}

				} else {
					Intent intent = new Intent(HomeWallUI.this, StoryPlayPOP.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("info", story_map);
					intent.putExtras(bundle);

					HomeWallUI.this.startActivity(intent);
				}
			}

		}
	};

	/**
	 * Two-press exit. The first press shows a hint, sets the shared exit flag and, if tExit
	 * exists, cancels any pending ExitTimerTask and schedules a new one for 2000 ms later. If
	 * tExit is null, nothing is scheduled and the flag stays set. A press while the flag is set
	 * stops the refresh service and the player, cancels notification 1 and finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		if (!UserHelper.getIsExit()) {

			Toast.makeText(HomeWallUI.this, "再按一次可退出程序", Toast.LENGTH_SHORT).show();
			UserHelper.setIsExit(true);
			if (tExit != null) {

				if (exitTimerTask != null) {
					exitTimerTask.cancel();
				}
				exitTimerTask = new ExitTimerTask();
				tExit.schedule(exitTimerTask, 2000);

			}

		} else {

			MobclickAgent.onKillProcess(this);
			// 停止更新服务
			UserHelper.setIsExit(false);
			Intent intentService = new Intent();
			intentService.setClass(HomeWallUI.this, HuhuRefreshService.class);
			stopService(intentService);

			killPlayerService(this);

			// 停止提示
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.cancel(1);

			killPlayerService(this);
			this.finish();

			super.onBackPressed();
		}
	}

	/**
	 * Refreshes the continue-listening text when the user returns, since a story may have been
	 * played on another screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
		if (story_play_tmp != null && !story_play_tmp.equals("")) {
			Log.d("story_play_tmp", story_play_tmp.toString());
			continue_listening.setText("继续收听：" + story_play_tmp.get("title"));
		} else {
			continue_listening.setText("您上次进来没有收听故事哦！");
		}
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Passes the ClientPost tag to cancelClient once the activity is being destroyed.
		cancelClient("ClientPost");
	};

	/**
	 * Created in initView and started at the end of onCreate.
	 */
	private TimeCount time;

	/**
	 * Last image size parsed by any MoreAdapter; all grids share these fields, and 0 means no size
	 * is known.
	 */
	private int image_width = 0;
	private int image_height = 0;

	/**
	 * Holds the marker string from the connectivity check made in onCreate.
	 */
	private String isMobileOrIsWifi = "";

	/** Opens the downloaded web app's page (WebappDownload) in the web screen. */
	public void loadWebViewUrl(String url) {
		// Same web screen that the link and ioslink opentypes use, with the address passed under
		// url.
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

}
