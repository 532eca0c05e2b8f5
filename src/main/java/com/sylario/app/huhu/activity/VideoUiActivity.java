/*
 * Shows one story's video together with its title, a collect toggle, a share button, expandable
 * text and a two-column grid of stories from the same category. The intent extra post_info gives
 * the story and category ids, and the category's story list is read from GlobalBeans.cache; if it
 * is missing or empty, ApiManager fetches it and the handler builds the screen once message 1
 * arrives. initTitle finds the entry whose story_id matches, wires the sub-views to it and starts
 * playback. Collection state lives in collectionTag, which handler messages 5–8 update and the
 * collect button reads. onNewIntent resets that state and rebuilds the screen for a new story,
 * lifecycle methods pause, resume and release the player, and a registered receiver turns
 * SHARE_VIDEO broadcasts into a share score.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Ijkplayer.IjkPlayerView;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.util.DensityUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.base.widget.PullToRefreshView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.VideoUiAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.huhu.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 正在播放界面
 */
public class VideoUiActivity extends BaseActivity {

    private TextView video_title;
    private ImageView video_collect_no, video_share, video_ui_pull;
    private TextView video_content;
    private RecyclerView video_ui_rv;

    private IjkPlayerView ijkPlayerView;
    private FrameLayout video_ijkplayerview_layout;
    private PullToRefreshView video_ui_Refresh_scl;
    private DialogProgress dialogProgress;
    public ShareReceiver shareReceiver;
    /**
     * Action name used both as the receiver's filter and as the tag handed to WXEntryActivity when
     * sharing.
     */
    public static String SHARE_VIDEO = "share_video";
    //分享对话框
    public ShareDialog shareDialog;

    /**
     * Guards one-time setup in initRecyclerView; without it each rebuild would add another spacing
     * decoration and the gaps would grow.
     */
    private int start = 0;

    /**
     * 0 means the status is not known yet and clicks are ignored, 1 means collected, 2 means not
     * collected.
     */
    private int collectionTag = 0;
    /**
     * 0 shows the truncated text and 1 the full text; onNewIntent sets it back to 0.
     */
    private int pull = 0;

    private ArrayList<HashMap<String, Object>> storyList;
    private HashMap<String, Object> post_info;

    /**
     * Created as a field initializer, so it is bound to the main thread's looper and may touch
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // The list is read back from the cache under the same key initData uses, not taken
                // from the message.
                storyList = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + post_info.get("cate_id").toString());
                initTitle();
                initRecyclerView();
                // Closes the progress dialog that initData opened before the request.
                dialogProgress.dismiss();
            }
            // Codes 5 and 7 both mark the story collected, and 6 and 8 both mark it not collected.
            if(msg.what==5){
                collectionTag = 1;
                video_collect_no.setImageResource(R.mipmap.icon_video_collect_selected);
            }
            if(msg.what==6){
                collectionTag = 2;
                video_collect_no.setImageResource(R.mipmap.icon_video_collect_no);
            }
            if(msg.what==7){
                collectionTag = 1;
                video_collect_no.setImageResource(R.mipmap.icon_video_collect_selected);
            }
            if(msg.what==8){
                collectionTag = 2;
                video_collect_no.setImageResource(R.mipmap.icon_video_collect_no);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("---------------------onCreate");
        //去除界面上方的状态信息
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_ui);

        // Views must be bound first because initData may call initTitle straight away and write
        // into them.
        initView();
        initData();
        initPullToRefreshView();
        initShareReceiver();
    }

    /**
     * 初始化播放界面view
     */
    private void initView() {
        //视频播放框
        video_ijkplayerview_layout=(FrameLayout) findViewById(R.id.video_ijkplayerview_layout);
        ijkPlayerView = (IjkPlayerView) findViewById(R.id.ijkPlayerView);
        //标题
        video_title = (TextView) findViewById(R.id.video_title);
        //分享图标
        video_share = (ImageView) findViewById(R.id.video_share);

        //收藏图标
        video_collect_no = (ImageView) findViewById(R.id.video_collect_no);
        //收起，内容
        video_ui_pull = (ImageView) findViewById(R.id.video_ui_pull);
        video_content = (TextView) findViewById(R.id.video_content);
        //相似推荐 列表
        video_ui_rv = (RecyclerView) findViewById(R.id.video_ui_rv);
    }

    /**
     * 拉取本故事一些数据
     */
    private void initData() {
        Intent intent = getIntent();
        // The extras must hold a serializable map with at least cate_id and story_id, since both
        // are read with toString below.
        post_info = (HashMap<String, Object>)intent.getExtras().getSerializable("post_info");

        //如果回退上一个界面，再点击本界面，则不再从网络上拉新数据
        storyList = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + post_info.get("cate_id").toString());

        // An empty cached list is treated like a missing one and triggers a network request.
        if(storyList!=null && storyList.size() > 0){
            L.i("使用缓存"+ post_info.get("story_id").toString());
            initRecyclerView();
            initTitle();
        }else{
            L.i("请求网络"+post_info.get("story_id").toString());
            ApiManager.getStoryList(post_info.get("cate_id").toString(), "ASC", handler);
            // The dialog stays up until message 1 arrives.
            dialogProgress = DialogProgress.show(VideoUiActivity.this, "", true, true, null);
        }
    }

    /**
     * 初始化：标题、收藏、分享、内容、视频播放框
     */
    private void initTitle() {
        // Ids are compared as parsed ints, so "007" matches "7"; a non-numeric id throws
        // NumberFormatException.
        int story_id = Integer.valueOf(post_info.get("story_id").toString());
        // The loop does not stop at the first match, so a list holding the same id twice would run
        // the setup and start playback twice.
        for (int i = 0; i < storyList.size(); i++) {
            int id = Integer.valueOf(storyList.get(i).get("story_id").toString());
            if(story_id == id){
                L.i(storyList.get(i).toString());
                //title
                video_title.setText(storyList.get(i).get("title").toString());
                //collection
                initStoryUiCollection(storyList.get(i).get("story_id").toString());
                //Share
                String image1 = storyList.get(i).get("image1").toString();
                // The image URL is cut at the last "!", e.g. "a/b.jpg!thumb" becomes "a/b.jpg"; a
                // URL without "!" is passed through unchanged.
                initStoryUiShare(Integer.valueOf(storyList.get(i).get("story_id").toString()),storyList.get(i).get("title").toString(),storyList.get(i).get("content").toString(),image1.lastIndexOf("!") >= 0 ? image1.substring(0, image1.lastIndexOf("!")) : image1);
                //content
                initStoryUiContent(storyList.get(i).get("content").toString());
                //视频播放
                String title = storyList.get(i).get("title").toString();
                String path = storyList.get(i).get("filename").toString();
                String story_id_str = storyList.get(i).get("story_id").toString();
                // Stores the entry being played under one fixed key, replacing whatever story was
                // stored there before.
                GlobalBeans.cache.put("play_video", storyList.get(i));
                initIjkPlayerView(title, path, story_id_str);
            }
        }
    }

    /**
     * 收藏
     *
     * @param story_id
     */
    private void initStoryUiCollection(String story_id) {
        final String id = story_id;
        // Asks for the current status; until the handler answers, collectionTag stays 0 and the
        // button does nothing.
        ApiManager.IsCollected("story_id", id, "0", handler);
        video_collect_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An sso id of zero or less is treated as logged out and sends the user to the
                // login screen.
                if (UserBean.myInfoBean.getSso_id() <= 0) {
                    openActivity(LoginActivity.class);
                } else {
                    //1 已收藏则取消，2 未收藏则添加
                    if (collectionTag != 0) {
                        if (collectionTag == 1) {
                            ApiManager.deleteCollection("story_id", id, "", "0", handler, VideoUiActivity.this);
                        } else if (collectionTag == 2) {
                            ApiManager.addCollection(VideoUiActivity.this,"story_id", id, "0", handler);
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享
     *
     * @param story_id
     */
    private void initStoryUiShare(final int story_id, final String title, final String content, final String image) {
        video_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.postUserTodo(VideoUiActivity.this, "video-share");

                // Hands the story id as a string, plus the action name, to WXEntryActivity before
                // the dialog opens.
                WXEntryActivity.setStoryId(story_id + "",SHARE_VIDEO);

                String cateId = post_info.get("cate_id").toString();
                // The shared link is built from the category id and the user's link id, not from
                // the story id.
                String url = "http://web.story-share.example/Index/story_list/cate_id/" + cateId +  "/share_ulinkid/" + UserBean.myInfoBean.getLinkid();
                L.i("分享："+url);

                // A new dialog is built on each click; the field keeps only the last one so
                // onDestroy can dismiss it.
                shareDialog = new ShareDialog(VideoUiActivity.this);
                shareDialog.setStoryInfo(title, content, image, url);
                shareDialog.show();
            }
        });
    }

    /**
     * 内容
     *
     * @param content
     */
    private void initStoryUiContent(final String content) {
        // Text over 50 characters is truncated; e.g. 80 characters show the first 50 plus "..."
        // and the arrow toggles between the two forms.
        if (content.length() > 50) {
            //显示
            video_content.setText(content.substring(0, 50) + "...");
            //收起扩展
            video_ui_pull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips pull and swaps both the arrow icon and the text.
                    if (pull == 0) {
                        pull = 1;
                        video_ui_pull.setImageResource(R.mipmap.icon_video_ui_up);
                        video_content.setText(content);
                    } else {
                        pull = 0;
                        video_ui_pull.setImageResource(R.mipmap.icon_video_ui_pull);
                        video_content.setText(content.substring(0, 50) + "...");
                    }
                }
            });
        } else {
            // Short text is shown in full and this branch attaches no toggle listener.
            video_content.setText(content);
        }
    }

    /**
     * 相似推荐
     */
    private void initRecyclerView() {
        VideoUiAdapter videoUiAdapter = new VideoUiAdapter(VideoUiActivity.this, post_info, storyList);
        //不能使用这个参数 RecyclerView.VERTICAL;
        video_ui_rv.setLayoutManager(new GridLayoutManager(VideoUiActivity.this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (start == 0) {
            video_ui_rv.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_padding), true));
            video_ui_rv.setHasFixedSize(true);
            start = 1;
        }
        // A fresh adapter over the current post_info and storyList replaces the previous one.
        video_ui_rv.setAdapter(videoUiAdapter);
    }

    /**
     * 初始化播放视频界面
     */
    public void initIjkPlayerView(String title, String path, String story_id) {
        // The activity's handler is passed to the player, so any messages it sends go through
        // handleMessage.
        ijkPlayerView.setMediaContoller(VideoUiActivity.this, handler);
        ijkPlayerView.setTitle(title);
        ijkPlayerView.setPath(path);
        ijkPlayerView.start();

        String url = "https://api.play-stats.example/Data/click-play.php?mykey=YOUR_MY_KEY&apptypeid=2";
        // Reports the play with the story id, the user's sso id and user id, and vip fixed to 0.
        GlobalBeans.postUrlForPlay(url + "&vip=0&storyid=" + story_id + "&ssoid=" + UserBean.myInfoBean.getSso_id() + "&mid=" + UserBean.myInfoBean.getUserId());
    }

    /**
     * 初始化下拉刷新，当前为空
     */
    private void initPullToRefreshView() {
    }

    /**
     * 如果该activity存在，则会调用
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData's getIntent call reads the new story's extras.
        setIntent(intent);

        L.i("------------------onNewIntent");
        // Pauses the current video before initTitle sets a new path and starts playback again.
        ijkPlayerView.pause();

        // Clears the old story's collect and expand state so stale values are not used before the
        // new status arrives.
        collectionTag = 0;
        pull = 0;

        initView();
        initData();
        initPullToRefreshView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横屏的时候
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i("---------------------------info-landscape");
            // 当前为横屏， 在此处添加额外的处理代码
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // In landscape the player container is resized to the full screen size in pixels.
            RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            video_ijkplayerview_layout.setLayoutParams(fl);
        }
        //竖屏的时候
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            L.i("---------------------------info-portrait");
            // 当前为竖屏， 在此处添加额外的处理代码
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // In portrait the container goes back to full width and a fixed 220dp height.
            RelativeLayout.LayoutParams ul = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtils.dp2px(this, 220));
            video_ijkplayerview_layout.setLayoutParams(ul);
        }
        // The base handler is called after the layout change.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i("--------------onStart");
        //PlayerService
        if (PlayerService.mMediaPlayer != null) {
            if (PlayerService.mMediaPlayer.isPlaying()) {
                //如果有声音 则停止
                PlayerService.mMediaPlayer.pause();
            }
        }

        // Restarts the video on return to the screen if it is not already playing.
        if (!ijkPlayerView.isPlaying()) {
            ijkPlayerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i("--------------onPause");
        // Paired with onStart, so leaving the screen stops playback without releasing the player.
        ijkPlayerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("--------------onDestroy");
        // Frees the player for good; it is not used again after this.
        ijkPlayerView.release();
        //取消监听接受者
        if (shareReceiver != null) {
            // Unregisters the receiver registered in onCreate.
            unregisterReceiver(shareReceiver);
        }

        if (shareDialog != null) {
            // Dismisses the last share dialog if one was opened.
            shareDialog.dismiss();
        }
    }

    public void initShareReceiver() {
        shareReceiver = new ShareReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction(SHARE_VIDEO);
        // Registered once in onCreate and not again in onNewIntent, so one receiver covers the
        // activity's whole life.
        registerReceiver(shareReceiver, intfilter);
    }

    public class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the share action is handled; it awards a share score for the story id sent in
            // the broadcast.
            if (action.equals(SHARE_VIDEO)) {
                L.i("视频，微信，分享....");
                String id = intent.getStringExtra("id");
                String type = intent.getStringExtra("type");
                ApiManager.addScore(context, "share_story", id);
            }
        }
    }
}
