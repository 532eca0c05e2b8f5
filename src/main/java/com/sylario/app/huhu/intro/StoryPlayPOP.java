/*
 * Runs a story player screen: it picks the current story from cached push data, intent extras or
 * cached fallbacks, builds a three-page pager (description text, rotating cover, episode list) and
 * controls PlayerService by starting it with intents that carry an integer "MSG" action. A Timer
 * posts message 2 to mHandler once per second; the handler reads PlayerService.mMediaPlayer to
 * update the time labels, seek bar and cover rotation, and switches story_info when the cached
 * "play_current_story_info" names a different story. Actions that may need the network send a
 * broadcast to this screen's own StoryBroadcastReciver, which acts at once on WIFI, asks first on
 * mobile data, or shows a no-network toast. story_info and the mcache entries are the state shared
 * by all of these paths.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.NetworkReceiver;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ViewPagerAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.DensityUtil;
import com.sylario.app.huhu.tools.RotationImageView;
import com.sylario.app.base.tools.WrapContentHeightViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.huhu.constant.AppConstant;

/**
 * Also acts as the pager's page listener and as the touch and gesture listener for the root
 * layout, so a downward fling anywhere on the page closes the screen.
 */
public class StoryPlayPOP extends ConnectionManager implements
		ViewPager.OnPageChangeListener, OnTouchListener,
		android.view.GestureDetector.OnGestureListener {

	/**
	 * Story now shown, as a map read with the keys ident, id, title, content, image, cate_id,
	 * catename, is_vip and filename. It is replaced by list clicks, by updateView, and by the
	 * polling handler when the player moves to another story.
	 */
	public HashMap<String, Object> story_info = null;
	private Context mContext = null;
	public TextView story_info_title = null;
	public TextView story_info_theme = null;
	public TextView story_info_content = null;
	public TextView play_time_start = null;
	public TextView play_time_end = null;
	/**
	 * Holds "0" or "1". It is set by IsCollected's response, by the logged-out branch, or by like
	 * clicks, and stays null until one of these runs.
	 */
	private String story_is_collected = null;
	private String order_flag = null;

	OptionsPopupWindow pwOptions;
	public ArrayList<String> options1Items = new ArrayList<String>();
	/**
	 * 1 when the story's is_vip value is "1". It picks the "vip_theme_story_list_" cache prefix
	 * and the VIP list request instead of the regular ones.
	 */
	private int is_vip_program = 0;
	/**
	 * Counts polling ticks while a non-VIP user plays a VIP story. The invitation dialog opens
	 * only on the tick where the count equals exactly 25, which is about 25 seconds at one tick
	 * per second. Both dialog buttons reset it to 0.
	 */
	private int vip_pop_cnt = 0;
	public PlayPOPAdapter listItemAdapter;
	private LinearLayout linearlayoutvp;
	private RelativeLayout allpage_relativelayout;
	private ViewPagerAdapter vpAdapter;
	private WrapContentHeightViewPager vp;
	private List<View> views;
	/**
	 * One indicator per pager page. Each is taken from the matching child of R.id.ll, so that
	 * layout needs at least as many children as there are pages.
	 */
	private ImageView[] dots;
	/**
	 * Page whose dot is currently disabled. setCurDot uses it to re-enable the old dot.
	 */
	private int currentIndex;
	/**
	 * Polls the cache every 2 s until the episode list appears. It is cancelled by handler message
	 * 1 or in onDestroy.
	 */
	private Timer timer1;
	/**
	 * Same list object the adapter shows, assigned in setData. Prev, next and updateView search it
	 * by title.
	 */
	private ArrayList<HashMap<String, Object>> aalist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index into aalist. getView overwrites it with the last rendered position, and the title
	 * searches overwrite it with the last matching index.
	 */
	private int pospos;
	/**
	 * Last valid index of the adapter's list, refreshed on each getView call. The next button
	 * compares against it.
	 */
	private int posposMax;
	private LinearLayout xlistview_linearlayout;
	private int timing_detect_flag = 0;
	private DisplayMetrics dm;
	private ImageView guide_img02;
	protected RotationImageView mRotateImageView;
	private StoryBroadcastReciver wifinet;
	private double zoomratio;
	public SeekBar seekBar1;
	public ImageView imageLoop, imagePlay, imageDown, imageNext, imageLast,
			imageLike, imageTime;
	private NetworkReceiver networkReceiver; 
	/**
	 * Drives the once-per-second message 2 that refreshes playback state. It is cancelled in
	 * onDestroy.
	 */
	Timer timer_play;

	/**
	 * Index into options1Items for the sleep timer, loaded from the cache. It is static, so every
	 * instance of this screen shares one value.
	 */
	public static int sleep_options_select_num = 0;
	/**
	 * Each dot's tag holds its page index (set in initWindow), so a tap jumps the pager and the
	 * indicator to that page.
	 */
	View.OnClickListener dotClickListener = new OnClickListener() {
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			setCurView(position);
			setCurDot(position);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_about_view);

		// Without a connection, sets the shared NetworkReceiver flag and calls the base class's
		// network handler before any view setup.
		if (!isConn(getApplicationContext())) {
			Log.d("Main", "onCreate1");
			NetworkReceiver.noConnectivity = true;

			setNetworkMethod(this);
		}

		// The receiver is registered before init because init's delayed thread and the click
		// handlers send this action. Broadcasts sent before registration would be lost.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("abcdef");
		wifinet = new StoryBroadcastReciver();
		registerReceiver(wifinet, myIntentFilter);

		allpage_relativelayout = (RelativeLayout) findViewById(R.id.allpage_relativelayout);
		guide_img02 = (ImageView) findViewById(R.id.guide_img02);
		guide_img02.setVisibility(View.GONE);
		allpage_relativelayout.setVisibility(View.VISIBLE);
		init();
		// Counted only when init or initWindow resolved a story, since the ident lookup needs
		// story_info.
		if (story_info != null)
			ApiManager.countStory(story_info.get("ident").toString(), "31");
		// 初始化微信，QQ 分享设置
		mcache.put("isFirstTimeVisitPlayPOP", "not");
		initPlatforms();
		
        mController.setAppWebSite(this.getApplicationContext().getString(R.string.app_name));
        
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);

		// Share result callback. Status 200 shows a success toast and requests share points for
		// the current story's id. Any other code only shows a retry toast.
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (stCode == 200) {
					Toast.makeText(StoryPlayPOP.this, "分享成功",
							Toast.LENGTH_SHORT).show();
					addScoreForShare(StoryPlayPOP.this, story_info.get("id")
							.toString());
				} else {
					Toast.makeText(StoryPlayPOP.this, "sorry~分享失败，请重试一次",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	public void init() {

		// -1 means no story source was found, 0 means a story came from the push cache or the
		// "info" extra, and 2 means extras exist without "info". Only 0 starts the delayed
		// auto-play thread below.
		int init=-1;
		Intent intent = this.getIntent();
		// Cached push data wins over intent extras. onDestroy writes a null map under this key, so
		// it does not carry over to the next opening.
		if(mcache.getAsObject("tuisong_info")!=null){
			init=0;
			story_info = (HashMap<String, Object>) mcache
					.getAsObject("tuisong_info");
			Log.d("story_infopop", story_info.toString());
			if (story_info.containsKey("is_vip")) {
				if (story_info.get("is_vip").equals("1")) {
					is_vip_program = 1;
				} else {
					is_vip_program = 0;
				}
			}
			if (PlayerService.mMediaPlayer != null
					&& PlayerService.mMediaPlayer.isPlaying()) {
				HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache
						.getAsObject("play_current_story_info");
			}
			// Making this story the cached current one lets the polling handler compare the
			// playing story against it.
			mcache.put("play_current_story_info", story_info);
		}else if(!intent.equals(null)){
			// Extras may be missing entirely. Then init stays -1 and initWindow falls back to
			// cached stories.
			Bundle b = intent.getExtras();
			if (b!=null) {
				if (b.containsKey("info")) {
					init=0;
					story_info = (HashMap<String, Object>) b
							.getSerializable("info");
					Log.d("story_infopop", story_info.toString());
					if (story_info.containsKey("is_vip")) {
						if (story_info.get("is_vip").equals("1")) {
							is_vip_program = 1;
						} else {
							is_vip_program = 0;
						}
					}
					
					if (PlayerService.mMediaPlayer != null
							&& PlayerService.mMediaPlayer.isPlaying()) {
						HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache
								.getAsObject("play_current_story_info");
					}
					mcache.put("play_current_story_info", story_info);
					Log.d("storyplaytmp", "putplay1:       " + story_info);
				} else {

					// Extras without "info" leave story_info null. initWindow then picks the
					// cached current or recommended story, but no auto-play starts.
					init=2;
				}

			}
		}
		
		// The timer object is created before initWindow, and its task is scheduled only at the end
		// of init, after every view it refreshes exists.
		timer_play = new Timer();
		initWindow();
		sleep_options_select_num = (int) mcache
				.getAsInt("sleep_options_select_num");

		
		// Waits 500 ms, then on the UI thread either starts a story already in the download list
		// (matched by ident) or sends the "play" command through the broadcast so the receiver can
		// check the connection type first.
		Thread background1=new Thread(new Runnable() {

			@Override
		public void run() {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			if(story_info!=null){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
							.getAsObject("cache_download_list");
					boolean have_down_it = false;
					if (aobT != null) {
						for (int i = 0; i < aobT.size(); i++) {
							if (aobT	.get(i).get("ident").equals(story_info.get("ident"))) {
								have_down_it = true;
								break;
							}
						}
					}

					if (have_down_it) {
						Toast.makeText(mContext, "即将播放，请稍后", Toast.LENGTH_LONG)
								.show();
						playMusic(AppConstant.PlayerMag.PLAY_MAG);
					}else{ 
						Intent mIntent = new Intent("abcdef");
						mIntent.putExtra("story_intent_string", "play");
						sendBroadcast(mIntent);
						Log.d("story_info1", "broadcast");
					}

				}

			});}

		}
	});
		
		Log.i("init",":"+init);	
		if(init==1){
			Log.i("play","1");	
			
		}else if(init==0){
			Log.i("downdown123","init=0");	
			// Auto-play only starts when the story came from push data or the "info" extra, never
			// from a cached fallback.
			background1.start();
		}
		// The Timer thread may not touch views, so each tick only posts message 2, and mHandler
		// does the work on the UI thread. The first tick is after 1000 ms and then every 1000 ms.
		timer_play.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	/**
	 * Wires every control and builds the pager. It reads story_info first because nearly every
	 * later step needs it, and most of those steps skip their work while it is null.
	 */
	private void initWindow() {
		sleep_options_select_num = (int) mcache
				.getAsInt("sleep_options_select_num");
		// Fallback order is the cached currently playing story, then the first cached recommended
		// story. If neither exists, story_info stays null.
		if (story_info == null) {
			HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache
					.getAsObject("play_current_story_info");
			if (story_play_tmp != null) {
				story_info = story_play_tmp;
			} else {
				ArrayList<HashMap<String, Object>> story_recommend = (ArrayList<HashMap<String, Object>>) mcache
						.getAsObject("cache_story_recommend");
				if (story_recommend != null) {
					story_info = story_recommend.get(0);
				}

			}

		} else {
			// A story given by init is written back as the current one, which repeats init's own
			// write for the push and extras paths.
			mcache.put("play_current_story_info", story_info);
			if (story_info != null) {
				Log.d("storyplaytmp", "third:       " + story_info);
			}
		}

		// The root layout forwards touches to this detector, and onFling closes the screen on a
		// downward swipe.
		mGestureDetector = new GestureDetector(this, this);
		allpage_relativelayout.setOnTouchListener(this);
		RelativeLayout hide_pop_play_lina = (RelativeLayout) findViewById(R.id.hide_pop_play_lina);
		hide_pop_play_lina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.activity_close);
			}
		});
		LinearLayout hide_pop_share_lina = (LinearLayout) findViewById(R.id.hide_pop_share_lina);
		hide_pop_share_lina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(false, null);
				MobclickAgent.onEvent(getApplicationContext(),
						"story_play_share", "音频页分享");
			}
		});
		imageLoop = (ImageView) findViewById(R.id.imageLoop);
		imageLast = (ImageView) findViewById(R.id.imageLast);
		imagePlay = (ImageView) findViewById(R.id.imagePlay);
		imageNext = (ImageView) findViewById(R.id.imageNext);
		imageTime = (ImageView) findViewById(R.id.imageTime);
		imageDown = (ImageView) findViewById(R.id.imageDown);
		imageLike = (ImageView) findViewById(R.id.imageLike);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar1.setMax(100);
		seekBar1.setProgress(0);
		seekBar1.setOnSeekBarChangeListener(seekbarChangeListener);

		// Loop mode is kept only in the cache as "all" or "single" and defaults to "all". The
		// click handler reads the cached value again each time, so it always toggles the stored
		// mode, not the icon.
		String play_loop_state = mcache
				.getAsString("play_loop_state");
		if (play_loop_state == null) {
			play_loop_state = "all";
			mcache.put("play_loop_state", "all");
		}
		if (play_loop_state.equals("all")) {
			imageLoop.setImageResource(R.drawable.icon_pop_loop_all);
		} else {
			imageLoop.setImageResource(R.drawable.icon_pop_loop_single);
		}
		imageLoop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mcache.getAsString("play_loop_state").equals("all")) {
					Toast.makeText(StoryPlayPOP.this, "更改为单集循环播放",
							Toast.LENGTH_SHORT).show();
					imageLoop.setImageResource(R.drawable.icon_pop_loop_single);
					mcache.put("play_loop_state", "single");
				} else {
					Toast.makeText(StoryPlayPOP.this, "更改为列表播放",
							Toast.LENGTH_SHORT).show();
					imageLoop.setImageResource(R.drawable.icon_pop_loop_all);
					mcache.put("play_loop_state", "all");
				}
				MobclickAgent.onEvent(getApplicationContext(),
						"story_play_loop", "音频页循环播放");
			}
		});

		// The sleep timer picker has six choices with indexes 0 to 5. The chosen index and a fresh
		// start time are stored in the cache, and action 88 is sent to the player service.
		pwOptions = new OptionsPopupWindow(this);

		options1Items.add("不限制");

		options1Items.add("只听1集");
		options1Items.add("20分钟");
		options1Items.add("30分钟");
		options1Items.add("60分钟");
		options1Items.add("90分钟");
		pwOptions.setPicker(options1Items);
		// Negative stored indexes are clamped to 0 so the picker opens on the first choice.
		int options_select_num = (int) mcache
				.getAsInt("sleep_options_select_num");
		if (options_select_num < 0) {
			options_select_num = 0;
		}
		// Stamps a start time only when none is stored (any value below 1), so an earlier
		// sleep-timer start is kept.
		if (mcache.getAsLong("play_start_time") < 1) {
			long play_start_time = System.currentTimeMillis();
			mcache.put("play_start_time", play_start_time);
		}
		pwOptions.setSelectOptions(options_select_num);

		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						mcache.put("sleep_options_select_num", options1);
						mcache.put("play_start_time",
								System.currentTimeMillis());
						// Indexes 2 to 5 (the 20 to 90 minute choices) set timing_detect_flag to
						// 1. Index 0 (no limit) and index 1 (one episode) set it to 0.
						if (options1 > 1) {
							mcache.put("timing_detect_flag", (long) 1);
						} else {
							mcache.put("timing_detect_flag", (long) 0);
						}
						playMusic(88);
					}
				});

		imageTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(),
						"story_play_time", "定时播放");
				pwOptions.showAtLocation(imageTime, Gravity.BOTTOM, 0, 0);
			}
		});
		// A story counts as downloaded when any entry of cache_download_list has the same ident.
		// The same scan is repeated in several handlers below.
		ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_download_list");
		boolean have_down_it = false;
		if (aobT != null) {
			for (int i = 0; i < aobT.size(); i++) {
				HashMap<String, Object> tmp = aobT
						.get(i);
				if (story_info != null && tmp.get("ident").equals(story_info.get("ident"))) {
					have_down_it = true;
					break;
				}
			}
		}

		// A downloaded story gets the selected icon; the click listener is attached in either
		// case, since the shown story can change later.
		if (have_down_it) {
			imageDown.setImageResource(R.drawable.icon_pop_down_sel);
		}
		{
			// With a network, the handler re-checks the download list on each click. Stories not
			// yet downloaded send "download" through the broadcast, so the receiver can ask before
			// using mobile data. Downloaded ones only show a toast.
			imageDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Context context_this = StoryPlayPOP.this;
					if (checkNetworkAvailable(context_this)) {
						ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
								.getAsObject("cache_download_list");
						boolean have_down_it = false;
						if (aobT != null) {
							for (int i = 0; i < aobT.size(); i++) {
								if (aobT.get(i).get("ident")
										.equals(story_info.get("ident"))) {
									have_down_it = true;
									break;
								}
							}
						}

						if (!have_down_it) {
							Log.d("story_infodown:", story_info.toString());
							Intent mIntent = new Intent("abcdef");
							mIntent.putExtra("story_intent_string", "download");
							sendBroadcast(mIntent);

						} else {
							Toast.makeText(StoryPlayPOP.this, "已下载！",
									Toast.LENGTH_SHORT).show();
						}
					} else if (!checkNetworkAvailable(context_this)) {
						Toast.makeText(StoryPlayPOP.this, "当前无网络，请联网后继续使用~",
								Toast.LENGTH_SHORT).show();
					}
					MobclickAgent.onEvent(getApplicationContext(),
							"story_play_download", "音频页下载");
				}
			});
		}

		// A user with sso_id below 1 gets the empty heart and "0" without a request. Otherwise
		// IsCollected asks the server. If myInfoBean is null, neither runs and story_is_collected
		// stays null.
		if (userBean.myInfoBean != null) {
			if (userBean.myInfoBean.getSso_id() < 1) {
				imageLike.setImageResource(R.drawable.icon_pop_like);
				story_is_collected = "0";
			} else {
				IsCollected();
			}
		}
		// VIP stories hide like and download. Stories without an is_vip key show both. An is_vip
		// value other than "1" leaves visibility unchanged.
		if (story_info != null) {
			if (story_info.containsKey("is_vip")) {
				if (story_info.get("is_vip").equals("1")) {
					imageLike.setVisibility(View.GONE);
					imageDown.setVisibility(View.GONE);
				}

			} else {
				imageLike.setVisibility(View.VISIBLE);
				imageDown.setVisibility(View.VISIBLE);
			}
		}
		// Logged-out users are sent to Login. Otherwise the collected flag toggles: "0" calls
		// addCollection and sets "1" at once, while the filled icon waits for the server reply.
		// "1" requests deletion and resets the icon and flag without waiting.
		imageLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkNetworkAvailable(StoryPlayPOP.this)) {
					if (userBean.myInfoBean.getSso_id() < 1) {

						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								Login.class);
						startActivity(intent);
					} else {
						if (story_is_collected.equals("0")) {
							addCollection();
							story_is_collected = "1";
						} else if (story_is_collected.equals("1")) {
							ApiManager.deleteCollectionList(story_info.get("id")
									.toString(), "", "");
							imageLike.setImageResource(R.drawable.icon_pop_like);
							Toast.makeText(StoryPlayPOP.this, "节目已取消收藏",
									Toast.LENGTH_SHORT).show();
							story_is_collected = "0";
						}
					}
				} else if (!checkNetworkAvailable(StoryPlayPOP.this)) {
					Toast.makeText(StoryPlayPOP.this, "当前无网络，请联网后继续使用~",
							Toast.LENGTH_SHORT).show();
				}
				MobclickAgent.onEvent(getApplicationContext(),
						"story_play_favorite", "音频页收藏");

			}
		});
		// For a downloaded story, an existing player is toggled with PLAY_PAUSE and a missing one
		// is started with PLAY_MAG. Stories not downloaded send "play2" through the broadcast for
		// the network check.
		imagePlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
						.getAsObject("cache_download_list");
				boolean have_down_it = false;
				if (aobT != null) {
					for (int i = 0; i < aobT.size(); i++) {
						if (aobT.get(i).get("ident")
								.equals(story_info.get("ident"))) {
							have_down_it = true;
							break;
						}
					}
				}

				if (have_down_it) {
					if (PlayerService.mMediaPlayer != null) {
						if (PlayerService.mMediaPlayer.isPlaying()) {
							MobclickAgent.onEvent(getApplicationContext(),
									"story_play_pause", "音频页暂停");
						} else {
							MobclickAgent.onEvent(getApplicationContext(),
									"story_play_play", "音频页播放");
						}
						playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
					} else {
						Toast.makeText(mContext, "即将播放，请稍后", Toast.LENGTH_LONG)
								.show();
						playMusic(AppConstant.PlayerMag.PLAY_MAG);
					}
				} else {
					Intent mIntent = new Intent("abcdef");
					mIntent.putExtra("story_intent_string", "play2");
					sendBroadcast(mIntent);
				}
			}
		});

		// pospos is set to the last aalist entry whose title equals the current one. The
		// first-item toast is reached only inside the download-list loop, so it shows only when
		// that list has at least one entry. With no download list, the "play_prev" broadcast is
		// sent.
		imageLast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < aalist.size(); i++) {
					if (aalist.get(i).get("title")
							.equals(story_info.get("title"))) {
						pospos = i;
					}
				}
				ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
						.getAsObject("cache_download_list");
				boolean have_down_it = false;
				if (aobT != null) {
					for (int i = 0; i < aobT.size(); i++) {
						HashMap<String, Object> tmp = aobT
								.get(i);
						// At index 0 the handler stops before reading pospos - 1.
						if (pospos == 0) {
							Toast.makeText(mContext, "已经是第一首了哦~~",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (tmp.get("ident").equals(
									aalist.get(pospos - 1).get("ident"))) {
								have_down_it = true;
								break;
							}
						}

					}
				}

				if (have_down_it) {
					playMusic(21);
					MobclickAgent.onEvent(getApplicationContext(),
							"story_play_prev", "音频页播放前一个");
				} else {
					Intent mIntent = new Intent("abcdef");
					mIntent.putExtra("story_intent_string", "play_prev");
					sendBroadcast(mIntent);
				}
			}
		});
		// Mirrors the previous button using posposMax: the last-item check, the item at pospos +
		// 1, action 22, or the "play_next" broadcast.
		imageNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < aalist.size(); i++) {
					if (aalist.get(i).get("title")
							.equals(story_info.get("title"))) {
						pospos = i;
					}
				}
				ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
						.getAsObject("cache_download_list");
				boolean have_down_it = false;
				if (aobT != null) {
					for (int i = 0; i < aobT.size(); i++) {
						HashMap<String, Object> tmp = aobT
								.get(i);
						if (posposMax == pospos) {
							Toast.makeText(mContext, "已经是最后一首了哦~~",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (tmp.get("ident").equals(
									aalist.get(pospos + 1).get("ident"))) {
								have_down_it = true;
								break;
							}
						}

					}
				}

				if (have_down_it) {
					playMusic(22);
					MobclickAgent.onEvent(getApplicationContext(),
							"story_play_next", "音频页播放下一个");
				} else {
					Intent mIntent = new Intent("abcdef");
					mIntent.putExtra("story_intent_string", "play_next");
					sendBroadcast(mIntent);
				}
			}
		});

		// Page 0 is the scrollable description, page 1 the cover and page 2 the episode list.
		// setCurView's bound of 3 relies on this count.
		views = new ArrayList<View>();
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int all_height = dm.heightPixels;
		// The description view is built in code, and its height is the screen height minus
		// DensityUtil.dip2px(345), so it scrolls inside the pager.
		story_info_content = new TextView(StoryPlayPOP.this);

		story_info_content.setTextColor(Color.WHITE);
		story_info_content.setTextSize(14);
		story_info_content.setVerticalScrollBarEnabled(true);
		story_info_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		story_info_content.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		story_info_content.setHeight(all_height - DensityUtil.dip2px(this, 345));
		story_info_content.setPadding(20, 0, 20, 0);
		if (story_info != null && story_info.containsKey("content")) {
			if (story_info.containsKey("iscenter")
					&& story_info.get("iscenter").equals("1")) {
				story_info_content.setGravity(Gravity.CENTER);
			}
			story_info_content.setText(story_info.get("content").toString());
		}

		views.add(story_info_content);
		story_info_title = (TextView) findViewById(R.id.story_info_title);
		story_info_theme = (TextView) findViewById(R.id.story_info_theme);
		play_time_start = (TextView) findViewById(R.id.play_time_start);
		play_time_end = (TextView) findViewById(R.id.play_time_end);
		if (story_info != null) {
			story_info_title.setText(story_info.get("title").toString());
			if (story_info.containsKey("catename")) {
				story_info_theme.setText(story_info.get("catename").toString());
			}
		}

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, all_height
						- DensityUtil.dip2px(this, 400));
		// The cover page holds RotationImageView, which starts and stops its animation with the
		// play state. It shows the "nopic" drawable until a remote image loads.
		View imgView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_pop_playimg, null);
		imgView.setLayoutParams(mParams);
		mRotateImageView = (RotationImageView) imgView
				.findViewById(R.id.play_pop_image);
		mRotateImageView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mRotateImageView.setImageBitmap(getRoundedCornerBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.nopic),
				0));
		zoomratio = dm.density / 3.0;
		// 图片资源状况

		if (story_info != null) {
			// A missing image gets the default URL. Values shorter than 10 characters are replaced
			// by the cached theme image for cate_id, or by the default URL. Longer values are
			// displayed directly. A value of exactly 10 characters matches neither branch and is
			// left as it is.
			if (!story_info.containsKey("image")) {
				story_info.put("image",
						"http://media.storyapp.example/f7/img/nopic.jpg");
			} else {
				if (story_info.get("image").toString().length() < 10) {

					if (story_info.get("cate_id") != null) {
						ThemeCateBean theme = (ThemeCateBean) mcache
								.getAsObject("theme_cate_"
										+ (Integer.valueOf(story_info.get(
												"cate_id").toString())));
						if (theme != null) {
							story_info.put("image", theme.getImage());
							Log.i("pop_image", story_info.get("image")
									.toString());
						} else {
							story_info
									.put("image",
											"http://media.storyapp.example/f7/img/nopic.jpg");
						}
					} else {
						story_info.put("image",
								"http://media.storyapp.example/f7/img/nopic.jpg");
					}
				} else if (story_info.get("image").toString().length() > 10) {
					Log.i("pop_image",
							"story: " + story_info.get("image").toString());
					// When loading finishes, the cover is resized to a square half the screen
					// width and rounded with radius 0. For example, a 1080 px wide screen gives a
					// 540 by 540 bitmap.
					imageLoader.displayImage(
							story_info.get("image").toString(),
							mRotateImageView, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// 处理图片

									Log.i("pop_image", "imageUri: " + imageUri);
									ViewGroup.LayoutParams para;
									para = mRotateImageView.getLayoutParams();
									WindowManager wm = StoryPlayPOP.this
											.getWindowManager();
									int imagewidth1 = wm.getDefaultDisplay()
											.getWidth();
									if (imagewidth1 != 0) {
										para.width = imagewidth1 / 2;

										para.height = para.width;
										mRotateImageView.setLayoutParams(para);
										Bitmap bitmap = getRoundedCornerBitmap(
												Bitmap.createScaledBitmap(
														loadedImage, para.width,
														para.height, true), 0);
										mRotateImageView.setImageBitmap(bitmap);
									}

								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}
							});
				}

			}

		}
		// A second request through loadImage with the shared options. When it completes, it
		// applies the same half-width square resize, so whichever load finishes last sets the
		// bitmap.
		if (story_info != null && story_info.get("image").toString().length() > 10) {
			imageLoader.loadImage(story_info.get("image").toString(), options,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 处理图片
							ViewGroup.LayoutParams para;
							para = mRotateImageView.getLayoutParams();

							WindowManager wm = StoryPlayPOP.this
									.getWindowManager();
							int imagewidth1 = wm.getDefaultDisplay().getWidth();
							if (imagewidth1 != 0) {
								para.width = imagewidth1 / 2;
								para.height = para.width;
								mRotateImageView.setLayoutParams(para);
								Bitmap bitmap = getRoundedCornerBitmap(
										Bitmap.createScaledBitmap(loadedImage,
												para.width, para.height, true),
										0);
								mRotateImageView.setImageBitmap(bitmap);
							}

						}

					});
		}
		views.add(imgView);

		View listView = LayoutInflater.from(this).inflate(
				R.layout.activity_pop_story_list, null);
		RelativeLayout mainBody = (RelativeLayout) this
				.findViewById(R.id.mainBody);
		RelativeLayout playControl = (RelativeLayout) this
				.findViewById(R.id.playControl);
		// Uses the container heights as they are at this point. The list's height is overwritten
		// further down anyway.
		LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mainBody.getHeight()
						- playControl.getHeight() - 50);

		listItemAdapter = new PlayPOPAdapter(this, null);
		XListView mListView1 = (XListView) listView
				.findViewById(R.id.listView1);

		xlistview_linearlayout = (LinearLayout) mListView1
				.findViewById(R.id.xlistview_linearlayout);
		xlistview_linearlayout.setBackgroundColor(Color.parseColor("#FF7393"));
		mListView1.setAdapter(listItemAdapter);
		mListView1.setPullLoadEnable(false);
		mListView1.setPullRefreshEnable(false);
		mListView1.setLayoutParams(mParams2);
		// The episode list comes from the cache key "vip_theme_story_list_<cate_id>" or
		// "theme_story_list_<cate_id>". A cache hit fills the adapter at once. A miss starts a
		// request plus a polling timer.
		boolean need_getdata = true;
		String kname;
		if (story_info != null) {
			if (story_info.containsKey("is_vip")) {
				if (story_info.get("is_vip").equals("1")) {
					is_vip_program = 1;
				}
			} else {
				is_vip_program = 0;
			}
			if (is_vip_program == 1) {
				kname = "vip_theme_story_list_"
						+ (Integer.valueOf(story_info.get("cate_id")
								.toString()));
			} else {
				kname = "theme_story_list_"
						+ (Integer.valueOf(story_info.get("cate_id")
								.toString()));
			}

			Log.d("storyliststory", kname);
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
					.getAsObject(kname);
			if (dataListTmp != null) {
				Log.d("dataListTmpdataListTmp", dataListTmp.toString());
				listItemAdapter.setData(dataListTmp);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				need_getdata = false;
			}
			if (need_getdata) {
				// The per-category sort order defaults to "ASC" when nothing is cached. A cached
				// value other than "ASC" or "DESC" leaves order_str null.
				String mcache_order = mcache.getAsString("order_cate_"
						+ story_info.get("cate_id").toString());
				String order_str = null;
				if (mcache_order != null) {
					if (mcache_order.equals("ASC")) {
						order_str = "ASC";
					} else if (mcache_order.equals("DESC")) {
						order_str = "DESC";
					}
				} else {
					order_str = "ASC";
				}

				if (is_vip_program == 1) {
					getVIPStoryList(story_info.get("cate_id").toString());
				} else {
					ApiManager.getStoryList(mcache, (Integer.valueOf(story_info
							.get("cate_id").toString())), order_str);
				}
				// The request result arrives asynchronously in the cache. This task checks every
				// 2000 ms, after a first 10 ms delay, and posts message 1 once the key holds data.
				timer1 = new Timer();
				timer1.schedule(new TimerTask() {
					@Override
					public void run() {

						// have_no ends true only when the list is in the cache, which is the case
						// that posts the message.
						boolean have_no = true;
						String kname;
						if (is_vip_program == 1) {
							kname = "vip_theme_story_list_"
									+ (Integer.valueOf(story_info.get("cate_id")
											.toString()));
						} else {
							kname = "theme_story_list_"
									+ (Integer.valueOf(story_info.get("cate_id")
											.toString()));
						}
						Object dataCache = mcache
								.getAsObject(kname);
						if (dataCache == null) {
							have_no = false;
						}

						if (have_no) {
							final Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}
				}, 10, 2000);
			}
		}
		// Final list height is the screen height minus DensityUtil.dip2px(337), replacing the
		// height set in mParams2.
		ViewGroup.LayoutParams params = mListView1.getLayoutParams();
		params.height = all_height - DensityUtil.dip2px(this, 337);
		mListView1.setLayoutParams(params);

		views.add(listView);

		// The pager container is sized to the full screen width, and to the screen height minus
		// dip2px(180), dip2px(44) and dip2px(100).
		linearlayoutvp = (LinearLayout) findViewById(R.id.linearlayoutvp);
		ViewGroup.LayoutParams para;
		para = linearlayoutvp.getLayoutParams();
		WindowManager wm = getWindowManager();
		int imagewidth1 = wm.getDefaultDisplay().getWidth();
		int imageheight1 = wm.getDefaultDisplay().getHeight();
		if (imagewidth1 != 0) {
			para.width = imagewidth1;
			para.height = imageheight1 - DensityUtil.dip2px(this, 180)
					- DensityUtil.dip2px(this, 44)
					- DensityUtil.dip2px(this, 100);
			linearlayoutvp.setLayoutParams(para);
		}

		vp = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views);

		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Each dot's tag is its page index, which dotClickListener parses back into an int.
		dots = new ImageView[views.size()];

		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(dotClickListener);
			dots[i].setTag(i);
		}

		// Dot 0 is disabled first so that setCurDot(1) has a different current index. Dot 1 then
		// becomes disabled, dot 0 is re-enabled, and the cover page is shown.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
		setCurView(1);
		setCurDot(1);

	}

	/**
	 * Returns true at the first network that is CONNECTED and of type WIFI or MOBILE. Connected
	 * networks of other types are skipped, and a null manager or info array gives false.
	 */
	public boolean checkNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if(info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = info[i];
                        if (null != netWorkInfo) {
                            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                return true;
                            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

	/**
	 * All touches go to the gesture detector. onDown returns true, so the detector keeps receiving
	 * the stream that onFling needs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the dots in sync when the user swipes pages.
	 */
	@Override
	public void onPageSelected(int position) {

		setCurDot(position);
	}

	/**
	 * Runs on the UI thread. Message 1 loads the fetched episode list. Message 2 refreshes the
	 * playback display and follows story changes made by the player.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// timer1 is cancelled first so that no further list polls are posted once data has
			// arrived.
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				if (story_info != null) {
					String kname;
					if (is_vip_program == 1) {
						kname = "vip_theme_story_list_"
								+ (Integer.valueOf(story_info.get("cate_id")
										.toString()));
					} else {
						kname = "theme_story_list_"
								+ (Integer.valueOf(story_info.get("cate_id")
										.toString()));
					}
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
							.getAsObject(kname);

					if (dataListTmp != null) {
						listItemAdapter.setData(dataListTmp);
						listItemAdapter.notifyDataSetChanged();
					}
				}
			} else if (msg.what == 2) {
				// While playing, the seek bar max becomes the duration in ms, so progress,
				// onProgressChanged's seekTo and the saved last position all use milliseconds.
				if (PlayerService.mMediaPlayer != null) {
					if (PlayerService.mMediaPlayer.isPlaying()) {
						int total = PlayerService.mMediaPlayer.getDuration();
						int now = PlayerService.mMediaPlayer
								.getCurrentPosition();
						play_time_start.setText(ShowTime(now));
						play_time_end.setText(ShowTime(total));
						seekBar1.setProgress(now);
						seekBar1.setMax(total);
						imagePlay.setImageResource(R.drawable.icon_pop_pause);
						if (!mRotateImageView.isPlaying()) {
							mRotateImageView.startAnimate();
						}
						HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache
								.getAsObject("play_current_story_info");
						if (story_play_tmp != null) {

							if (story_play_tmp.containsKey("is_vip")) {
								if (story_play_tmp.get("is_vip").equals("1")) {
									is_vip_program = 1;
								} else {
									is_vip_program = 0;
								}
							}
							// Only a VIP story played by a user whose cached is_vip is not 1
							// advances the counter that opens the invitation at 25.
							if (is_vip_program == 1) {

								int is_vip = (int) mcache.getAsInt("is_vip");
								Log.d("userisvip", String.valueOf(is_vip));
								if (is_vip != 1) {

									if (vip_pop_cnt == 25) {
										vip_apply_pop();
									}
									vip_pop_cnt++;
								}

							}
							Log.d("storyplaytmp", "forth:       "
									+ story_info);
							// If the player is on a different story (by ident), for example after
							// prev, next or an auto-advance, the screen takes over that story's
							// title, content and category and redraws the list highlight.
							if (!story_play_tmp.get("ident").toString()
									.equals(story_info.get("ident").toString())) {
								story_info = story_play_tmp;
								story_info_title.setText(story_info.get("title")
										.toString());
								story_info_content.setText(story_info.get(
										"content").toString());
								if (story_info.containsKey("catename")) {
									story_info_theme.setText(story_info.get(
											"catename").toString());
								}

								listItemAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// When paused or stopped, the duration and last position saved under
						// story_play_duration_<id> and story_play_last_<id> are shown, but only
						// when both are above 0.
						int total = (int) mcache
								.getAsInt("story_play_duration_"
										+ story_info.get("id").toString());
						int now = (int) mcache.getAsInt("story_play_last_"
								+ story_info.get("id").toString());

						if (now > 0 && total > 0) {
							Log.d("play_storyinfo", "msg=2 total:" + total
									+ "       now:" + now);
							play_time_start.setText(ShowTime(now));
							play_time_end.setText(ShowTime(total));
							seekBar1.setProgress(now);
							seekBar1.setMax(total);
						}
						if (imagePlay != null) {
							imagePlay
									.setImageResource(R.drawable.icon_pop_play);
						}
						if (mRotateImageView != null) {
							mRotateImageView.stopAnimate();
						}
					}
				} else {
					if (mRotateImageView != null)
						mRotateImageView.stopAnimate();
				}

			}
		}
	};

	/**
	 * Every player command goes through here: the integer action travels as the "MSG" extra, and
	 * startService delivers it to PlayerService.
	 */
	public void playMusic(int action) {// play status

		Intent intent = new Intent();
		intent.putExtra("MSG", action);
		intent.setClass(this, PlayerService.class);
		Log.d("msgwhatttt", "action:" + action);
		startService(intent);
	}

	/**
	 * Shows the VIP invitation in a new dialog each call. Both the close and the accept button
	 * dismiss it and reset vip_pop_cnt, so the count can reach 25 again.
	 */
	public void vip_apply_pop() {
		final Dialog mdialog;
		mdialog = new Dialog(this, R.style.alert_dialog);
		Log.d("shownstate", String.valueOf(mdialog.isShowing()));

		View BriefIntroView = LayoutInflater.from(this).inflate(
				R.layout.item_pop_vip_invitation, null);
		new AlertDialog.Builder(this).setCancelable(false);

		if (!mdialog.isShowing()) {
			mdialog.getWindow().setContentView(BriefIntroView);
			mdialog.show();
		}
		ImageView vip_pop_close_btn = (ImageView) BriefIntroView
				.findViewById(R.id.vip_pop_close_btn);
		vip_pop_close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mdialog.dismiss();
				vip_pop_cnt = 0;
			}
		});
		ImageView vip_access_btn = (ImageView) BriefIntroView
				.findViewById(R.id.vip_access_btn);
		vip_access_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mdialog.dismiss();
				vip_pop_cnt = 0;

			}
		});
	}

	/**
	 * Ignores positions outside 0 to 2, the three pager pages.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= 3) {
			return;
		}
		Log.d("cur", position + "");
		vp.setCurrentItem(position);
	}

	/**
	 * Ignores out-of-range positions and the already current one. Otherwise it disables the new
	 * dot and re-enables the previous dot.
	 */
	private void setCurDot(int position) {
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		this.dots[position].setEnabled(false);
		this.dots[currentIndex].setEnabled(true);
		Log.d("cur2", position + "");
		currentIndex = position;

	}

	/**
	 * Dragging pauses the player directly, each user move seeks the player, and releasing stores
	 * the position and sends PLAY_PAUSE. Without a player, releasing starts playback instead.
	 */
	private OnSeekBarChangeListener seekbarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			MobclickAgent.onEvent(getApplicationContext(), "story_play_seek",
					"滑动进度条");
			if (PlayerService.mMediaPlayer != null) {
				// The released position (ms) is saved under story_play_last_<id> before
				// PLAY_PAUSE, and the paused branch of message 2 reads the same key.
				mcache.put(
						"story_play_last_" + story_info.get("id").toString(),
						seekBar.getProgress());
				playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
				Log.d("moveseek", "moveseek:" + seekBar.getProgress());
			} else {
				Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后", Toast.LENGTH_LONG)
						.show();
				playMusic(AppConstant.PlayerMag.PLAY_MAG);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i("xxx", "start:" + seekBar.getProgress());
			if (PlayerService.mMediaPlayer != null) {
				PlayerService.mMediaPlayer.pause();

			}
		}

		// Only user drags seek. Stories whose filename is "no" are not seeked.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser && PlayerService.mMediaPlayer != null) {
				if (!story_info.get("filename").toString().equals("no")) {
					PlayerService.mMediaPlayer.seekTo(progress);
					Log.d("moveseek", "moveseek_seekto:" + progress);
				}
			}

		}

	};

	private DataHelper dataHelper = null;

	/**
	 * Creates the database helper lazily on first call and returns the same instance afterwards.
	 */
	protected DataHelper getHelper() {

		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	/**
	 * True when cache_collection_story_list has an entry with the same id as story_info.
	 */
	private boolean checkCollection() {
		ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_collection_story_list");
		if (aobT != null) {
			for (int i = 0; i < aobT.size(); i++) {
				if (aobT.get(i).get("id").equals(story_info.get("id"))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Posts the "story_savecollection" request with type "favorite" and the story id. Only a
	 * response without a parse error turns the icon to filled and shows a toast. Errors while
	 * building or handling are caught and ignored.
	 */
	public void addCollection() {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object().key("uuid").value(userBean.myInfoBean.getUuId())
					.key("os").value("android").key("uid")
					.value(userBean.myInfoBean.getUserId()).endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("type").value("favorite").key("story_id")
					.value(story_info.get("id").toString()).endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_savecollection", mJson2
					.toString()));
			ClientPost(mJson2.toString(), "story_savecollection",
					new StringCallback() {
						@Override
						public void onResponse(String response) {

							Log.v("response",  response + "");
							errorTest(response, "story_savecollection");
							if (!ParseResultBean.getIsErrorExist()) {
								// 3) 数据处理
								try {
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										JSONObject mJson3 = new JSONObject(
												ParseResultBean.getResultDate());
										Toast.makeText(StoryPlayPOP.this, "节目已收藏",
												Toast.LENGTH_SHORT).show();
										imageLike
												.setImageResource(R.drawable.icon_pop_like_sel);
									}
								} catch (Exception e) {
									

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
	 * A move of more than 20 px upward is consumed with no action, and more than 20 px downward
	 * closes the screen. For example, a fling from y=500 to y=530 is 30 px down, so the screen
	 * finishes.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getY() - e2.getY() > 20) { // 向上滑
			return true;
		} else if (e2.getY() - e1.getY() > 20) { // 向下滑
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			return true;
		}
		return false;
	}

	/**
	 * Returning true claims the gesture so that later fling events reach this detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Shows the episode list. Its data list is shared with the outer aalist, and the click handler
	 * switches, plays and refreshes the current story.
	 */
	public class PlayPOPAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, Object>> list;
		private LayoutInflater inflater;
		Async asyncTask = null;
		Map<String, Async> map = null;

		public PlayPOPAdapter(Context context,
				ArrayList<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/**
		 * Assigning aalist here keeps the prev, next and updateView searches on the same list the
		 * user sees.
		 */
		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
			aalist = list;
		}

		public int getCount() {

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {

			return list.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView.
		 */
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_pop_story, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_subname = (TextView) view.findViewById(R.id.item_subname);
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.story_item_bg = (RelativeLayout) view
					.findViewById(R.id.story_item_bg);
			holder.popstory_view = view.findViewById(R.id.popstory_view);

			// Side effect: each render updates posposMax and pospos, so pospos holds the last
			// rendered row until a title search overwrites it.
			posposMax = list.size() - 1;
			pospos = position;
			HashMap<String, Object> cBean = list.get(position);
			if (cBean != null) {

				String name = cBean.get("title").toString();
				holder.name.setText(name);
				holder.item_subname.setText(cBean.get("duration").toString());
				String m3uFile = cBean.get("filename").toString();
				Log.d("isvideoisvideo", m3uFile);
				// Rows whose filename ends with ".mp4" hide their background and divider view.
				if(m3uFile.endsWith(".mp4")){
					holder.story_item_bg.setVisibility(View.GONE);
					holder.popstory_view.setVisibility(View.GONE);
					}
			}

			// The row with the same id as story_info gets the rounded highlight background.
			if (cBean.get("id").equals(story_info.get("id"))) {

				holder.story_item_bg
						.setBackgroundResource(R.drawable.rounded_pop_story_bg);

			}
			view.setTag(position);

			view.setOnClickListener(onClickListener);
			return view;
		}

		/**
		 * A row tap makes that item current unless its filename is "no", which opens the VIP
		 * invitation instead. It then starts playback and refreshes the like state, the download
		 * icon and the list.
		 */
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> cBean = list.get(pos);
				Log.d("cBean1cBean1", cBean.toString());
				if (cBean != null) {
					if (!cBean.get("filename").equals("no")) {
						mcache.put("play_current_story_info", cBean);
						story_info = cBean;
						if (isConn(getApplicationContext())) {
							updateView();
						}
						Log.d("story_info.get(content).toString()", story_info
								.get("content").toString());

						if (story_info.containsKey("catename")) {
							story_info_theme.setText(story_info
									.get("catename").toString());
						}
						String m3uFile = story_info.get("filename").toString();
						Log.d("isvideoisvideo", m3uFile);
						// For ".mp4" items, the category's cached order decides the action: "ASC"
						// or no cached order sends 22, and "DESC" sends 21.
						if (m3uFile.endsWith(".mp4")) {
							if (mcache.getAsString("order_cate_"
									+ story_info.get("cate_id").toString()) != null) {
								order_flag = mcache.getAsString(
										"order_cate_"
												+ story_info.get("cate_id")
														.toString()).toString();
								if (order_flag.equals("ASC")) {
									playMusic(22);
								} else if (order_flag.equals("DESC")) {
									playMusic(21);
								}
							} else {
								playMusic(22);
							}
						} else if (m3uFile.equals("no")) {
							vip_apply_pop();
						} else {
							// Other items play directly when downloaded. Otherwise the "play"
							// command goes through the broadcast for the network check.
							ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
									.getAsObject("cache_download_list");
							boolean have_down_it = false;
							if (aobT != null) {
								for (int i = 0; i < aobT.size(); i++) {
									if (aobT.get(i)
											.get("ident")
											.equals(story_info.get("ident"))) {
										have_down_it = true;
										break;
									}
								}
							}
							if (have_down_it) {
								Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后",
										Toast.LENGTH_LONG).show();
								playMusic(AppConstant.PlayerMag.PLAY_MAG);
							} else {
								Intent mIntent = new Intent("abcdef");
								mIntent.putExtra("story_intent_string", "play");
								sendBroadcast(mIntent);

							}
						}
						// Unlike initWindow, this reads myInfoBean without a null check.
						if (userBean.myInfoBean.getSso_id() < 1) {
							imageLike.setImageResource(R.drawable.icon_pop_like);
							story_is_collected = "0";
						} else {
							IsCollected();
						}
						// The download icon is set both ways here, because the current story has
						// just changed.
						ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
								.getAsObject("cache_download_list");
						boolean have_down_it = false;
						if (aobT != null) {
							for (int i = 0; i < aobT.size(); i++) {
								if (aobT.get(i).get("ident")
										.equals(story_info.get("ident"))) {
									have_down_it = true;
									break;
								}
							}
						}
						if (have_down_it) {
							imageDown
									.setImageResource(R.drawable.icon_pop_down_sel);
						} else {
							imageDown.setImageResource(R.drawable.icon_pop_down);
						}
						Log.d("msgwhatttt", "listitemadapternotify");
						listItemAdapter.notifyDataSetChanged();
					} else {
						vip_apply_pop();
					}
				}
				MobclickAgent.onEvent(getApplicationContext(),
						"story_play_listclick", "播放页右侧列表节目点击");

			}
		};

		/**
		 * Row view holder. getView fills only name, item_subname, imageView1, story_item_bg and
		 * popstory_view.
		 */
		private class ViewHoder {
			TextView name;
			TextView item_subname;
			TextView item_sound_time;
			ImageView imageViewDown;
			ImageView imageView1;
			ImageView iv_item_new;
			ImageView iv_item_video;
			RelativeLayout story_item_bg;
			View popstory_view;
		}
	}

	private GestureDetector mGestureDetector;
	private SocializeListeners.SnsPostListener mSnsPostListener;

	/**
	 * Converts ms to "mm:ss". Hours are computed but not printed, and minutes wrap at 60:
	 * 3,725,000 ms is 3725 s, which gives minute 62 % 60 = 2 and second 5, so "02:05".
	 */
	public String ShowTime(int time) {
		time /= 1000;// milliseconds to seconds
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}


	
    /**
     * Posts message 2 at once so returning to the screen refreshes its state without waiting for
     * the next timer tick.
     */
    @Override  
    protected void onResume() {  
        super.onResume();  
        final Message msg = Message.obtain();
		msg.what = 2;
		mHandler.sendMessage(msg);
		Log.i("play_storyinfo", "onResume");  
    }  
    
    @Override  
    protected void onStart() {  
        super.onStart();  
        Log.i("play_storyinfo", "onstart"); 
         
    }  
      
    /**
     * Unregisters the receiver, cancels timer_play when the marker key from onCreate is present,
     * always cancels timer1, and writes a null map under tuisong_info, the first source init
     * checks.
     */
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        if(wifinet != null) {
			unregisterReceiver(wifinet);
        }
        if(mcache.getAsString("isFirstTimeVisitPlayPOP") != null){
        	if(timer_play != null) {
        		timer_play.cancel();
        		timer_play = null;
        	}
        }
        if (timer1 != null) {
        	timer1.cancel();
        	timer1 = null;
        }
        HashMap<String, Object> map = null;
        mcache.put("tuisong_info", map);
    }  

    @Override  
    protected void onPause() {  
        super.onPause();  
        Log.i("play_storyinfo", "onpause");  
    }  

	/**
	 * Back finishes the screen only when the marker key written in onCreate is non-null. super is
	 * not called, so the default back handling does not run.
	 */
	@Override
	public void onBackPressed() {
		if(mcache.getAsString("isFirstTimeVisitPlayPOP") != null){
			finish();
		}
	}
	/**
	 * Posts the story id as "story_checkcollection". An "isexist" of "1" sets the filled icon and
	 * "1", and "0" sets the empty icon and "0". Other values leave both unchanged. Afterwards it
	 * posts message 6 to mHandler.
	 */
	public void IsCollected() {
		try {
			mJson = new JSONStringer().object().key("uuid")
					.value(userBean.myInfoBean.getUuId()).key("uid")
					.value(userBean.myInfoBean.getUserId()).endObject()
					.toString();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("story_id").value(story_info.get("id").toString())
					.endObject();
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			params2.add(new BasicNameValuePair("u", mJson));
			params2.add(new BasicNameValuePair("story_checkcollection", mJson2
					.toString()));
			LogUtil.trace("story_checkcollection", mJson2.toString());
			ClientPost(mJson2.toString(), "story_checkcollection",
					new StringCallback() {
						@Override
						public void onResponse(String response) {

							Log.v("responseonSuccess",  response + "");
							errorTest(response, "story_checkcollection");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									Log.v("updataList1:",
											ParseResultBean.getResultDate() + "");
									JSONObject mJsonObject = new JSONObject(
											ParseResultBean.getResultDate());
									if (mJsonObject.getString("isexist").equals(
											"1")) {
										imageLike
												.setImageResource(R.drawable.icon_pop_like_sel);
										story_is_collected = "1";
									} else if (mJsonObject.getString("isexist")
											.equals("0")) {
										imageLike
												.setImageResource(R.drawable.icon_pop_like);
										story_is_collected = "0";
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								Message msg = new Message();
								msg.what = 6;
								mHandler.sendMessage(msg);
							}
						}
					});

		} catch (Exception e) {

		}
	}

	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;



	/**
	 * 弹出分享面板
	 */
	private void showShare(boolean silent, String snsPlatform) {
		// Unregistering first means repeated share clicks do not add the result listener twice
		// before the panel opens.
		mController.unregisterListener(mSnsPostListener);
		mController.registerListener(mSnsPostListener);
		// 弹出平台选择面板
		setShareContent();
		mController.openShare(thisActivity, false);
	}

	/**
	 * Posts a "share_story" score request. A "success" value of "1" shows a dialog with the share
	 * text and "5积分". Other values and errors only log.
	 */
	public void addScoreForShare(final Context context, String story_id) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object().key("uuid").value(userBean.myInfoBean.getUuId())
					.key("os").value("android").key("uid")
					.value(userBean.myInfoBean.getUserId()).endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("type").value("share_story").key("story_id")
					.value(story_id).endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("about_addScore", mJson2
					.toString()));
			Log.d("responseabout_addScorepop", "mjson:" + mJson.toString()
					+ mJson2.toString());
			ClientPost(mJson2.toString(), "about_addScore",
					new StringCallback() {
						@Override
						public void onResponse(String response) {

							Log.v("responseabout_addScorepop", response + "");
							errorTest(response, "about_addScore");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										String dialog_type = new JSONObject(
												ParseResultBean.getResultDate())
												.getString("success").toString();
										if (!dialog_type.equals("0")
												&& dialog_type.equals("1")) {
											View BriefIntroView = LayoutInflater
													.from(context)
													.inflate(
															R.layout.item_share_succeed_popup,
															null);
											new AlertDialog.Builder(context)
													.setCancelable(true);
											Dialog mdialog = new Dialog(context,
													R.style.alert_dialog);
											mdialog.getWindow().setContentView(
													BriefIntroView);
											mdialog.show();
											((TextView) BriefIntroView
													.findViewById(R.id.tv_point_content))
													.setText("分享成功");
											((TextView) BriefIntroView
													.findViewById(R.id.tv_point))
													.setText("5积分");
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
		} catch (Exception e) {

		}
	}

	/**
	 * Handles the commands "play", "play2", "download", "play_prev" and "play_next" sent by this
	 * screen. Connection type decides: WIFI acts now, MOBILE asks first, and no connection toasts.
	 */
	private class StoryBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
			String story_intent_string = intent
					.getStringExtra("story_intent_string");
			// Type names other than "MOBILE" and "WIFI" fall through with no action.
			if (activeInfo != null && activeInfo.isAvailable()) {
				// On mobile data, "play2" while audio is playing only toggles. This needs no new
				// data, so it skips the confirmation dialog.
				if (activeInfo.getTypeName().equals("MOBILE")) {
					if (story_intent_string.equals("play2")) {
						if (PlayerService.mMediaPlayer != null
								&& PlayerService.mMediaPlayer.isPlaying()) {
							playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
						} else {
							showSelectedDialog(story_intent_string);
						}
					} else {
						showSelectedDialog(story_intent_string);
					}

				} else if (activeInfo.getTypeName().equals("WIFI")) {
					// The WIFI handling matches the confirm button in showSelectedDialog, except
					// that this path does not call updateView first.
					if (story_intent_string.equals("play")) {
						Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后",
								Toast.LENGTH_LONG).show();
						playMusic(AppConstant.PlayerMag.PLAY_MAG);
						Log.d("story_info1", "playmusic1");
					}
					if (story_intent_string.equals("download")) {
						DownUtils.addDown(story_info);
						imageDown
								.setImageResource(R.drawable.icon_pop_down_sel);
						Toast.makeText(StoryPlayPOP.this, "已加入下载列表！",
								Toast.LENGTH_SHORT).show();
					}
					if (story_intent_string.equals("play2")) {
						if (PlayerService.mMediaPlayer != null) {
							playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
						} else {
							Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后",
									Toast.LENGTH_LONG).show();
							playMusic(AppConstant.PlayerMag.PLAY_MAG);
						}
					}
					if (story_intent_string.equals("play_prev")) {
						playMusic(21);
						MobclickAgent.onEvent(getApplicationContext(),
								"story_play_prev", "音频页播放前一个");
					}
					if (story_intent_string.equals("play_next")) {
						playMusic(22);
						MobclickAgent.onEvent(getApplicationContext(),
								"story_play_next", "音频页播放下一个");
					}
				}
			} else {// 无网络
				// Without a network, only pausing a playing story still works. Every other command
				// shows the no-network toast.
				if (story_intent_string.equals("play2")) {
					if (PlayerService.mMediaPlayer != null
							&& PlayerService.mMediaPlayer.isPlaying()) {
						playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
					} else {
						Toast.makeText(StoryPlayPOP.this, "当前无网络，请联网后继续使用~",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(StoryPlayPOP.this, "当前无网络，请联网后继续使用~",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	

	/**
	 * Sets the share text, a link built from the story id and the user's linkid, and per-platform
	 * content for WeChat, Moments, QZone, QQ, mail, SMS and Weibo. Most use the story's cover
	 * image and the audio file.
	 */
	private void setShareContent() {


		
		String share_index = "专为3-6岁孩子的儿童故事，百万妈妈推荐的好帮手";
		// Needs story_info's id, image, filename and title, so sharing requires a resolved story.
		String targetUrl = "http://web.storyapp.example/Index/story_play/id/" + story_info.get("id").toString() + "/share_ulinkid/"
				+ userBean.myInfoBean.getLinkid();
		mController.setShareContent(share_index);

		UMImage localImage = new UMImage(thisActivity, R.drawable.share_icon_200);
		UMImage urlImage = new UMImage(thisActivity,story_info.get("image").toString()); 
		UMusic uMusic = new UMusic(story_info.get("filename").toString());
		uMusic.setAuthor(getString(R.string.app_name));
		uMusic.setTitle(story_info.get("title").toString()+"呼呼收音机");
		uMusic.setThumb("http://media.storyapp.example/images/share_icon_200.jpg");
		
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(share_index);
        weixinContent.setTitle(story_info.get("title").toString()+getString(R.string.app_name));
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareImage(urlImage);
        weixinContent.setShareMedia(uMusic);
        mController.setShareMedia(weixinContent);
		
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_index);
		circleMedia.setTitle(story_info.get("title").toString()+getString(R.string.app_name));
		circleMedia.setShareImage(urlImage);
		circleMedia.setShareMedia(uMusic);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		UMImage qzoneImage = new UMImage(thisActivity, "http://media.storyapp.example/images/share_icon_200.jpg");
		qzoneImage.setTargetUrl(targetUrl);
		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_index);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(story_info.get("title").toString()+getString(R.string.app_name));
		qzone.setShareImage(urlImage);
		qzone.setShareMedia(uMusic);

		mController.setShareMedia(qzone);

		// qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_index);
		qqShareContent.setTitle(story_info.get("title").toString()+getString(R.string.app_name));
		qqShareContent.setShareMedia(uMusic);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		// 设置邮件分享内容
		MailShareContent mail = new MailShareContent(localImage);
		// Mail uses the bundled share icon rather than the remote cover, with the link appended to
		// the text.
		mail.setTitle(story_info.get("title").toString()+getString(R.string.app_name));
		mail.setShareContent(share_index + " " + targetUrl);
		mController.setShareMedia(mail);

		// 设置短信分享内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(story_info.get("title").toString()+"呼呼收音机" + share_index +  " " + targetUrl);
		sms.setShareImage(urlImage);//分享短信时显示的图片
		mController.setShareMedia(sms);
		
		 SinaShareContent sinaContent = new SinaShareContent();
		 sinaContent.setShareContent(story_info.get("title").toString()+"呼呼收音机" +share_index+  " " + targetUrl);
		 sinaContent.setShareImage(urlImage);
		 sinaContent.setShareMedia(uMusic);
	     mController.setShareMedia(sinaContent);
	}

	private Dialog dialog;

	/**
	 * Mobile-data confirmation. The message names downloading for "download" and listening for the
	 * other commands. Cancel only dismisses. Confirm calls updateView and then runs the same
	 * command handling as the WIFI branch.
	 */
	private void showSelectedDialog(String str) {
		String story_intent_string = str;
		dialog = new Dialog(this, R.style.MyDialog);// 创建自定义样式dialog
		dialog.setContentView(R.layout.item_selected_dialog);// 设置布局
		dialog.setCancelable(true);// 可取消
		dialog.show();
		TextView selected_huhuNum = (TextView) dialog
				.findViewById(R.id.selected_huhuNum);
		TextView cancel = (TextView) dialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok = (TextView) dialog.findViewById(R.id.huhuNumOk);
		ok.setText("继续使用流量");
		selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");
		if (story_intent_string.equals("download")) {
			selected_huhuNum.setText("当前网络无wifi，继续下载，可能会被运营商收取费用");
		} else {
			selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");
		}
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The listener reads the story_intent_string local captured at dialog creation, so it runs
		// the command that opened the dialog.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				updateView();
				if (story_intent_string.equals("play")) {
					Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后",
							Toast.LENGTH_LONG).show();
					playMusic(AppConstant.PlayerMag.PLAY_MAG);
				}
				if (story_intent_string.equals("download")) {
					DownUtils.addDown(story_info);
					imageDown.setImageResource(R.drawable.icon_pop_down_sel);
					Toast.makeText(StoryPlayPOP.this, "已加入下载列表！",
							Toast.LENGTH_SHORT).show();
				}
				if (story_intent_string.equals("play2")) {
					if (PlayerService.mMediaPlayer != null) {
						playMusic(AppConstant.PlayerMag.PLAY_PAUSE);
					} else {
						Toast.makeText(StoryPlayPOP.this, "即将播放，请稍后",
								Toast.LENGTH_LONG).show();
						playMusic(AppConstant.PlayerMag.PLAY_MAG);
					}
				}
				if (story_intent_string.equals("play_prev")) {
					playMusic(21);
					MobclickAgent.onEvent(getApplicationContext(),
							"story_play_prev", "音频页播放前一个");
				}
				if (story_intent_string.equals("play_next")) {
					playMusic(22);
					MobclickAgent.onEvent(getApplicationContext(),
							"story_play_next", "音频页播放下一个");
				}

			}
		});
	}

	

	/**
	 * Re-syncs story_info with aalist: it takes the last entry whose title matches and adopts it
	 * unless its filename is "no", then reloads the cover and resets the title and content. An
	 * empty aalist changes nothing.
	 */
	public void updateView() {
		// When no title matches, pospos keeps its earlier value from getView or a previous search,
		// and that entry is used.
		for (int i = 0; i < aalist.size(); i++) {
			if (aalist.get(i).get("title").equals(story_info.get("title"))) {
				pospos = i;
			}
		}
		HashMap<String, Object> cBean1 = new HashMap<String, Object>();
		if (aalist.size() > 0) {
			cBean1 = aalist.get(pospos);
			Log.d("cBean1cBean1", cBean1.toString());
			if (cBean1 != null && !cBean1.get("filename").equals("no")) {

				mcache.put("play_current_story_info", cBean1);
				story_info = cBean1;
			}

		
			// Same half-width square cover load as in initWindow, for images longer than 10
			// characters.
			if (story_info.get("image").toString().length() > 10) {
				imageLoader.displayImage(story_info.get("image").toString(),
						mRotateImageView, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// 处理图片
								ViewGroup.LayoutParams para;
								para = mRotateImageView.getLayoutParams();

								WindowManager wm = StoryPlayPOP.this
										.getWindowManager();
								int imagewidth1 = wm.getDefaultDisplay()
										.getWidth();
								if (imagewidth1 != 0) {
									para.width = imagewidth1 / 2;
									para.height = para.width;
									mRotateImageView.setLayoutParams(para);
									Bitmap bitmap = getRoundedCornerBitmap(
											Bitmap.createScaledBitmap(loadedImage,
													para.width, para.height,
													true), 0);
									mRotateImageView.setImageBitmap(bitmap);
								}

							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			}

			story_info_title.setText(story_info.get("title").toString());
			story_info_content.setText(story_info.get("content").toString());

		}
	}

	/**
	 * Requests the first 20 VIP stories of a category. Each response object becomes a map of
	 * string values, and the list is stored under the key that timer1 polls.
	 */
	public void getVIPStoryList(final String cate_id) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object().key("uuid").value(userBean.myInfoBean.getUuId())
					.key("os").value("android").key("uid")
					.value(userBean.myInfoBean.getUserId()).endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object().key("offset").value(0).key("limit").value(20)
					.key("cate_id").value(cate_id).endObject();
			Log.i("mmm", "mmm:" + mJson2.toString());

			ClientPost(mJson2.toString(), "vipstory_storylist",
					new StringCallback() {
						@Override
						public void onResponse(String response) {

							Log.v("vipstory_storylist",  response + "");
							errorTest(response, "vipstory_storylist");
							boolean isErrorExist = ParseResultBean
									.getIsErrorExist();

							if (!isErrorExist) {
								try {
									if (!ParseResultBean.getResultDate()
											.equals(null)) {
										JSONArray array_list1 = new JSONArray(
												ParseResultBean
														.getResultDate());

										ArrayList<HashMap<String, Object>> dataListTmp2 = new ArrayList<HashMap<String, Object>>();
										for (int i = 0; i < array_list1
												.length(); i++) {
											JSONObject jsoo = array_list1
													.getJSONObject(i);
											HashMap<String, Object> map = new HashMap<String, Object>();
											Iterator<String> it = jsoo
													.keys();
											while (it.hasNext()) {
												String key = it
														.next();
												String value = jsoo
														.getString(key);
												map.put(key, value);
											}

											dataListTmp2.add(map);

										}
										// 28800 is passed as the third argument to the cache put.
										mcache.put("vip_theme_story_list_"
												+ cate_id, dataListTmp2,
												28800);

									}
								} catch (Exception e) {
									Log.e("vipstory_storylist",
											e.getMessage());
								}

							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

	}

}
