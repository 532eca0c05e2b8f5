/*
 * Shows a list loaded for one parent id, plus a bottom bar that resumes or opens audio playback.
 * Setup runs once from onCreate in a fixed order. It reads parameters stored under
 * "ClassActivity-map", hooks scroll tracking that reveals the title, and requests the list, which
 * is filled when the callback returns. It then shapes the player bar from the service's static
 * story and player. The bar and its play button both lead to clickEvent, which picks a story and
 * hands it to PlayMusicActivity through Data under "PlayMusicActivity-story".
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ClassCateAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ClassModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ClassActivity extends BaseActivity{

    public ImageView header_back;
    public TextView header_title;
    public TextView header_text_right;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;//没有数据时显示的图片
    public RelativeLayout rl_play_music;
    public ImageView img_common_title;
    public TextView text_common_title;
    public TextView text_common_from_cate;
    public ImageView img_common_play;
    /**
     * Static, so every instance shares it and it keeps the last parameters after this activity
     * ends. initView replaces it from Data on each creation.
     */
    public static HashMap<String, Object> map;   //activity间传递参数
    private ClassCateAdapter classCateAdapter;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        initView();
    }
    /**
     * Set only by the list callback. It stays null until then, and initList treats null as empty.
     */
    private ArrayList<HashMap<String, Object>> list=null;
    /**
     * Used as the header title once the list is scrolled, and passed to the adapter. It keeps this
     * empty default if reading the parameters throws, and takes a fixed default label when the map
     * has no "name" key.
     */
    private String name="";
    private void initView(){
        try {
            // Any exception here, including a null map from Data, is only logged. The later steps
            // still run with whatever map and name hold.
            map = Data.getObjectMap("ClassActivity-map");
            name=map.containsKey("name")?map.get("name").toString():"呼呼收音机";
        }catch (Exception e){
            L.e("ClassActivity:"+e.getMessage());
        }
        initScrollPosition();
        initData();//请求网络数据
        initPlayer();//初始化播放器
    }
    /**
     * Summed from each scroll delta rather than read from the list, and reset to 0 when the top is
     * reached.
     */
    private int SCROLL_HEIGHT = 0;//列表累计滚动距离，超过150时显示标题
    private void initTopTitle(boolean b) {
        if(b){
            header_title.setText(name);
        }else{
            header_title.setText("");
        }
    }
    private void initScrollPosition() {
        try {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    SCROLL_HEIGHT = SCROLL_HEIGHT +dy;
                    // Example: scrolling by 100 then 60 gives 160 and shows the title; scrolling
                    // back by 20 gives 140 and clears it. At exactly 150 neither branch runs, so
                    // the title keeps its previous state.
                    if(SCROLL_HEIGHT>150){
                        initTopTitle(true);
                    }else if(SCROLL_HEIGHT<150){
                        initTopTitle(false);
                    }
                    //已经滚动到顶部
                    if (!recyclerView.canScrollVertically(-1)) {
                        SCROLL_HEIGHT = 0;
                        initTopTitle(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {//switch选择控件
            case R.id.header_back://返回键
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        if(map!=null){
            // detail_id wins. openvar is used only when detail_id is absent or its text is empty,
            // and an empty parent id is still sent if both keys are missing.
            String parentId=map.get("detail_id")==null?"":map.get("detail_id").toString();
            if(parentId.isEmpty()){
                parentId=map.get("openvar")!=null?map.get("openvar").toString():"";
            }
            // When map is null no request is made, so initList never runs and the list and
            // empty-state view keep their layout defaults.
            new ClassModel(this).loadClassCateList(parentId, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent o) {
                    // The event's second object is cast to a list of row maps; a value that is not
                    // an ArrayList throws here.
                    list= (ArrayList<HashMap<String, Object>>) o.getmObj2();
                    initList();
                }
                @Override
                public void onException(String msg) {

                }
            });
        }
    }

    /**
     * Runs on every completed load and reconfigures the refresh layout each time. Pull-to-refresh
     * and auto load-more are off, and both listeners just end their animations, so the layout
     * never stays in a loading state.
     */
    private void initList() {
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
        if (list != null && list.size() > 0) {
            layout_null.setVisibility(View.GONE);
            // The adapter is built once from the list and name. Later loads pass the new list to
            // notifyData instead of replacing the adapter.
            if(classCateAdapter==null){
                classCateAdapter = new ClassCateAdapter(list,name);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);//固定大小，要加这么一条
                recyclerView.setAdapter(classCateAdapter);
            }else{
                classCateAdapter.notifyData(list);
            }
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Chooses among three bar states. A story held by the service shows as now playing, with an
     * icon that matches the player. Otherwise the last listened record is offered, and failing
     * that a fixed built-in story is shown.
     */
    private void initPlayer(){
        rl_play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent();
            }
        });
        //根据数据判断点击状态
        if(PlayMusicService.story==null){//没有正在播放的故事时，显示最后收听的记录
            // The record must contain the image, title and cate_name keys; if any of them is
            // missing, toString throws.
            if(OrmliteUtils.findListenLast()!=null){
                HashMap<String,Object> storyMap=OrmliteUtils.findListenLast();
                Glide.with(this)
                        .load(storyMap.get("image").toString())
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放："+storyMap.get("title").toString());
                text_common_from_cate.setText("来源于《"+storyMap.get("cate_name").toString()+"》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }else{
                // Shown when nothing has been listened to. The image host comes from the
                // huhu.server system property, with a built-in default.
                Glide.with(this)
                        .load(System.getProperty("huhu.server", "https://cdn.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800")
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放：1.不死光年在哪里？");
                text_common_from_cate.setText("来源于《盒子勇士历险记全集》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }else{
            Glide.with(this)
                    .load(PlayMusicService.story.get("image").toString())
                    .placeholder(R.drawable.load_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(this, 6))
                    .into(img_common_title);
            text_common_title.setText("正在播放："+ PlayMusicService.story.get("title").toString());
            text_common_from_cate.setText("来源于《"+ PlayMusicService.story.get("cate_name").toString()+"》");
            // The icon shows pause only while a player exists and is playing; a paused or absent
            // player shows play.
            if(PlayMusicService.storyPlayer!=null&&PlayMusicService.storyPlayer.isPlaying()){
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
            }else{
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }
        // Toggles playback by posting commands through EventBus rather than calling the player.
        // The icon switches at once, without waiting for the player to react. With no player at
        // all it falls back to clickEvent and shows pause.
        img_common_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PlayMusicService.storyPlayer!=null&&PlayMusicService.storyPlayer.isPlaying()){
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }else if(PlayMusicService.storyPlayer!=null){
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                }else{
                    clickEvent();
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                }
            }
        });
    }
    /**
     * Without a network connection, only a story the service already holds can be opened.
     * Otherwise a long toast reports the offline state, and the method returns in both cases.
     */
    private void clickEvent(){
        if(NetUtils.getNetWorkState(this)==NetUtils.NETWORK_NONE){
            if(PlayMusicService.story == null){
                Toast.makeText(this,BaseApp.NetWorkStateNo,Toast.LENGTH_LONG).show();
            }else{
                Intent intentPlayMusic=new Intent(this,PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                startActivity(intentPlayMusic);
            }
            return;
        }
        //如果没有在播放音乐，则获取离线模式的最后一次播放数据，无数据时播放默认的数据
        if(PlayMusicService.story==null){
            // Online with no current story, the last listened record is reused. Only when there is
            // none is a story fetched by a fixed id, and the player page opens after the response
            // arrives.
            if(OrmliteUtils.findListenLast()!=null){
                Data.putData("PlayMusicActivity-story",OrmliteUtils.findListenLast());
                startActivity(new Intent(this, PlayMusicActivity.class));
            }else{
                new StoryModel(this).loadStory("10618", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent o) {
                        HashMap<String,Object> storyMap= (HashMap<String, Object>) o.getmObj1();
                        Intent intentPlayMusic=new Intent(ClassActivity.this,PlayMusicActivity.class);
                        Data.putData("PlayMusicActivity-story",storyMap);
                        startActivity(intentPlayMusic);
                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
            }
        }else{
            Intent intentPlayMusic=new Intent(this,PlayMusicActivity.class);
            Data.putData("PlayMusicActivity-story", PlayMusicService.story);
            startActivity(intentPlayMusic);
        }
    }
}
