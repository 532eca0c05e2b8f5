/*
 * Runs the full-screen story player: it picks a playlist and position from the launch extras or
 * the shared cache, shows the story in a three-page ViewPager, and drives PlayerService by sending
 * it intents that carry an MSG command. Playback state is read directly from the static
 * PlayerService.mMediaPlayer, while dataListTmp, currentPosition and story_info hold the current
 * playlist, index and story. Two one-second timers post messages 11 (seek bar) and 12 (sleep
 * countdown) to the main-thread handler, which also receives list, collection and list-item
 * results. PlayReceiver reacts to broadcasts about completion, the sleep timer ending, trial
 * limits and download progress. updateData must only run once dataListTmp holds a valid index,
 * because it reads the story at currentPosition and re-caches it for the next launch.
 */
package com.sylario.app.huhu.activity.Music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.dialog.PlayTimeDialog;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.dialog.VipPayDialog;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.tools.PreferencesService;
import com.sylario.app.base.tools.WrapContentHeightViewPager;
import com.sylario.app.base.util.CheckChineseOrEnglish;
import com.sylario.app.huhu.tools.DensityUtil;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.vipcoin.PayActivity;
import com.sylario.app.huhu.adapter.PlayPopAdapter;
import com.sylario.app.huhu.adapter.ViewPagerAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.sylario.app.huhu.constant.AppConstant;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click, page-change and seek-bar listener itself, so every control on the screen
 * routes back into this one class.
 */
public class PlayStoryMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
,SeekBar.OnSeekBarChangeListener{
	private RelativeLayout
		hide_pop_play_lina;
	private ImageView	
		hide_pop_play, 
	// 播放器内容
	story_imageLoop, story_imageLast, story_imagePlay, story_imageNext,
			story_imageTime, 
			story_imagePlayBorder;
	private LinearLayout hide_pop_share_lina;
	private ImageView hide_pop_share;
	private TextView story_info_title, story_info_theme;
	private TextView story_info_content;
	private TextView story_imageTime_tv;
	private CircleImageView story_play_pop_image;
	private SeekBar story_seekBar;
	private TextView story_play_time_start, story_play_time_end;
	private ListView story_listView;
	private GestureDetector mGestureDetector;

	/**
	 * Static so it can be read without an instance; initView loads it from the "play_isLoop"
	 * preference and setMediaPlayerLoop flips it and saves it again.
	 */
	public static boolean isLoop = false;
	private DisplayMetrics displayMetrics;

	public PlayReceiver playReceiver;
	// 适配器
	public PlayPopAdapter listItemAdapter;
	/**
	 * Current playlist, where each map is one story keyed by fields such as story_id, title,
	 * cate_id, content, image and duration; currentPosition indexes into it.
	 */
	ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<>();

	public ShareDialog shareDialog;

	/**
	 * story_info is the story now shown. story_info_temp is the story cached as
	 * "current_story_temp" by the previous updateData call, and onCreate uses it to tell whether
	 * the incoming story belongs to the same theme.
	 */
	private HashMap<String, Object> story_info = new HashMap<>(), story_info_temp = new HashMap<>();
	private String story_id = "", cate_id = "";
	/**
	 * True while the user drags the seek bar, so the one-second tick stops overwriting the thumb
	 * position during the drag.
	 */
	private boolean isChange = false;
	private  int currentPosition = 0;
	private Timer seekTime = new Timer();
	private Timer timeTimer = new Timer();
	/**
	 * isTime means a sleep timer is running. isTimeFirst becomes true once message 12 has computed
	 * the countdown baseline in time, after which tt counts the seconds shown since that baseline.
	 */
	private boolean isTime = false, isTimeFirst = false;
	private int time = 0,tt = 0,last_time = 0;
	private PreferencesService pre;
	private Dialog netDialog;
	/**
	 * "0" or "1", set only by handler cases 5 to 8, and used by the like button to choose between
	 * adding and deleting the collection.
	 */
	private String story_is_collected = "0";


	private ImageView story_imageDown, story_imageLike, story_imageDown_ing;
	/**
	 * Download state of the shown story: "123" not downloaded, "1" in progress, "2" finished. Only
	 * "2" blocks the download button.
	 */
	private String down = "123";
	Animation downAnim;

	/**
	 * The order of the init calls matters: initView creates pre and playTimeDialog,
	 * initViewPagerContent creates story_play_pop_image and the pager, initCenterAnimation rotates
	 * that image, and initDot moves the pager, so each call needs the one before it.
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_play_story);
		// 初始化界面
		initView();
		// story_info has not yet been read from the intent at this point, so the cover loaded here
		// is replaced when updateData later loads the real story's image.
		initViewPagerContent();
		initCenterAnimation();
		initDot();// 初始化圆点指示器
		setOnClick();

		// 判断页面由那儿跳转过来
		if (getIntent().getExtras() != null) {
			story_info = (HashMap<String, Object>) getIntent().getSerializableExtra("post_info");
			if (story_info.containsKey("story_id")) {
				story_id = story_info.get("story_id").toString();
			}
			if (story_info.containsKey("cate_id")) {
				cate_id = story_info.get("cate_id").toString();
			}
			L.i("----------cate_id..." + cate_id + "-----story_id...." + story_id);
			// Launched from the downloads list: the list travels in the "down_list" extra and
			// becomes the current list. The loop has no break, so if a story_id repeats, the last
			// match wins.
			if (getIntent().hasExtra("download")) {
				L.i("点击下载过来的");
				if (getIntent().getStringExtra("download").equals("download")) {

					L.i("点击下载过来的.....");
					dataListTmp = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("down_list");
					if (dataListTmp != null) {
						// Stored under the same key that the center-button path and the fallback
						// path below read back on a later launch.
						mcache.put("current_story_list", dataListTmp);
						// 循环整个类别列表,判断选中
						for (int i = 0; i < dataListTmp.size(); i++) {
							if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
								currentPosition = i;
								L.i("-----currentPosition------" + i);
							}
						}
						// 开始播放
						startMusic();
						// 更新数据
						updateData(currentPosition);
					}
				}
			} else if (getIntent().hasExtra("vip_theme")) {
				L.i("点击vip_theme过来的");
				if (getIntent().getStringExtra("vip_theme").equals("vip_theme")) {
					getIntent().getExtras();
					dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache
							.getAsObject("vip_story" + cate_id);
					if (dataListTmp != null) {
						mcache.put("current_story_list", dataListTmp);
						if (dataListTmp != null && dataListTmp.size() > 0) {
							// 循环vip故事列表,判断选中
							for (int i = 0; i < dataListTmp.size(); i++) {
								if (dataListTmp.get(i).get("story_id").equals(story_id)) {
									currentPosition = i;
									L.i("vip   current..." + currentPosition);
									break;
								}
							}
						}

						// For example, an item with canbuy "1" and istry "0" gives false here, so
						// nothing plays and the pay dialog appears.
						if (!isPlayFlag()) {
							showVipPlayDialog();
						} else {
							// 开始播放
							startMusic();
							// 更新数据
							updateData(currentPosition);
						}
					}
				}

			} else {
				// Generic entry: the decision depends on whether the incoming cate_id and story_id
				// match the last cached story and whether a current list is cached at all.
				L.i("点击?????过来的");
				story_info_temp = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
				L.i("cache....storyinfo...." + story_info_temp);
				dataListTmp = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("current_story_list");
				// 播放数据列表为空，从故事列表拿取故事分类id
				if (dataListTmp == null) {
					// cate_id为空取第1个主题，若不为空为传入的数据
					if (cate_id.equals("")) {
						// With no list and no theme id, theme "1" is the default. The request
						// passes handler, so the reply is handled later in handleMessage and not
						// inline.
						cate_id = "1";
						ApiManager.getStoryList("1", "ASC", handler);
					} else {
						ApiManager.getStoryList(cate_id, "ASC", handler);
					}
				} else {
					// 播放数据列表不为空，判断是否同一主题
					if (dataListTmp.size() != 0) {
						if (String.valueOf(story_info_temp.get("cate_id")).equals(cate_id)) {
							// 同一主题:判断是否同一故事，若同一故事状态更换 不同故事则提取全部故事进行播放
							if (story_info_temp.get("story_id").toString().equals(story_id)) {
								dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
										.getAsObject("current_story_list");
								// 循环整个类别列表,判断选中
								for (int i = 0; i < dataListTmp.size(); i++) {
									if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
										currentPosition = i;
									}
								}
								// 判断是否为广告
								if (PlayerService.mMediaPlayer != null) {
									if (!PlayerService.mMediaPlayer.isPlaying()) {
										if (PlayerService.advertisementTag != 1) {
											PlayerService.mMediaPlayer.start();
										}

									}
								} else {
									// No player instance exists yet, so changeMusic falls back to
									// startMusic with the current index.
									changeMusic(currentPosition);
								}
								// 更新数据
								updateData(currentPosition);
							} else {
								// Same theme but a different story: the theme's cached list
								// becomes the current list, written with the same 72000 argument
								// that handler case 1 passes. changeMusic already calls
								// updateData, so no separate refresh follows.
								dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
										.getAsObject("theme_story_list_" + cate_id);
								if (dataListTmp != null) {
									mcache.put("current_story_list", dataListTmp, 72000);
									// 循环整个类别列表,判断选中
									for (int i = 0; i < dataListTmp.size(); i++) {
										L.i(dataListTmp.get(i).get("story_id") + "------同一主题不同故事---------" + story_id
												+ "..........position====" + i);
										if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
											currentPosition = i;
											break;
										}
									}
									// 开始播放
									changeMusic(currentPosition);
								} else {
									// The theme list is not in the cache, so it is fetched and the
									// switch happens when the reply reaches handleMessage.
									L.i("缓存为空 同一主题不同故事 去取数据");
									ApiManager.getStoryList(cate_id, "ASC", handler);
								}
							}
						} else {
							// 不同主题直接提取全部故事
							if (cate_id.equals("")) {
								cate_id = "1";
							}
							ApiManager.getStoryList(cate_id, "ASC", handler);
						}
					} else {
						// 当播放界面传来cate_id,但是list为空
						cate_id = "1";
						ApiManager.getStoryList("1", "ASC", handler);
					}
				}
			}
		} else {

			// No extras means the screen was reopened to look at the current playback. It restores
			// the last story and list without starting playback, and only syncs the icon and
			// rotation to a paused or absent player.
			L.i("点击中心按钮过来的");
			story_info_temp = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
			dataListTmp = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("current_story_list");
			if (story_info_temp != null) {
				story_id = story_info_temp.get("story_id").toString();
				story_info = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
			}
			if (dataListTmp != null) {
				// 循环整个类别列表,判断选中
				for (int i = 0; i < dataListTmp.size(); i++) {
					if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
						currentPosition = i;
						story_info = dataListTmp.get(i);
						L.i("当前播放的故事position......" + i);
					}
				}

				// A playing player keeps the play icon. A paused one, or no player at all, shows
				// the pause icon and freezes the rotating cover.
				if (PlayerService.mMediaPlayer != null) {
					if (!PlayerService.mMediaPlayer.isPlaying()) {
						story_imagePlay.setImageResource(R.drawable.icon_pop_pause);
						pauseAnimator();
					}
				} else {
					story_imagePlay.setImageResource(R.drawable.icon_pop_pause);
					pauseAnimator();
				}

				// 更新数据
				updateData(currentPosition);
			} else {
				L.i("abcdefg----123456");
				cate_id = "1";
				ApiManager.getStoryList("1", "ASC", handler);
			}

		}

		// These actions arrive from the player and download services; each one is handled in
		// PlayReceiver.onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("story_play_completion");
		filter.addAction("story_play_time_end");
		filter.addAction("play_share_addscore");
		filter.addAction("story_play_istry");
		filter.addAction("DowndVideo");
		playReceiver = new PlayReceiver();
		registerReceiver(playReceiver, filter);
		// Timer tasks run on the timer's own thread, so they only post messages, and the handler
		// updates views on the main thread. Both timers start after one second and repeat every
		// second.
		seekTime = new Timer();
		seekTime.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isChange) {
					Message msg = handler.obtainMessage();
					msg.what = 11;
					handler.sendMessage(msg);
				}
			}
		}, 1000, 1000);
		// Read from preferences so a sleep timer started on an earlier visit keeps counting here;
		// isTimeFirst is still false, so the first tick recomputes the remaining time from the
		// saved start time.
		isTime = pre.getPreferencesBoolean("play_time_isTime");
		// Placeholder only; showSelectedDialog replaces it with a styled dialog each time one is
		// shown.
		netDialog = new Dialog(this);
		timeTimer = new Timer();
		timeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isTime) {
					Message msg = handler.obtainMessage();
					msg.what = 12;
					handler.sendMessage(msg);
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Besides binding views, creates pre and playTimeDialog, which onCreate and showTimeDialog use
	 * later, and shows the saved loop mode's icon.
	 */
	private void initView() {
		hide_pop_play_lina = (RelativeLayout) findViewById(R.id.hide_pop_play_lina);
        hide_pop_play=(ImageView)findViewById(R.id.hide_pop_play);
		hide_pop_share_lina = (LinearLayout) findViewById(R.id.hide_pop_share_lina);
		hide_pop_share = (ImageView)findViewById(R.id.hide_pop_share);

		// 播放器初始化
		story_imageLoop = (ImageView) findViewById(R.id.story_imageLoop);
		story_imageLast = (ImageView) findViewById(R.id.story_imageLast);
		story_imagePlay = (ImageView) findViewById(R.id.story_imagePlay);
		story_imageNext = (ImageView) findViewById(R.id.story_imageNext);
		story_imageTime = (ImageView) findViewById(R.id.story_imageTime);
		story_imageTime_tv = (TextView) findViewById(R.id.story_imageTime_tv);
		story_imagePlayBorder = (ImageView) findViewById(R.id.story_imagePlayBorder);

		// 当前播放故事信息
		story_info_title = (TextView) findViewById(R.id.story_info_title);
		story_info_theme = (TextView) findViewById(R.id.story_info_theme);

		story_play_time_start = (TextView) findViewById(R.id.story_play_time_start);
		story_play_time_end = (TextView) findViewById(R.id.story_play_time_end);

		story_seekBar = (SeekBar) findViewById(R.id.story_seekBar);
		story_seekBar.setProgress(0);
		story_seekBar.setOnSeekBarChangeListener(this);

		playTimeDialog = new PlayTimeDialog(this);
		pre = new PreferencesService(this);

		isLoop = pre.getPreferencesBoolean("play_isLoop");
		if (isLoop) {
			story_imageLoop.setImageResource(R.drawable.icon_pop_single);
		} else {
			story_imageLoop.setImageResource(R.drawable.icon_pop_loop_all);
		}

	}

	// ViewPager
	private WrapContentHeightViewPager story_viewpager;
	private List<View> views;
	// 适配器
	private ViewPagerAdapter vpAdapter;

	/**
	 * 初始化视图界面<br>
	 * 1.界面的布局 2.使用ArrayList装View 3.每个页面的布局实例 4.页面中的事件<br>
	 */
	private void initViewPagerContent() {
		views = new ArrayList<View>();
		displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int all_height= displayMetrics.heightPixels;	

		story_info_content = new TextView(PlayStoryMainActivity.this);
		story_info_content.setTextColor(Color.WHITE);
		story_info_content.setTextSize(14);
		story_info_content.setLineSpacing(0, 1.7f);
		story_info_content.setVerticalScrollBarEnabled(true);
		story_info_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		story_info_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The text page takes the full display height minus DensityUtil.dip2px(this, 345); the
		// cover page and the list subtract 400 and 337 in the same way.
		story_info_content.setHeight(all_height-DensityUtil.dip2px(this,345));
		story_info_content.setPadding(80,0,80,0);

		views.add(story_info_content);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                all_height - DensityUtil.dip2px(this, 400));
		View conView = LayoutInflater.from(PlayStoryMainActivity.this).inflate(R.layout.activity_pop_playimg, null);
		conView.setLayoutParams(mParams);
        story_play_pop_image = (CircleImageView)conView.findViewById(R.id.story_play_pop_image);
        L.i("===================hehehe"+story_info.get("image"));
        Glide.with(this).load(story_info.get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(story_play_pop_image);

		story_imageDown = (ImageView)conView.findViewById(R.id.story_imageDown);
		story_imageDown_ing = (ImageView)conView.findViewById(R.id.story_imageDown_ing);
		story_imageLike = (ImageView)conView.findViewById(R.id.story_imageLike);

		// The download spinner is started here but stays hidden until updateImageDown shows it for
		// an in-progress download.
		downAnim = AnimationUtils.loadAnimation(this,R.anim.img_play_rotate_15000);
		LinearInterpolator lin = new LinearInterpolator();
		downAnim.setInterpolator(lin);
		story_imageDown_ing.setAnimation(downAnim);
		downAnim.start();//开始旋转
		views.add(conView);

		View listView = LayoutInflater.from(PlayStoryMainActivity.this).inflate(R.layout.activity_pop_story_list, null);

		RelativeLayout mainBody=(RelativeLayout)findViewById(R.id.mainBody);
		RelativeLayout playControl=(RelativeLayout)findViewById(R.id.playControl);

		LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				mainBody.getHeight()-playControl.getHeight()-50);
		// The adapter starts with whatever list exists now and gets handler, so it can post into
		// handleMessage; updateData pushes later lists and the selected row into it.
		listItemAdapter = new PlayPopAdapter(this,dataListTmp,handler);
		story_listView=(ListView)listView.findViewById(R.id.listView1);
		story_listView.setAdapter(listItemAdapter);
		story_listView.setLayoutParams(mParams2);
	    ViewGroup.LayoutParams params =story_listView.getLayoutParams();
	    params.height =all_height-DensityUtil.dip2px(this,337);
	    story_listView.setLayoutParams(params);

		views.add(listView);

		story_viewpager = (WrapContentHeightViewPager) findViewById(R.id.story_viewpager);
        // The pager takes exactly half of the screen height, whatever its pages ask for.
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this)/2);
        story_viewpager.setLayoutParams(fl);
        
		vpAdapter = new ViewPagerAdapter(views);

		story_viewpager.setAdapter(vpAdapter);
		story_viewpager.setOnPageChangeListener(this);
	}

	/**
	 * One indicator per pager page. An enabled dot is grey and the disabled one marks the selected
	 * page.
	 */
	private ImageView[] dots;

	private int currentIndex;

	/**
	 * One full turn every 20 seconds, repeating forever. Afterwards only pauseAnimator and
	 * resumeAnimator control it, and onDestroy ends it.
	 */
	public void initCenterAnimation() {
		mCircleAnimator = ObjectAnimator.ofFloat(story_play_pop_image, "rotation", 0f, 360f);
		mCircleAnimator.setDuration(20000);
		mCircleAnimator.setInterpolator(new LinearInterpolator());
		mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
		mCircleAnimator.start();
	}

	/**
	 * Looks up the download row for this story_id and VIP flag and sets the icon and the down
	 * field. The states are "2" finished, "0" or "1" in progress, and "123" none. When
	 * DownVideoService.pool is null, every state except "2" shows as not downloaded.
	 */
	public void updateImageDown() {
		if (story_info != null && story_info.containsKey("story_id")) {
			int id = Integer.valueOf(story_info.get("story_id").toString());
			DatabaseHelper helper = DatabaseHelper.getHelper(this);
			try {
				// For example, story 42 with vip "0", a row in state "1" and a non-null pool shows
				// the spinning indicator and sets down to "1".
				List<Video> ff = helper.getDao().queryBuilder().where().eq("story_id", id).and().eq("vip", getIsVip()).query();
				if (ff != null && ff.size() > 0) {
					Video video = ff.get(0);
					if (video != null) {
						if (DownVideoService.pool == null) {
							cancelDownAnim();
							story_imageDown_ing.setVisibility(View.GONE);
							if (video.getState().equals("2")) {
								down = "2";
								story_imageDown_ing.setVisibility(View.GONE);
								story_imageDown.setImageResource(R.mipmap.icon_pop_down_sel);
							} else {
								noDown();
							}
						} else {
							if (video.getState().equals("123")) {
								noDown();
							} else if (video.getState().equals("0") || video.getState().equals("1")) {
								down = "1";
								story_imageDown_ing.setVisibility(View.VISIBLE);
								story_imageDown.setImageResource(R.mipmap.icon_pop_down_no);
								if (downAnim != null) {
									story_imageDown_ing.setAnimation(downAnim);
									downAnim.start();
								}
							} else if (video.getState().equals("2")) {
								cancelDownAnim();
								down = "2";
								story_imageDown_ing.setVisibility(View.GONE);
								story_imageDown.setImageResource(R.mipmap.icon_pop_down_sel);
							} else {
								noDown();
							}
						}
					} else {
						noDown();
					}
				} else {
					noDown();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Resets the icon to not downloaded and sets down to "123", the value the download button
	 * treats as startable.
	 */
	public void noDown() {
		cancelDownAnim();
		story_imageDown_ing.setVisibility(View.GONE);
		story_imageDown.setImageResource(R.mipmap.icon_pop_down);
		down = "123";
	}

	/**
	 * Cancels and detaches the spinner only if it was ever started, so it is safe to call
	 * repeatedly.
	 */
	public void cancelDownAnim() {
		if (downAnim != null) {
			if (downAnim.hasStarted()) {
				downAnim.cancel();
				story_imageDown_ing.clearAnimation();

			}
		}
	}

	/**
	 * Builds a Video from story_info and starts DownVideoService for it. Any required key missing
	 * from story_info throws before the service starts.
	 */
	public void downImage() {


		L.i("downImgage...."+story_info.toString());
		Video video = new Video();
		video.setStory_id(story_info.get("story_id").toString());
		// Free stories, with neither canbuy nor istry, use image1 as their picture; VIP stories
		// use image and are stored with vip "1".
		if ((!story_info.containsKey("canbuy")) && (!story_info.containsKey("istry"))) {// 免费
			video.setVip("0");
			video.setImage1(story_info.get("image1").toString());
		} else {
			video.setVip("1");
			video.setImage1(story_info.get("image").toString());
		}

		video.setCate_id(story_info.get("cate_id").toString());
		video.setCatename(story_info.get("catename").toString());
		video.setContent(story_info.get("content").toString());
		video.setFilename(
				"http" + story_info.get("filename").toString().substring(5, story_info.get("filename").toString().length()));
		video.setTitle(story_info.get("title").toString());
		video.setState("0");
		video.setDuration(story_info.get("duration").toString());
		video.setIdent(story_info.get("ident").toString());
		video.setView_num(story_info.get("view_num").toString());

		video.setActname("DowndVideo");


		// If a row for this story already exists and the cache under title plus story_id has a
		// partial download with the same VIP flag, that row is reused with its loading progress,
		// so the download resumes.
		DatabaseHelper helper = DatabaseHelper.getHelper(this);
		try{
			List<Video> ff = helper.getDao().queryBuilder().where().eq("story_id", video.getStory_id()).and().eq("vip", video.getVip()).query();
			if(ff.size()>0){
				Video findVideo = ff.get(0);
				if(findVideo!=null){
					Video videoCache = (Video)GlobalBeans.cache.getAsObject(story_info.get("title").toString()+video.getStory_id());
					if(videoCache!=null){
						if(videoCache.getVip()!=null){
							if(videoCache.getVip().equals(video.getVip())){
								video = findVideo;
								if(videoCache!=null){
									L.i("未完成下载数据："+videoCache.getTitle()+"   完成进度："+videoCache.getLoading());
									video.setLoading(videoCache.getLoading());
								}
							}
						}
					}
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
		// A new Video starts in state "0". A reused row in any other state, such as finished, does
		// not start a service.
		if (video.getState().equals("0") || video.getState().equals("1")) {

			L.i("可以下载"+video.toString());
			GlobalBeans.cache.put("video" + video.getStory_id(), video);

			// 开启服务，下载视频
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("video", video);
			intent.putExtras(bundle);
			intent.setClass(this, DownVideoService.class);
			startService(intent);
			Toast.makeText(PlayStoryMainActivity.this, "已开始下载", Toast.LENGTH_SHORT).show();
		} else {
			L.i("不可下载");
		}

	}

	/**
	 * Takes the first three children of the indicator layout as dots, tags each with its index for
	 * the click listener, then selects page 1, so the screen opens on the cover.
	 */
	private void initDot() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[3];

		// 循环取得小点图片
		for (int i = 0; i < 3; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(dotClickListener);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为选中状态
		setCurView(1);
		setCurDot(1);
	}

	/**
	 * 设置当前页面的位置<br>
	 */
	private void setCurView(int position) {
		// Ignores indexes outside the three pages.
		if (position < 0 || position >= 3) {
			return;
		}
		story_viewpager.setCurrentItem(position);
	}

	/**
	 * 设置当前的小圆点<br>
	 */
	private void setCurDot(int position) {

		// Does nothing for an out-of-range index or a dot that is already selected, so dots never
		// swap twice.
		if (position < 0 || position > 2 || currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	// 绑定圆点
	View.OnClickListener dotClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			setCurView(position);
			setCurDot(position);
		}
	};

	private void setOnClick() {
		hide_pop_play_lina.setOnClickListener(this);
		hide_pop_share_lina.setOnClickListener(this);
		story_imageLoop.setOnClickListener(this);
		story_imageLast.setOnClickListener(this);
		story_imagePlay.setOnClickListener(this);
		story_imageNext.setOnClickListener(this);
		story_imageTime.setOnClickListener(this);
		story_imageDown.setOnClickListener(this);
		story_imageLike.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Close uses a custom exit animation. Share, loop, previous, next and timer also report
		// the user action through GlobalBeans.postUserTodo.
		switch (v.getId()) {
		case R.id.hide_pop_play_lina:
			finish();
            this.overridePendingTransition(0, R.anim.activity_close);
			break;

		case R.id.hide_pop_share_lina:
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-share");
			// 打开分享dialog
			openStoryShare();
			break;
		case R.id.story_imageLoop:
			setMediaPlayerLoop();
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-loop");
			break;
		case R.id.story_imageLast:
			isTryPlay("last");// 播放上一首
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-prev");
			break;
		// Ignored while advertisementTag is 1. StoryImagePlay reads the player state before
		// playOrPauseMusic toggles it, so the icon shows the state after the toggle.
		case R.id.story_imagePlay:
            if(PlayerService.advertisementTag !=1){
            	StoryImagePlay();
                playOrPauseMusic();
            }
			break;
		case R.id.story_imageNext:
			isTryPlay("next");// 播放下一首
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-next");
			break;
		case R.id.story_imageTime:
			MobclickAgent.onEvent(getApplicationContext(), "story_play_time", "定时播放");
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-timing");
			showTimeDialog();
			break;
		case R.id.story_imageDown:

			// On mobile data the user must confirm first, and without a connection nothing is
			// downloaded.
			if (down.equals("2")) {
				Toast.makeText(getApplicationContext(), "已下载", Toast.LENGTH_SHORT).show();
			} else {
				if (NetUtils.isConnected(this)) {
					L.i("isMobileOrIsWifi......"+NetUtils.isMobileOrIsWifi(this));
					if (NetUtils.isMobileOrIsWifi(this).equals("isMobile")) {
						// 弹出提示框
						showSelectedDialog("download");
					} else {
						downImage();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请联网后继续使用", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.story_imageLike:
			// An sso_id greater than 0 counts as logged in. The request's reply comes back as
			// handler case 7 or 8, which flips story_is_collected.
			if (UserBean.myInfoBean.getSso_id() > 0) {
				String id = story_info.get("story_id").toString();
				if (story_is_collected.equals("0")) {
					ApiManager.addCollection(getApplicationContext(), "story_id", id, getIsVip(), handler);
				} else {
					ApiManager.deleteCollectionStory(id, "", "", getIsVip(), handler, getApplicationContext());
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * Returns "1" if the story has a canbuy or istry key, or a vip value equal to the String "1";
	 * otherwise it returns "0". The same flag selects download rows and collection calls.
	 */
	public String getIsVip() {
		String vip = "0";
		if (story_info != null) {
			if (story_info.containsKey("canbuy") || story_info.containsKey("istry")) {
				vip = "1";
			} else {
				if (story_info.containsKey("vip")) {
					if (story_info.get("vip").equals("1")) {
						vip = "1";
					}
				}
			}
		}
		return vip;

	}

	/**
	 * Asks the service to play the item at currentPosition; the service is given only the index,
	 * not the story.
	 */
	public void startMusic() {
		Intent intentFirst = new Intent(PlayStoryMainActivity.this, PlayerService.class);
		intentFirst.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
		intentFirst.putExtra("currentPosition", currentPosition);
		startService(intentFirst);

	}
	
	/**
	 * Starts playback when no player exists; otherwise the service toggles between play and pause.
	 */
	public void playOrPauseMusic() {
		if(PlayerService.mMediaPlayer==null){
			startMusic();
		}else{
			Intent intentFirst = new Intent(PlayStoryMainActivity.this, PlayerService.class);
			intentFirst.putExtra("MSG", AppConstant.PlayerMag.PLAY_PAUSE);
			startService(intentFirst);
		}
	}

	/**
	 * Stops the service and then starts it again at currentPosition.
	 */
	public void reStartMusic() {
		Intent intentStop = new Intent(PlayStoryMainActivity.this, PlayerService.class);
		intentStop.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
		stopService(intentStop);
		Intent intentFirst = new Intent(PlayStoryMainActivity.this, PlayerService.class);
		intentFirst.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
		intentFirst.putExtra("currentPosition", currentPosition);
		startService(intentFirst);
	}

	private PlayTimeDialog	playTimeDialog;
	/**
	 * Shows the saved sleep choice and wires each option. "no" clears the timer, and "1", "20",
	 * "30" and "60" go through saveTime.
	 */
	public void showTimeDialog() {
		String time = pre.getPreferences("play_time");
		playTimeDialog.showTsDialog(time);

		playTimeDialog.cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playTimeDialog.dialog.dismiss();
			}
		});
		playTimeDialog.ts_dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pre.savePreferences("play_time", "no");
				pre.savePreferences("play_time_isTime", false);
				playTimeDialog.dialog.dismiss();
			}
		});
		playTimeDialog.ts_dialog_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTime("1");
			}
		});
		playTimeDialog.ts_dialog_20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTime("20");

			}
		});
		playTimeDialog.ts_dialog_30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTime("30");

			}
		});
		playTimeDialog.ts_dialog_60.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTime("60");

			}
		});
	}
	/**
	 * For the four values the dialog passes, this condition is always true. It stores the start
	 * time for handler case 12 and resets tt and isTimeFirst so the next tick recomputes the
	 * countdown, updates the label at once, and tells the service the chosen duration.
	 */
	public void saveTime(String time_tv){
		playTimeDialog.dialog.dismiss();
		pre.savePreferences("play_time", time_tv);
		if (time_tv != null && !time_tv.equals("") || !time_tv.equals("no")) {
			isTime = true;
			pre.savePreferences("play_time_isTime", true);
			tt = 0;
			isTimeFirst = false;
			Date curDate = new Date(System.currentTimeMillis());
			pre.savePreferences("last_time", curDate.getTime());
			Message msg = handler.obtainMessage();
			msg.what = 12;
			handler.sendMessage(msg);
			Intent intentT = new Intent(PlayStoryMainActivity.this, PlayerService.class);
			intentT.putExtra("MSG", AppConstant.PlayerMag.PLAY_STORY_TIMING);
			intentT.putExtra("story_time",time_tv);
			startService(intentT);
		}
	}
	/**
	 * Flips the mode, persists it, and applies it at once to a live player through setLooping.
	 */
	public void setMediaPlayerLoop() {
		if (isLoop) {
			isLoop = false;
			Toast.makeText(getApplicationContext(), "列表循环", Toast.LENGTH_SHORT).show();
			story_imageLoop.setImageResource(R.drawable.icon_pop_loop_all);
		} else {
			isLoop = true;
			Toast.makeText(getApplicationContext(), "单曲循环", Toast.LENGTH_SHORT).show();
			story_imageLoop.setImageResource(R.drawable.icon_pop_single);
		}
		pre.savePreferences("play_isLoop", isLoop);
		if (PlayerService.mMediaPlayer != null) {
			PlayerService.mMediaPlayer.setLooping(isLoop);
		}

	}

	/**
	 * isTryPlay has already moved currentPosition, but story_info is still the story being left,
	 * so the key saves that story's resume point. Handler case 11 later seeks back to it.
	 */
	public void StoryLast() {
		String key = story_info.get("story_id").toString() + story_info.get("title").toString();
		if (PlayerService.mMediaPlayer != null) {
			GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());
		}
		if (NetUtils.isConnected(PlayStoryMainActivity.this)) {

			// On mobile data the switch waits for the user's confirmation in showSelectedDialog.
			if (NetUtils.isMobileOrIsWifi(PlayStoryMainActivity.this).equals("isMobile")) {
				// 弹出提示框
				showSelectedDialog("play_pre");
			} else {
				changeMusic(currentPosition);
			}

		} else {
			Toast.makeText(getApplicationContext(), "请联网后继续使用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the icon and rotation for the state the player will be in after the pending toggle:
	 * pausing also saves the resume point under story_id plus title.
	 */
	public void StoryImagePlay() {
		if (PlayerService.mMediaPlayer != null) {
			if (PlayerService.mMediaPlayer.isPlaying()) {
				story_imagePlay.setImageResource(R.drawable.icon_pop_pause);
				GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-pause");
				pauseAnimator();
				String key = story_info.get("story_id").toString() + story_info.get("title").toString();
				GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());
			} else {
				story_imagePlay.setImageResource(R.drawable.icon_pop_play);
				GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-play");
				resumeAnimator();
			}
		} else {
			story_imagePlay.setImageResource(R.drawable.icon_pop_play);
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-play");
			resumeAnimator();
		}
	}

	/**
	 * Starts the rotating border animation and shows the border.
	 */
	public void borderLoad() {
		Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating);
		story_imagePlayBorder.setAnimation(rotate);
		story_imagePlayBorder.setVisibility(View.VISIBLE);
	}
	/**
	 * updateData runs first so the list, labels and story_info switch to the new item. A new
	 * player starts at currentPosition, while an existing one gets PLAY_CHANGE with pos, so
	 * callers keep both values equal.
	 */
	public void changeMusic(int pos){
		updateData(pos);
		if (PlayerService.mMediaPlayer == null) {
			startMusic();
		} else {
			Intent intentC = new Intent(PlayStoryMainActivity.this, PlayerService.class);
			intentC.putExtra("MSG", AppConstant.PlayerMag.PLAY_CHANGE);
			intentC.putExtra("change_position",pos);
			startService(intentC);
		}
		story_imagePlay.setImageResource(R.drawable.icon_pop_play);
		resumeAnimator();
	}
	/**
	 * Mirror of StoryLast for the next item, using the "play_next" confirmation tag.
	 */
	public void StoryNext() {
		String key = story_info.get("story_id").toString() + story_info.get("title").toString();
		if (PlayerService.mMediaPlayer != null) {
			GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());
		}
		if (NetUtils.isConnected(PlayStoryMainActivity.this)) {
			if (NetUtils.isMobileOrIsWifi(PlayStoryMainActivity.this).equals("isMobile")) {
				// 弹出提示框
				showSelectedDialog("play_next");
			} else {
				changeMusic(currentPosition);
			}
		}else {
			Toast.makeText(getApplicationContext(), "请联网后继续使用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a "HomeMainActivity" broadcast on every call. An item with no canbuy key is playable,
	 * canbuy "0" means bought, and otherwise only istry "1" allows a trial.
	 */
	public boolean isPlayFlag() {
		Intent intent = new Intent("HomeMainActivity");
		sendBroadcast(intent);
		boolean playFlag = false;
		L.i("...isPlayFlag................", dataListTmp.get(currentPosition).toString());
		if (dataListTmp.get(currentPosition).containsKey("canbuy")) {
			if (dataListTmp.get(currentPosition).get("canbuy").equals("0")) {
				playFlag = true;
				L.i("已经购买");
			} else {
				if (dataListTmp.get(currentPosition).containsKey("istry")) {
					if (dataListTmp.get(currentPosition).get("istry").equals("1")) {
						playFlag = true;
						L.i("可以试听");
					}
				}

			}
		} else {
			playFlag = true;
		}
		L.i("isplayflag......"+playFlag);
		return playFlag;
	}

	/**
	 * Moves currentPosition with wrap-around: with 5 items, "last" from 0 gives 4 and "next" from
	 * 4 gives 0. "istry" skips the empty-list check and only shows the pay dialog.
	 */
	public void isTryPlay(String type) {
		if (!type.equals("istry") && (dataListTmp == null || dataListTmp.isEmpty())) {
			return;
		}
		if (type.equals("last")) {// 上一首
			currentPosition = currentPosition - 1;
			if (currentPosition < 0) {
				currentPosition = dataListTmp.size() - 1;
			}
			L.i("hahu=" + dataListTmp.get(currentPosition).toString());
			// An islogin "1" item first undoes the step. A logged-out user gets the login dialog
			// and stays put, while a logged-in user re-applies the step and goes on to the
			// purchase check.
			if (dataListTmp.get(currentPosition).containsKey("islogin")) {
				if (dataListTmp.get(currentPosition).get("islogin").toString().equals("1")) {
					currentPosition ++;
					if (UserBean.myInfoBean != null) {
						if (UserBean.myInfoBean.getSso_id() < 1) {
							LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(this, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
								@Override
								public void onClickLoginDeblocking(View view) {
									Intent i = new Intent(PlayStoryMainActivity.this, LoginActivity.class);
									startActivity(i);
								}
							});
							deblockingDialog.showTsDialog();
						} else {
							currentPosition = currentPosition - 1;
							if (!isPlayFlag()) {
								showVipPlayDialog();
							} else {
								StoryLast();
							}
						}
					}
				} else {
					if (!isPlayFlag()) {
						showVipPlayDialog();
					} else {
						StoryLast();
					}
				}
			} else {
				if (!isPlayFlag()) {
					showVipPlayDialog();
				} else {
					StoryLast();
				}

			}

		} else if (type.equals("next")) {// 下一首
			// For example, at index 0 of 5, next is index 1; if item 1 has islogin "1" and sso_id
			// is 0, the index returns to 0 and the login dialog appears.
			currentPosition = currentPosition + 1;
			if (currentPosition >= dataListTmp.size()) {
				currentPosition = 0;
			}
			L.i("hahu=" + dataListTmp.get(currentPosition).toString());
			if (dataListTmp.get(currentPosition).containsKey("islogin")) {
				if (dataListTmp.get(currentPosition).get("islogin").toString().equals("1")) {
					currentPosition --;
					if (UserBean.myInfoBean.getSso_id() < 1) {
						LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(this, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
							@Override
							public void onClickLoginDeblocking(View view) {
								Intent i = new Intent(PlayStoryMainActivity.this, LoginActivity.class);
								startActivity(i);
							}
						});
						deblockingDialog.showTsDialog();
					} else {
						currentPosition = currentPosition + 1;
						if (!isPlayFlag()) {
							showVipPlayDialog();
						} else {
							StoryNext();
						}
					}
				} else {
					if (!isPlayFlag()) {
						showVipPlayDialog();
					} else {
						StoryNext();
					}
				}
			} else {
				if (!isPlayFlag()) {
					showVipPlayDialog();
				} else {
					StoryNext();
				}

			}
		} else if (type.equals("istry")) {
			showVipPlayDialog();
		}

	}

	/**
	 * Paying opens PayActivity with the whole current list, not just the locked story.
	 */
	public void showVipPlayDialog() {

		// 提示会员
		VipPayDialog vipPayDialog = new VipPayDialog(PlayStoryMainActivity.this, new VipPayDialog.PayDialogListener() {
			@Override
			public void onClickPay(View view) {
				Intent intent = new Intent(PlayStoryMainActivity.this, PayActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("story_list", dataListTmp);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		vipPayDialog.show();
	}

	/**
	 * Asks before using mobile data. Confirming runs the deferred action; both play tags call
	 * changeMusic with currentPosition, which isTryPlay has already moved, and cancel only closes
	 * the dialog.
	 */
	private void showSelectedDialog(String type) {

		final String story_intent_string = type;
		netDialog = new Dialog(this, R.style.MyDialog);
		netDialog.setContentView(R.layout.item_selected_dialog);
		netDialog.setCancelable(true);
		netDialog.show();

		TextView selected_huhuNum = (TextView) netDialog.findViewById(R.id.selected_huhuNum);
		TextView cancel = (TextView) netDialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok = (TextView) netDialog.findViewById(R.id.huhuNumOk);
		ok.setText("继续使用流量");
		// Placeholder text, replaced just below by the download or listen wording.
		selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");
		if (story_intent_string.equals("download")) {
			selected_huhuNum.setText("当前网络无wifi，继续下载，可能会被运营商收取费用");
		} else {
			selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netDialog.dismiss();
				if (story_intent_string.equals("download")) {
					downImage();
				}
				if (story_intent_string.equals("play_next")) {
					changeMusic(currentPosition);
				}
				if (story_intent_string.equals("play_pre")) {
					changeMusic(currentPosition);
				}
			}
		});
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. Each action is checked independently,
	 * so one intent could trigger more than one block.
	 */
	class PlayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("story_play_completion")) {
				// The service reports the index to play next in "msg"; without it the current
				// index is replayed.
				int curr = intent.getIntExtra("msg",currentPosition);
				currentPosition = curr;
				L.i("STORY_PLAY_COMPLETION-----"+curr);
				changeMusic(curr);

			}

			// The sleep timer fired: playback stopped, so the icon and rotation show paused and
			// the timer preferences reset to "no", matching the dialog's cancel option.
			if (action.equals("story_play_time_end")) {
				story_imagePlay.setImageResource(R.drawable.icon_pop_pause);
				pauseAnimator();
				L.i("定时结束");
				isTime = false;
				pre.savePreferences("play_time_isTime", false);
				pre.savePreferences("play_time", "no");
				tt = 0;
				story_imageTime_tv.setText("定时关闭");
			}

			if (action.equals("play_share_addscore")) {
				String id = intent.getStringExtra("story_id");
				String type = intent.getStringExtra("type");
				ApiManager.addScore(context, type, id);
			}

			// The trial for the item at "msg" is over, so the pay dialog is shown for it.
			if (action.equals("story_play_istry")) {
				currentPosition = intent.getIntExtra("msg", currentPosition);
				isTryPlay("istry");
			}

			if (action.equals("DowndVideo")) {
				L.i("123456789-----------------");
				updateImageDown();
			}

		}
	}


	/**
	 * Runs on the main thread, where case 1 handles a loaded theme list, 3 a chosen list index, 5
	 * to 8 collection state, 11 the seek-bar tick and 12 the sleep countdown tick.
	 */
	private Handler handler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 处理UI
			switch (msg.what) {
			// A theme list has arrived in the cache. With no earlier story it finds the position
			// and starts playback; for a different or the same theme it switches with changeMusic.
			// updateData then refreshes the screen either way.
			case 1:
				dataListTmp = (ArrayList<HashMap<String, Object>>) mcache
						.getAsObject("theme_story_list_" + cate_id);
				L.i("msg==1");
				mcache.put("current_story_list", dataListTmp,72000);
				if (mcache.getAsObject("theme_story_list_" + cate_id) == null)
					mcache.put("theme_story_list_" + cate_id, dataListTmp);
				if (dataListTmp != null) {
					if (story_info_temp == null) {
						// 循环整个类别列表,判断选中
						for (int i = 0; i < dataListTmp.size(); i++) {
							if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
								currentPosition = i;
								L.i(dataListTmp.get(i).get("story_id") + "------首次进来---" + currentPosition + "--------" + story_id);
							}
						}
						L.i("第一次进来，故事列表和单个故事信息都是空");
						// 开始播放
						startMusic();
					} else {
						if (!String.valueOf(story_info_temp.get("cate_id")).equals(cate_id)) {
							// 循环整个类别列表,判断选中
							for (int i = 0; i < dataListTmp.size(); i++) {
								if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
									currentPosition = i;
									L.i(dataListTmp.get(i).get("story_id") + "------不同主题---" + currentPosition + "--------" + story_id);
								}
							}
							// 开始播放
							changeMusic(currentPosition);
						} else {
							if (String.valueOf(story_info_temp.get("cate_id")).equals(cate_id)) {
								// 循环整个类别列表,判断选中
								for (int i = 0; i < dataListTmp.size(); i++) {
									if (String.valueOf(dataListTmp.get(i).get("story_id")).equals(story_id)) {
										currentPosition = i;
										break;
									}
								}
								changeMusic(currentPosition);
							} else {
								// 开始播放
								startMusic();
							}

						}
					}

					// 更新数据
					updateData(currentPosition);
				}
				break;
			// Saves the resume point of the story being left, then switches to the Integer index
			// carried in msg.obj.
			case 3:

				String keyitem = story_info.get("story_id").toString() + story_info.get("title").toString();
				if (PlayerService.mMediaPlayer != null) {
					GlobalBeans.cache.put(keyitem, PlayerService.mMediaPlayer.getCurrentPosition());
				}
				L.i("3333333333");
				int pos = (Integer) msg.obj;
				currentPosition = pos;
				changeMusic(currentPosition);
				break;
			// Cases 5 and 6 set the like state without a message, and 7 and 8 do the same after an
			// add or delete, with a toast.
			case 5:
				story_imageLike.setImageResource(R.mipmap.icon_pop_like_sel);
				story_is_collected = "1";
				break;
			case 6:
				story_imageLike.setImageResource(R.mipmap.icon_pop_like);
				story_is_collected = "0";
				break;
			case 7:
				Toast.makeText(PlayStoryMainActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				story_imageLike.setImageResource(R.mipmap.icon_pop_like_sel);
				story_is_collected = "1";
				break;
			case 8:
				story_is_collected = "0";
				story_imageLike.setImageResource(R.mipmap.icon_pop_like);
				Toast.makeText(PlayStoryMainActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
				break;
			// Scales the bar to the track length in milliseconds. A saved resume point for this
			// story is used once, then removed and sought to; otherwise the bar mirrors the
			// player.
			case 11:

				if (PlayerService.mMediaPlayer != null) {
					story_seekBar.setMax(PlayerService.mMediaPlayer.getDuration());
					String key = story_info.get("story_id").toString() + story_info.get("title").toString();
					String pross = GlobalBeans.cache.getAsString(key);
					if (pross != null && !pross.equals("")) {
						GlobalBeans.cache.remove(key);
						story_seekBar.setProgress(Integer.parseInt(pross));
						PlayerService.mMediaPlayer.seekTo(Integer.parseInt(pross));
					} else {
						story_seekBar.setProgress(PlayerService.mMediaPlayer.getCurrentPosition());
					}
					story_play_time_start.setText(showTime(PlayerService.mMediaPlayer.getCurrentPosition()));
				}
				break;
			// The "1" choice shows the time left in the current story. Other choices count down
			// minutes: choosing "20" and reopening 90 s later gives time 1110, shown as 18:30,
			// then 18:29 on the next tick.
			case 12: // 定时关闭倒计时
				if (pre.getPreferencesBoolean("play_time_isTime")) {
					String shake_time_tv = pre.getPreferences("play_time");
					if (shake_time_tv != null && !shake_time_tv.equals("") && !shake_time_tv.equals("no")) {
						if (shake_time_tv.equals("1")) {
							PlayerService.one_flag = true;
							// Returns with no player, leaving the label unchanged.
							if (PlayerService.mMediaPlayer == null) return;
                            int dua = PlayerService.mMediaPlayer.getDuration()
                                    - PlayerService.mMediaPlayer.getCurrentPosition();
                            story_imageTime_tv.setText(showTime(dua));
						}else{
							if (isTimeFirst) {
								story_imageTime_tv.setText(showTime((time - tt++) * 1000));
							} else {
								isTimeFirst = true;
								Date curDate = new Date(System.currentTimeMillis());
								long cur_time = curDate.getTime();
								long last_time = pre.getPreferencesLong("last_time");
								long timego = cur_time - last_time;
								// Elapsed milliseconds are narrowed to int before dividing into
								// seconds.
								int go = (int) timego;
								L.i("---go----" + go);
								time = Integer.parseInt(shake_time_tv) * 60 - go / 1000;
								story_imageTime_tv.setText(showTime((time - tt++) * 1000));
							}
						}
					}
				} else {
					story_imageTime_tv.setText("定时关闭");
				}

				break;
			}
		}
	};



	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	/**
	 * Stops the one-second tick from moving the thumb while the user drags it.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isChange = true;
	}

	/**
	 * Ignored while advertisementTag is 1; otherwise it seeks to the released position and always
	 * resumes playback, even if the player was paused.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isChange = false;
		if(PlayerService.advertisementTag == 1){
		}else{
			GlobalBeans.postUserTodo(PlayStoryMainActivity.this, "play-schedule");
			if (PlayerService.mMediaPlayer != null) {
				PlayerService.mMediaPlayer.seekTo(seekBar.getProgress());
				PlayerService.mMediaPlayer.start();
			}
			story_imagePlay.setImageResource(R.drawable.icon_pop_play);
			resumeAnimator();
		}
	}

	//旋转动画
	private ObjectAnimator mCircleAnimator;
	/**
	 * Skips the rotation on releases that getOs reports as true; on other releases it resumes the
	 * paused rotation.
	 */
	@SuppressLint("NewApi")
	public void resumeAnimator() {
		if(getOs()){
			L.i("resumeAnimator----4.4以下");
		}else{
            mCircleAnimator.resume();
        }

	}
	/**
	 * Parses Build.VERSION.RELEASE: "4.4.2" and "4.0" give true, while "5.1" and "10" give false.
	 * Only the first digit of the minor part is read.
	 */
	public boolean getOs(){
		boolean flag = false;
		String osver = Build.VERSION.RELEASE;
		L.i("osver---"+osver);
		String[] parts = osver.split("\\.");
		String major = parts[0];
		String minor = parts.length > 1 && parts[1].length() > 0 ? parts[1].substring(0,1) : "";
		if(!major.equals("") && Integer.parseInt(major) <= 4){
			if(!minor.equals("") && Integer.parseInt(minor) <= 4){
				flag = true;
			}
		}
		return flag;
	}
	@SuppressLint("NewApi")
	public void pauseAnimator() {

		if(getOs()){
			L.i("pauseAnimator----4.4以下");
		}else{
            mCircleAnimator.pause();
        }
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the dots in step when the user swipes instead of tapping a dot.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Formats milliseconds as mm:ss and drops hours: 125000 gives 02:05, and 3725000 also gives
	 * 02:05. A negative value gives 00:00.
	 */
	public String showTime(int mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		if (!String.valueOf(minutes).contains("-") && !String.valueOf(seconds).contains("-")) {
			return String.format("%02d:%02d", minutes, seconds);
		}
		return "00:00";
	}

	/**
	 * Turns a duration string into mm:ss: "00:03:25" becomes "03:25" and "03:25" stays the same,
	 * while "01:03:25" or any other form becomes empty.
	 */
	public String showTimeEnd(String timeText) {
		String time = "";
		String[] strs = timeText.split(":");
		if (strs.length == 3) {
			if (strs[0].equals("00")) {
				time = strs[1] + ":" + strs[2];
			}
		} else if (strs.length == 2) {
			time = timeText;
		}
		return time;

	}

	/**
	 * Cancelling both timers stops them from posting to the handler after the screen is gone; the
	 * receiver, the animator and any share dialog are released too.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (seekTime != null) {
			seekTime.cancel();
			seekTime = null;
		}
		if (timeTimer != null) {
			timeTimer.cancel();
			timeTimer = null;
		}
		if (playReceiver != null) {
			unregisterReceiver(playReceiver);
		}
		if(mCircleAnimator!=null){
			mCircleAnimator.end();
		}
		if(shareDialog!=null){
			shareDialog.dismiss();
		}
	}

	/**
	 * Requires dataListTmp to be non-null and currentPosition in range. It re-caches the story as
	 * "current_story_temp" for the next launch, refreshes the labels, cover and download icon, and
	 * asks whether the story is collected.
	 */
	public void updateData(int currentPosition) {
		listItemAdapter.setData(dataListTmp);
		listItemAdapter.setCurr(currentPosition);
		listItemAdapter.notifyDataSetChanged();

		story_info = dataListTmp.get(currentPosition);
		mcache.put("current_story_temp", story_info);
		story_info_theme.setText(story_info.get("catename").toString());

		String title = story_info.get("title").toString();
		// Chinese titles over 15 characters keep 14 plus "...", and others over 25 keep 24, so a
		// 20-character Chinese title shows 14 characters plus "...".
		if (CheckChineseOrEnglish.checkString(title).equals("chinese")) {
			if (title.length() > 15) {
				title = title.substring(0, 14) + "...";
			}
		} else {
			if (title.length() > 25) {
				title = title.substring(0, 24) + "...";
			}
		}

		story_info_title.setText(title);
		story_info_content.setText(story_info.get("content").toString());
        Glide.with(this).load(story_info.get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(story_play_pop_image);
        story_play_time_end.setText(showTimeEnd(story_info.get("duration").toString()));
		updateImageDown();
		ApiManager.IsCollected("story_id", story_info.get("story_id").toString(), getIsVip(), handler);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns at once for an empty list. The first item's istry or canbuy key selects the VIP link
	 * form, which carries the first item's cate_id, the user's uuid and the current story's id.
	 */
	public void openStoryShare() {
		if (dataListTmp == null || dataListTmp.isEmpty()) {
			return;
		}

		WXEntryActivity.setStoryId(story_info.get("story_id").toString(), "share_story");
		L.i("=======================" + story_info.toString());
		String targetUrl;
		if (dataListTmp.get(0).containsKey("istry") || (dataListTmp.get(0).containsKey("canbuy"))) {
			targetUrl = "https://weixin.story-app.example/Index/story_play/vipcate_id/" + dataListTmp.get(0).get("cate_id").toString() + "/uuid/" + UserBean.myInfoBean.getUuId()
					+ "/vipstory_id/" + dataListTmp.get(currentPosition).get("story_id").toString();

		} else {
			targetUrl = "https://weixin.story-app.example/Index/story_play/cate_id/" + dataListTmp.get(0).get("cate_id").toString() + "/uuid/" + UserBean.myInfoBean.getUuId()
					+ "/story_id/" + dataListTmp.get(currentPosition).get("story_id").toString();
		}
		String con = "";
		if(story_info.containsKey("content")){
			con = story_info.get("content").toString();
		}else{
			// A default description is used when the story has no content key.
			con = "专为3-6岁孩子的儿童故事，百万妈妈推荐的好帮手";
		}
		shareDialog = new ShareDialog(this);
		shareDialog.setStoryInfo(story_info.get("title").toString(), con, story_info.get("image").toString(), targetUrl);
		shareDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
