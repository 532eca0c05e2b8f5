/*
 * Shows a category screen: a large header image at the top, then a list of category rows, with a
 * bottom bar for the music player. initData reads a parameter map that Data stores under
 * "ClassActivity-map" and asks ClassModel for header texts and rows. Its callback fills msg and
 * list, then installs the adapter, which reads both. Scroll callbacks from WeRecycleView switch
 * between the fixed title bar and the in-list title block. The player bar mirrors the static story
 * and player held by PlayMusicService, posts EventBus play and pause events, and opens
 * PlayMusicActivity with a story passed through Data.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ClassModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.huhu.view.WeRecycleView;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ClassActivityImage extends BaseActivity {

    /**
     * These view fields are set by ClassActivityImage_ViewBinding and set back to null by unbind.
     * initView uses them directly, so they must be bound before onCreate reaches it.
     */
    public WeRecycleView mRecycleView;//滚动view
    public RelativeLayout header_transparent;
    public RelativeLayout header;//固定的标题栏

    public TextView header_title;//固定标题文字
    public RelativeLayout rl_play_music;
    public ImageView img_common_title;
    public TextView text_common_title;
    public TextView text_common_from_cate;
    public ImageView img_common_play;

    /**
     * This is the in-list title block. initTopTitle keeps its visibility opposite to the fixed
     * header, and scrolling resizes its height.
     */
    public    RelativeLayout layout_class_header_title_text;  //不固定的
    public  TextView header_title_big;
    public  TextView text_introduction;

    /**
     * The cast to int truncates the density factor, so a density of 2.75 is stored as 2.
     */
    private int mDensity;// 屏幕密度
    /**
     * msg holds the header fields (title1, title2, image1) and list holds the row maps. Both stay
     * null until the loadClassCateList callback assigns them.
     */
    private HashMap<String, Object> msg = null;
    private ArrayList<HashMap<String, Object>> list = null;
    /**
     * This is static, so the last parameter map read is shared by every instance of this class and
     * outlives the activity.
     */
    public static HashMap<String, Object> map;
    /**
     * This is the text shown in the fixed bar. initData falls back to a built-in station name when
     * the map has no "name".
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_activity_image_layout);
        initView();
    }

    /**
     * The binding routes both back views here, and both finish the activity. Any other id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
            case R.id.header_back_class:
                finish();
        }
    }

    private void initView() {
        mDensity = (int) getResources().getDisplayMetrics().density;//像素密度倍数
        //设置RecyclerView的一些基础功能
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setScrollMode(WeRecycleView.SCROLL_MODE_STRETCH);
        mRecycleView.setMaxScale(4.0f);   //设置车头车的缩放比例
        mRecycleView.setOnHeadExpandListener(new WeRecycleView.OnHeadExpandListener() {   //监听车头部的展开状态
            @Override
            public void onExpand(float expandRatio) {
                // The threshold is strict. A ratio of 0.2 shows the fixed bar with the name, while
                // 0.3 or 0.5 hides it and shows the in-list title block.
                if (expandRatio < 0.3) {
                    initTopTitle(true);
                } else {
                    initTopTitle(false);
                }
            }

            @Override
            public void onEnterSafeArea(boolean reachSafeArea) {
            }
        });

        mRecycleView.setPositionListener(new WeRecycleView.PositionListener() {
            @Override
            public void onScroll(int position) {
                // The reported position is used directly as the block's height in pixels.
                initTwoTitle(position);
            }
        });

        initData();
        initPlayer();
    }

    private void initTwoTitle(int height) {
        // Fresh LayoutParams replace any layout rules the block had before, keeping only a full
        // width and the given height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layout_class_header_title_text.setLayoutParams(layoutParams);
    }

    /**
     * This keeps exactly one title visible. The fixed bar's text is cleared while it is hidden.
     */
    private void initTopTitle(boolean isSHow) {
        if (isSHow) {
            header.setVisibility(View.VISIBLE);
            header_title.setText(name);
            layout_class_header_title_text.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            header_title.setText("");
            layout_class_header_title_text.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        try {
            map = Data.getObjectMap("ClassActivity-map");
            name = map.containsKey("name") ? map.get("name").toString() : "呼呼收音机";
            if (map != null) {
                // The id comes from "detail_id", then from "openvar", then falls back to an empty
                // string. For example, {openvar: "5"} yields "5".
                String detail_id = map.get("detail_id") == null ? "" : map.get("detail_id").toString();
                if (detail_id.isEmpty()) {
                    detail_id = map.get("openvar") != null ? map.get("openvar").toString() : "";
                }
                ClassModel classModel = new ClassModel(this);
                classModel.loadClassCateList(detail_id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // The event's first object is the header map and its second is the row
                        // list. A non-HashMap or non-ArrayList object throws ClassCastException
                        // here.
                        msg = (HashMap<String, Object>) event.getmObj1();
                        list = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                        // The adapter is installed only after both msg and list are assigned,
                        // because binding reads both.
                        initAdapter();
                        RelativeLayout.LayoutParams layoutParams;
                        // On a pad the block height is the x900 dimension; otherwise it equals the
                        // screen width, giving a square header. A 1080-pixel-wide phone gets a
                        // 1080-pixel-tall block, matching the header view built in initAdapter.
                        if (AppUtils.isPad(ClassActivityImage.this)) {
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x900));
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels);
                        }
                        layout_class_header_title_text.setLayoutParams(layoutParams);
                        header_title_big.setText(msg.get("title1") == null ? "" : msg.get("title1").toString());
                        text_introduction.setText(msg.get("title2") == null ? "" : msg.get("title2").toString());
                    }

                    // Load failures are ignored, so msg and list stay null and no adapter is set.
                    @Override
                    public void onException(String msg1) {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown during this synchronous setup, such as a missing parameter map,
            // is only logged.
            L.e("ClassActivity:" + e.getMessage());
        }
    }

    private void initPlayer() {
        rl_play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent();
            }
        });
        // There are three cases. With no current story, the last listened record is shown as
        // "continue playing", or a built-in default story if there is no record. With a current
        // story, it is shown as "now playing", with the pause icon only while the player is
        // running.
        if (PlayMusicService.story == null) {
            if (OrmliteUtils.findListenLast() != null) {
                // The record must hold image, title and cate_name, because calling toString on a
                // missing key throws NullPointerException.
                HashMap<String, Object> story = OrmliteUtils.findListenLast();
                Glide.with(this)
                        .load(story.get("image").toString())
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)        //此处加了缓存机制
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(ClassActivityImage.this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放：" + story.get("title").toString());
                text_common_from_cate.setText("来源于《" + story.get("cate_name").toString() + "》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            } else {
                // The image base comes from the huhu.server system property, falling back to a
                // built-in host.
                Glide.with(this)
                        .load(System.getProperty("huhu.server", "https://cdn.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800")
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)        //此处加了缓存机制
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(ClassActivityImage.this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放：1.不死光年在哪里？");
                text_common_from_cate.setText("来源于《盒子勇士历险记全集》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        } else {
            //header
            Glide.with(this)
                    .load(PlayMusicService.story.get("image").toString())
                    .placeholder(R.drawable.load_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)        //此处加了缓存机制
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(ClassActivityImage.this, 6))
                    .into(img_common_title);
            text_common_title.setText("正在播放：" + PlayMusicService.story.get("title").toString());
            text_common_from_cate.setText("来源于《" + PlayMusicService.story.get("cate_name").toString() + "》");
            if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
            } else {
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }
        // The tap toggles playback. When playing, it posts SERVICE_MUSIC_PAUSE and shows the play
        // icon. When paused with a player, it posts SERVICE_MUSIC_START. With no player, it goes
        // through clickEvent. The icon changes at once, without waiting for the service.
        img_common_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                } else {
                    if (PlayMusicService.storyPlayer != null) {
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    } else {
                        clickEvent();
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    }
                }
            }
        });
    }

    private void clickEvent() {
        // When offline, only the current story can be opened; without one, a toast shows the
        // no-network message.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            if (PlayMusicService.story == null) {
                Toast.makeText(this, BaseApp.NetWorkStateNo, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, PlayMusicActivity.class);
                // The story goes under the shared Data key before the activity starts, because the
                // intent itself carries no extras.
                Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                startActivity(intent);
            }
        } else {
            //平常播放
            if (PlayMusicService.story == null) {
                //如果没有数据，默认给一条
                if (OrmliteUtils.findListenLast() != null) {
                    // When online with no current story, the most recent listening record is
                    // handed over first.
                    Data.putData("PlayMusicActivity-story", OrmliteUtils.findListenLast());        //传递最近一条收听记录
                    Intent intent = new Intent(this, PlayMusicActivity.class);
                    startActivity(intent);
                } else {
                    StoryModel storyModel = new StoryModel(this);
                    // With neither a current story nor history, a story with this fixed id is
                    // loaded and opened. Failures are silently ignored.
                    storyModel.loadStory("10618", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            final HashMap<String, Object> story = (HashMap<String, Object>) event.getmObj1();
                            Intent intent = new Intent(ClassActivityImage.this, PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story", story);
                            startActivity(intent);
                        }

                        @Override
                        public void onException(String msg) {

                        }
                    });
                }
            } else {
                //如果本地有数据，按照之前的逻辑
                Intent intent = new Intent(this, PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                startActivity(intent);
            }
        }
    }

    private void initAdapter() {
        // getItemCount is list.size() + 1 because position 0 is the header. With 3 rows there are
        // 4 items, and positions 1 to 3 map to list indices 0 to 2.
        mRecycleView.setAdapter(new RecyclerView.Adapter(){

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives every position its own type, so a
                // holder is never rebound at a different position.
                return position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = null;
                if (viewType == 0) {
                    // Inflating with a null parent drops the XML root's layout params. That is why
                    // the height is set explicitly here, using the same pad and phone rule as in
                    // initData.
                    view = LayoutInflater.from(BaseApp.context).inflate(R.layout.activity_class_header_title, null);
                    RecyclerView.LayoutParams layoutParams;
                    if (AppUtils.isPad(ClassActivityImage.this)) {
                        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x900));
                    } else {
                        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels);
                    }
                    view.setLayoutParams(layoutParams);
                    return new RecyclerView.ViewHolder(view) {
                        public String toString() {
                            return super.toString();
                        }
                    };
                } else {
                    view = LayoutInflater.from(BaseApp.context).inflate(R.layout.item_class_cate, null);    //行布局
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return new RecyclerView.ViewHolder(view) {
                        public String toString() {
                            return super.toString();
                        }
                    };
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {//holder复用的是holder.itemView，不复用里面的控件
                // If the header map has no image1, the screen switches to ClassActivity and
                // finishes.
                if (position == 0) {
                    String image = msg.get("image1") == null ? "" : msg.get("image1").toString();
                    if (image.isEmpty()) {
                        Intent i = new Intent(ClassActivityImage.this, ClassActivity.class);
                        startActivity(i);
                        finish();
                    }
                    ImageView img_bg = (ImageView) holder.itemView.findViewById(R.id.img_bg);
                    Glide.with(ClassActivityImage.this)
                            .load(image)
                            .placeholder(R.drawable.load_default_icon)//添加占位图
                            .into(img_bg);
                } else {//只复用行布局，其他的控件不复用
                    ImageView img_title = (ImageView) holder.itemView.findViewById(R.id.img_title);
                    TextView text_title = (TextView) holder.itemView.findViewById(R.id.text_title);
                    TextView text_from_cate = (TextView) holder.itemView.findViewById(R.id.text_from_cate);
                    TextView text_story_num = (TextView) holder.itemView.findViewById(R.id.text_story_num);
                    TextView text_view_num = (TextView) holder.itemView.findViewById(R.id.text_view_num);
                    TextView text_bottom = (TextView) holder.itemView.findViewById(R.id.text_bottom);
                    // Only the last row shows the bottom text. With 3 rows, that is position 3.
                    if(position == list.size()){
                        text_bottom.setVisibility(View.VISIBLE);
                    }else{
                        text_bottom.setVisibility(View.GONE);
                    }

                    // The offset of one skips the header at position 0.
                    final HashMap<String, Object> item = list.get(position - 1);
                    Glide.with(ClassActivityImage.this)
                            .load(item.get("image") == null ? "" : item.get("image").toString())
                            .placeholder(R.drawable.load_default_icon)
                            .crossFade()
                            .into(img_title);
                    text_title.setText(item.get("name") == null ? "" : item.get("name").toString());
                    text_from_cate.setText(item.get("introduction") == null ? "" : item.get("introduction").toString());
                    // The suffix is added only when story_num is present, so 12 becomes "12集" and
                    // a missing value becomes empty.
                    text_story_num.setText(item.get("story_num") == null ? "" : item.get("story_num").toString() + "集");
                    text_view_num.setText(item.get("views") == null ? "" : item.get("views").toString());
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                    // A click writes openvar (cate_id if present, otherwise id) and opentype
                    // "theme" into the row map itself, then hands it to GoActivity. Repeated
                    // clicks overwrite the same keys.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item调整activity内容的切换
                        public void onClick(View v) {
                            // A row without cate_id must contain id; otherwise toString throws
                            // NullPointerException.
                            if (!item.containsKey("cate_id")) {
                                item.put("openvar", item.get("id").toString());
                            } else {
                                item.put("openvar", item.get("cate_id").toString());
                            }
                            item.put("opentype", "theme");
                            GoActivity.startActivity(ClassActivityImage.this, item);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // This requires list to be non-null, which holds because the adapter is installed
                // only after the load callback assigns it.
                return list.size() + 1;
            }
        });
    }
}
