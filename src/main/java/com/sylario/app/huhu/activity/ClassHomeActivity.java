/*
 * Shows a category home screen that loads category lists and fills an age grid, a recently-hot
 * grid and a wrap layout of clickable tags. It also drives a bottom player bar. The bar reads the
 * static current story map and player on PlayMusicService. Without a current story it falls back
 * to the last listened story from the local database, then to a fixed default. A receiver
 * registered on the application context redraws the bar when the playing story changes. Play and
 * pause requests reach the service as EventBus events, and the full player gets its story through
 * Data before PlayMusicActivity starts.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.AgeGridViewAdapter;
import com.sylario.app.huhu.adapter.HotGridViewAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ClassModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.scrollview.ScrollViewListener;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.huhu.view.GridViewForScrollView;
import com.sylario.app.huhu.view.WordWrapView;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ClassHomeActivity extends BaseActivity {

    public TextView header_title,header_title_big,text_common_title,text_common_from_cate;
    public RelativeLayout layout_null,rl_play_music;
    public ImageView img_common_title,img_common_play;
    public GridViewForScrollView gv_age_gridView,gv_hot_gridView;
    public MyScrollView my_scrollView;
    public WordWrapView wordWrapView;

    public AgeGridViewAdapter ageGridViewAdapter;
    public HotGridViewAdapter hotGridViewAdapter;

    /**
     * Filled by the class-list callback and null until it arrives, so each init method below
     * checks for null and empty before building views; msg is stored but not read here.
     */
    ArrayList<HashMap<String, Object>> msg = null,age = null,hot = null,type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_home_layout);
        initView();
    }

    private void initView() {
        try {
            header_title_big.setText("分类");

            // Kept in the same try as the header text so a failure there is logged rather than
            // stopping the class list request below.
            initScrollPosition();
        }catch (Exception e){
            L.e(e.getMessage());
        }

        // The request is asynchronous; its result comes back as four object slots on the event,
        // read in order as msg, age, hot and type.
        new ClassModel(this).loadClassList(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                msg = (ArrayList<HashMap<String, Object>>)event.getmObj1();
                age = (ArrayList<HashMap<String, Object>>)event.getmObj2();
                hot = (ArrayList<HashMap<String, Object>>)event.getmObj3();
                type = (ArrayList<HashMap<String, Object>>)event.getmObj4();

                initAgeView();
                initHotView();
                initTypeView();

            }

            @Override
            public void onException(String msg) {
                // On failure only the empty-state layout is shown; the grids and tags are never
                // set up.
                layout_null.setVisibility(View.VISIBLE);
            }
        });

        // Player bar and receiver are set up right away, without waiting for the class list to
        // load.
        initPlayer();

        initBroadCast2();
    }

    private void initScrollPosition() {
        my_scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Above 150 pixels of scroll the small header shows the title, below it is
                // cleared; exactly 150 leaves the current text unchanged.
                if(y>150){
                    header_title.setText("分类");
                }else if(y<150){
                    header_title.setText("");
                }
            }
        });
    }

    //初始化年龄布局
    private void initAgeView() {

        // An empty or missing age list leaves the grid without an adapter.
        if(age != null && age.size()>0) {
            ageGridViewAdapter = new AgeGridViewAdapter(age);
            gv_age_gridView.setAdapter(ageGridViewAdapter);
        }

    }

    //初始化最近热播
    private void initHotView() {

        if(hot != null && hot.size()>0) {
            hotGridViewAdapter = new HotGridViewAdapter(hot);
            gv_hot_gridView.setAdapter(hotGridViewAdapter);
        }
    }

    //初始化标签
    private void initTypeView() {
        if(type != null && type.size()>0)
            initWordWrapText();
    }

    private void initWordWrapText() {

        // One styled TextView per tag map, appended to the wrap view in list order.
        for(int i=0;i<type.size();i++){
            final TextView textView  = new TextView(this);
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.text_color_blue));
            textView.setBackgroundResource(R.drawable.word_wrap_text_bg);
            try {
                // A map missing "name" or "detail_id" throws here, and the catch logs it; the view
                // is still added, but with no text or click handler.
                final String name = type.get(i).get("name").toString();
                final String detail_id = type.get(i).get("detail_id").toString();
                textView.setText(type.get(i).get("name").toString());

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening a tag sends opentype "cate" with the tag's name and detail_id,
                        // captured as finals for this click.
                        HashMap<String,Object> msg = new HashMap<>();
                        msg.put("opentype","cate");
                        msg.put("name",name);
                        msg.put("detail_id",detail_id);
                        GoActivity.startActivity(BaseApp.context,msg);
                    }
                });
            }catch (Exception e){
                L.e(e.getMessage());
            }


            wordWrapView.addView(textView);
        }
    }

    /**
     * Only the header_back view finishes the activity; clicks from any other id are ignored.
     */
    public void onClick(View view){
        if(view.getId()==R.id.header_back){
            finish();
        }

    }

    private BroadcastReceiveForJava2 receiver2;
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.play.story.changed");
        // Priority only affects delivery order for ordered broadcasts of this action.
        intentFilter.setPriority(999);
        BaseApp.context.registerReceiver(receiver2, intentFilter);
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped because unregisterReceiver throws if the receiver was never registered, for
            // example when initView failed before reaching initBroadCast2.
            BaseApp.context.unregisterReceiver(receiver2);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs at startup and again on each story-changed broadcast, so every call rewrites the bar
     * and replaces both click listeners.
     */
    private void initPlayer() {
        rl_play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickEvent();
            }
        });

        // With no current story, the bar shows the last listened story from the database, else a
        // fixed default story, always with the play icon. With a current story, the icon and label
        // follow whether its player is playing.
        if(PlayMusicService.story==null){
            if(OrmliteUtils.findListenLast()!=null){
                HashMap story = OrmliteUtils.findListenLast();
                try {
                    Glide.with(this)
                            .load(story.get("image").toString())
                            .placeholder(R.drawable.load_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade().
                            bitmapTransform(new GlideRoundTransform(this,6))
                            .into(img_common_title);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // "继续播放" labels a resumable story and "正在播放" the one now playing; the "来源于《…》"
                // line names the story's category from cate_name.
                text_common_title.setText("继续播放："+story.get("title").toString());
                text_common_from_cate.setText("来源于《"+story.get("cate_name").toString()+"》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }else{
                try {
                    Glide.with(this)
                            .load(System.getProperty("huhu.server", "https://images.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800")
                            .placeholder(R.drawable.load_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade().
                            bitmapTransform(new GlideRoundTransform(this,6))
                            .into(img_common_title);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Fixed default text shown when nothing has been played or saved yet.
                text_common_title.setText("继续播放："+"1.不死光年在哪里？");
                text_common_from_cate.setText("来源于《盒子勇士历险记全集》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }else{
            try {
                Glide.with(this)
                        .load(PlayMusicService.story.get("image").toString())
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade().
                        bitmapTransform(new GlideRoundTransform(this,6))
                        .into(img_common_title);
            }catch (Exception e){
                e.printStackTrace();
            }
            text_common_from_cate.setText("来源于《"+PlayMusicService.story.get("cate_name").toString()+"》");
            // A current story with a null or stopped player counts as paused, so it gets the
            // resume label and play icon.
            if(PlayMusicService.storyPlayer!=null&&PlayMusicService.storyPlayer.isPlaying()){
                text_common_title.setText("正在播放："+PlayMusicService.story.get("title").toString());
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
            }else{
                text_common_title.setText("继续播放："+PlayMusicService.story.get("title").toString());
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }

        }

        img_common_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "now playing" label set here is overwritten by the resume label when the
                // click pauses a playing story.
                if(PlayMusicService.story!=null){
                    text_common_title.setText("正在播放："+PlayMusicService.story.get("title").toString());
                }
                if (PlayMusicService.storyPlayer!=null&&PlayMusicService.storyPlayer.isPlaying()){
                    if(PlayMusicService.story!=null){
                        text_common_title.setText("继续播放："+PlayMusicService.story.get("title").toString());
                    }
                    // Cleared before the pause event is posted, so the service sees the flag
                    // already false when it handles the pause.
                    BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }else {
                    // A player that exists but is stopped is resumed through the service; with no
                    // player at all, clickEvent opens the full player instead.
                    if(PlayMusicService.storyPlayer!=null){
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    }else {
                        clickEvent();
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    }
                }

            }
        });

    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the extra value "1" triggers a redraw; a missing or other value is ignored.
            String play_status = intent.getStringExtra("play_story_changed");
            if (play_status != null && play_status.equals("1")) {
                initPlayer();
            }

        }
    }

    private void clickEvent(){
        // With no network, only an existing current story can be opened; otherwise a toast shows
        // the offline message. Online, the order is the current story, then the last listened
        // story, then a story fetched by a fixed id.
        int netWorkState = NetUtils.getNetWorkState(this);
        if(netWorkState==NetUtils.NETWORK_NONE){
            if(PlayMusicService.story==null){
                Toast.makeText(this,BaseApp.NetWorkStateNo,Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(this,PlayMusicActivity.class);
                // The story is stored under the key PlayMusicActivity reads, before the activity
                // is started.
                Data.putData("PlayMusicActivity-story",PlayMusicService.story);
                startActivity(intent);
            }
        }else {
            if(PlayMusicService.story==null){
                if(OrmliteUtils.findListenLast()!=null){
                    Data.putData("PlayMusicActivity-story",OrmliteUtils.findListenLast());
                    startActivity(new Intent(this,PlayMusicActivity.class));
                }else {
                    new StoryModel(this).loadStory("10618", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            HashMap story = (HashMap<String, Object>) event.getmObj1();
                            Intent intent = new Intent(ClassHomeActivity.this,PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story",story);
                            startActivity(intent);
                        }

                        // A failed fetch is ignored, so the click simply does nothing.
                        @Override
                        public void onException(String msg) {

                        }
                    });

                }
            }else {
                Intent intent = new Intent(this,PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story",PlayMusicService.story);
                startActivity(intent);
            }
        }
    }

}
