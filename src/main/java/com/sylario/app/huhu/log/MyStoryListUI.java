/*
 * Shows the user's stories in one list that switches between subscribed collections and downloaded
 * stories, both read from the ACache disk cache rather than the network, above a footer
 * mini-player bound to PlayerService's static MediaPlayer. onCreate adds a header view to the list
 * and wires two tab images; each tab sets is_sub_check and calls setDataAdapter, which swaps the
 * list's adapter. onResume reloads the list, sends the user to LoginActivity when the cached
 * "authType" is not "user", and then runs clickview to refresh the footer's cover image and click
 * handlers.
 */
package com.sylario.app.huhu.log;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.HomeGrideAdapter;
import com.sylario.app.huhu.adapter.StoryListAdapter;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.huhu.tools.RotationImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStoryListUI extends ConnectionManager {
    private ErrorCode errorCode;
    private UserBean userBean;
    private Button header_left;
    private Button header_btn;
    private WebView mWebView;
    private String html_content = "";
    private HomeGrideAdapter grideAdapter;
    private StoryListAdapter storyAdapter;
    private ParseResultBean resultBean;
    private String UseID = "";
    boolean blockLoadingNetworkImage = false;
    private ACache mcache;
    /**
     * Backs the downloads tab; setDataAdapter repoints this field at the list read from the cache,
     * so the field and the StoryListAdapter share one list object.
     */
    public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private ListView mListView;

    static final int PROGRESS_DIALOG_CONNECTING = 1000;
    GridView gridview;
    SimpleAdapter saItem;
    private ProgressDialog progressDialog;

    /**
     * True selects the subscribed tab, false the downloads tab; only setDataAdapter reads it, so
     * it must be set before that call.
     */
    boolean is_sub_check = true;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcache = ACache.get(this);
        setContentView(R.layout.activity_intro_mystory_ui);
        TextView textview_head = (TextView) findViewById(R.id.header_title);
        textview_head.setText("我的故事");
        Button btn = (Button) findViewById(R.id.header_left_btn);
        btn.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.home_listview);
        // A cache colour hint of 0 is transparent, so the list does not paint a solid colour
        // behind its rows while scrolling.
        mListView.setCacheColorHint(0);
        View headView = LayoutInflater.from(this).inflate(R.layout.mystory_header, null);
        // The header is added before setDataAdapter first sets an adapter, because ListView on
        // older Android releases rejects header views added after an adapter.
        mListView.addHeaderView(headView);
        setDataAdapter();  //订阅数据

        final ImageView imgLeft = (ImageView) findViewById(R.id.imageViewLeft);
        final ImageView imgRight = (ImageView) findViewById(R.id.imageViewRight);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab sets the flag first, then swaps both tab images, then rebuilds the
                // adapter, so setDataAdapter sees the tab that was just chosen.
                MyStoryListUI.this.is_sub_check = true;
                imgLeft.setImageResource(R.drawable.mystory_sub_yes);
                imgRight.setImageResource(R.drawable.mystory_down_no);
                setDataAdapter();
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStoryListUI.this.is_sub_check = false;
                imgLeft.setImageResource(R.drawable.mystory_sub_no);
                imgRight.setImageResource(R.drawable.mystory_down_yes);
                setDataAdapter();
            }
        });

        // Only the lookups happen here; the click listeners are attached in clickview on every
        // resume.
        footer_gaga = (ImageView) findViewById(R.id.footer_gaga);
        footer_play = (ImageView) findViewById(R.id.footer_play);
    }

    /**
     * 上次播放页面点击事件
     */
    private View.OnClickListener footerPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until PlayerService has created its player; otherwise it pauses and
            // stops the cover's spin when playing, or starts playback and toggles the spin back
            // on.
            if (PlayerService.mMediaPlayer != null) {
                if (PlayerService.mMediaPlayer.isPlaying()) {
                    footer_play.setVisibility(View.VISIBLE);
                    PlayerService.mMediaPlayer.pause();
                    footer_play.setVisibility(View.VISIBLE);
                    mRotateImageView.stopAnimate();
                } else {
                    footer_play.setVisibility(View.INVISIBLE);
                    PlayerService.mMediaPlayer.start();
                    footer_play.setVisibility(View.GONE);
                    mRotateImageView.toggle();
                }
            }
        }
    };


    private ImageView footer_gaga, footer_play;
    /**
     * Static, and looked up again by each clickview call; the listener above and the image-load
     * callback both act on it.
     */
    private static RotationImageView mRotateImageView;

    @Override
    protected void onPause() {
        super.onPause();
        // Inherited flag, true from onPause until the next onResume.
        isActivityOut = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOut = false;
        // Rebuilt on every resume so cache changes made by other screens show when returning here.
        setDataAdapter();//订阅数据

        String authType = mcache.getAsString("authType");
        // A missing value and any value other than exactly "user" both count as not logged in.
        if (authType == null || !authType.equals("user")) {
            // When the inherited isloginBack flag is set, it is cleared and onBackPressed runs
            // instead of opening LoginActivity again, so coming back from login without signing in
            // does not reopen it.
            if (isloginBack) {
                isloginBack = false;
                onBackPressed();
            } else {
                Intent intent = new Intent();
                intent.setClass(MyStoryListUI.this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("loginType", "model");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // Runs whether or not login was started, so the footer is refreshed on every resume.
        clickview();
    }

    /**
     * 加载底部播放控件
     */
    @SuppressLint("NewApi")
    private void clickview() {
        mRotateImageView = (RotationImageView) findViewById(R.id.footRotateView);
        // Prefers the story cached as currently playing; if none is cached, the loop breaks after
        // its first pass, so it takes index 0 of the cached recommendations. A missing or empty
        // recommendation list leaves null, and no cover image is loaded.
        HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");

        if (story_play_tmp == null) { //用最新推荐数据作为显示
            ArrayList<HashMap<String, Object>> story_recommend = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
            if (story_recommend != null) {
                for (int i = 0; i < story_recommend.size(); i++) {
                    story_play_tmp = story_recommend.get(i);
                    break;
                }
            }
        }
        if (story_play_tmp != null) {
            // Loads the story's "image" URL asynchronously and, once loaded, sets the copy
            // returned by getRoundedCornerBitmap with 0 on the rotating view.
            imageLoader.loadImage(story_play_tmp.get("image").toString(), options, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap bitmap = getRoundedCornerBitmap(loadedImage, 0);
                    mRotateImageView.setImageBitmap(bitmap);
                }
            });
        }

        // Both footer views get the same listener, so tapping the cover or the play icon toggles
        // playback.
        mRotateImageView.setOnClickListener(footerPlayClickListener);
        footer_play.setOnClickListener(footerPlayClickListener);
    }

    /**
     * 订阅.下载
     */
    private void setDataAdapter() {
        if (is_sub_check) { //数据从缓存取
            // Subscribed collections come only from the "cache_collection_list" entry; each call
            // builds a new adapter and replaces whatever adapter the list had, including the
            // downloads one.
            ArrayList<ThemeCateBean> aobT = (ArrayList<ThemeCateBean>) mcache.getAsObject("cache_collection_list");
            if (aobT != null) {
                grideAdapter = new HomeGrideAdapter(MyStoryListUI.this, aobT);
                mListView.setAdapter(grideAdapter);
                grideAdapter.notifyDataSetChanged();
            } else {
                grideAdapter = new HomeGrideAdapter(MyStoryListUI.this, null);
                mListView.setAdapter(grideAdapter);
                grideAdapter.notifyDataSetChanged();
            }
        } else { //数据从缓存取
            String cache_story_name = "cache_download_list";
            ArrayList<HashMap<String, Object>> aob = (ArrayList<HashMap<String, Object>>) mcache.getAsObject(cache_story_name);
            // clear acts on the list from the previous call before dataList is repointed, so when
            // nothing is cached dataList ends up empty while the adapter is given null.
            dataList.clear();
            if (aob != null) {
                dataList = aob;
                storyAdapter = new StoryListAdapter(MyStoryListUI.this, dataList);
                mListView.setAdapter(storyAdapter);
                storyAdapter.notifyDataSetChanged();
            } else {
                storyAdapter = new StoryListAdapter(MyStoryListUI.this, null);
                mListView.setAdapter(storyAdapter);
                storyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not finish this screen. It only broadcasts the "com.sylario.huhu.home" action.
     */
    @Override
    public void onBackPressed() {
        LogUtil.trace("onBackPressed001:", "--1");

        // The Intent carries only its action and no extras.
        Intent it = new Intent("com.sylario.huhu.home");
        sendBroadcast(it);
    }
}
