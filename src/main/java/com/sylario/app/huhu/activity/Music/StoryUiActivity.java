/*
 * Shows one story category. It reads the category id from the launching intent, then asks the
 * server for the story list and for whether the user has collected the category. The answers
 * arrive on the shared handler as message codes, and the header, intro, cover, list and collect
 * icon are filled from them. The loaded list in storyList is shared by the adapter, the order
 * toggle and the bulk download, which turns each entry into a Video row and hands it to
 * DownVideoService. A registered receiver refreshes the rows on download broadcasts and forwards
 * share results to ApiManager.addScore.
 */
package com.sylario.app.huhu.activity.Music;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.base.widget.PullToRefreshView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.StoryUiAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.DownVideoService;
import com.sylario.app.huhu.wxapi.WXEntryActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

//故事列表页面的活动
public class StoryUiActivity extends BaseActivity {

    //toolbar相关模块
    private TextView header_title_text;
    private Button header_title_leftBtutton1;
    private Button header_title_rightBtutton2;
    private PullToRefreshView story_ui_Refresh_scl;
    private TextView stroy_ui_cateNum;
    private CircleImageView story_ui_image;
    private ImageView story_ui_download;
    private ImageView story_ui_collection;
    private ImageView story_ui_order;
    private TextView story_ui_order_txt;
    private RecyclerView story_ui_rv;
    private TextView btn_cate_brief_intro_txt;
    //数据相关模块
    private int theme_id = 0;
    private String title;
    private String image;
    private String content;
    private Dialog netDialog;
    /**
     * Null until the handler gets what 1. After that it holds one map per story in display order,
     * because the order toggle reverses this same list in place.
     */
    private ArrayList<HashMap<String, Object>> storyList = null;//获取故事列表的信息
    /**
     * Map taken from the launching intent; its "cate_id" value is either a number as text or "no".
     */
    private HashMap<String, Object> post_info = null;
    //分享相关模块
    public ShareDialog shareDialog;
    /**
     * Used both as an action the receiver listens for and as the type passed to
     * WXEntryActivity.setStoryId.
     */
    public static String SHARE_THEME = "share_theme";
    /**
     * Set only by the handler: what 5 and 7 give 1, what 6 and 8 give 2. While it is still 0, taps
     * on the collect icon do nothing.
     */
    private int collectionTag = 0;//当前收藏状态 0-未知 1-已经收藏 2-没有收藏
    //接受广播
    public StoryBroadcastReceiver storyBroadcastReceiver;

    //适配器
    private StoryUiAdapter storyUiAdapter;
    //加载数据的等待框
    private DialogProgress dialogProgress;
    //数据的排序
    private int order = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_ui);

        netDialog = new Dialog(this);    //手机网络提示

        // initView must come first, because every later step dereferences the views it looks up.
        // initData only starts the list request, so the steps after it run before any story data
        // exists.
        initView();
        initData();
        initHeader();
        initStoryUiDownload();
        initStoryUiCollection();
        initStoryUiOrder();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        initStoryBroadcastReceiver();
        initPullToRefreshView();
    }

    //初始化视图-视图数据
    private void initView() {
        header_title_text =  findViewById(R.id.header_title_text);
        header_title_leftBtutton1 = findViewById(R.id.header_title_leftBtutton1);
        header_title_rightBtutton2 = findViewById(R.id.header_title_rightBtutton2);
        story_ui_Refresh_scl = findViewById(R.id.video_ui_Refresh_scl);
        stroy_ui_cateNum = findViewById(R.id.stroy_ui_cateNum);
        story_ui_image = findViewById(R.id.story_ui_image);
        story_ui_download = findViewById(R.id.story_ui_download);
        story_ui_collection = findViewById(R.id.story_ui_collection);
        story_ui_order = findViewById(R.id.story_ui_order);
        story_ui_order_txt = findViewById(R.id.story_ui_order_txt);
        story_ui_rv = findViewById(R.id.story_ui_rv);
        btn_cate_brief_intro_txt = findViewById(R.id.btn_cate_brief_intro_txt);
    }

    //通过意图传参 获取APP的数据
    private void initData() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so this activity must be started with extras
        // carrying "post_info".
        post_info = (HashMap<String, Object>) intent.getExtras().getSerializable("post_info");
        if (post_info != null) {
            L.i(post_info.toString());
            // A cate_id of "no" skips both the parse and the request, which leaves theme_id at 0
            // and storyList null. For example, "12" gives theme_id 12 and a request for category
            // 12 in "ASC" order.
            if (!post_info.get("cate_id").toString().equals("no")) {
                theme_id = Integer.valueOf(post_info.get("cate_id").toString());
                if(NetUtils.getNetWorkState(this)!=NetUtils.NETWORK_NONE){
                    // The progress dialog exists only when a request is sent; the handler's what 1
                    // branch dismisses it.
                    dialogProgress=DialogProgress.show(StoryUiActivity.this,"",true,true,null);
                    ApiManager.getStoryList(theme_id+"", "ASC", handler);
                }else{
                    T.showLong(StoryUiActivity.this,"当前没有网络,请检查网络连接");
                }
            }
        }
    }

    private void initHeader() {
        header_title_leftBtutton1.setVisibility(View.VISIBLE);
        header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryUiActivity.this.finish();
            }
        });
        header_title_rightBtutton2.setVisibility(View.VISIBLE);
        header_title_rightBtutton2.setBackgroundResource(R.mipmap.btn_share);
        header_title_rightBtutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.postUserTodo(StoryUiActivity.this,"playlist-share");
                // SHARE_THEME is also the action that StoryBroadcastReceiver turns into an
                // ApiManager.addScore call.
                WXEntryActivity.setStoryId(theme_id+"", SHARE_THEME);
                // The link embeds the category id and the current user's linkid, so
                // UserBean.myInfoBean must be set when the button is tapped.
                String url =  "http://web.app.example/Index/story_list/cate_id/" + theme_id + "/share_ulinkid/" + UserBean.myInfoBean.getLinkid();
                L.i("分享：" + url);
                shareDialog = new ShareDialog(StoryUiActivity.this);
                // The title comes from the header text. content and image are set by initContent,
                // so they stay null until the list has loaded.
                shareDialog.setStoryInfo(header_title_text.getText().toString(),content,image,url);
                shareDialog.show();
            }
        });
    }

    /**
     * Reads every header value from the first story, so storyList must be non-empty. Each entry
     * carries its category's name, cover and description.
     */
    private void initContent() {
        title = storyList.get(0).get("catename").toString();
        image = storyList.get(0).get("image1").toString();
        content = storyList.get(0).get("cate_content").toString();
        header_title_text.setText(storyList.get(0).get("catename").toString());
        // The count uses the full list size, so 12 stories shows 共12个.
        stroy_ui_cateNum.setText("共" + storyList.size() + "个");
        String cate_content = storyList.get(0).get("cate_content").toString();
        // An empty description hides the label but keeps its space. Text longer than 20 characters
        // is cut, so a 25-character text shows its first 20 characters plus "...".
        if (cate_content.equals("")) {
            btn_cate_brief_intro_txt.setVisibility(View.INVISIBLE);
        } else if (cate_content.length() > 20) {
            btn_cate_brief_intro_txt.setText(cate_content.substring(0, 20) + "...");
        } else {
            btn_cate_brief_intro_txt.setText(cate_content);
        }
        // Loading with the application context ties the request to the application's lifecycle
        // rather than this activity's. DiskCacheStrategy.ALL caches both the original and the
        // resized image.
        Glide.with(getApplicationContext()).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).into(story_ui_image);

        boolean flagdown = false;
        DatabaseHelper helper = DatabaseHelper.getHelper(this);
        try {
            // Finds the stored rows with vip "0" for this category. The icon shows as downloaded
            // only when their count equals the list size, for example 12 rows for 12 stories.
            List<Video> downList = helper.getDao().queryBuilder().where().eq("vip", "0").and().eq("cate_id", storyList.get(0).get("cate_id")).query();
            if (downList != null && downList.size() == storyList.size()) {
                flagdown = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (flagdown) {
            story_ui_download.setBackgroundResource(R.mipmap.icon_pop_down_sel);
        } else {
            story_ui_download.setBackgroundResource(R.mipmap.icon_pop_down);
        }
    }

    //专辑页面下载
    private void initStoryUiDownload() {
        story_ui_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.postUserTodo(StoryUiActivity.this,"playlist-listdownload");
                // Nothing happens when there is no user info. An sso_id below 1 counts as not
                // logged in and shows a dialog leading to LoginActivity.
                if (UserBean.myInfoBean != null) {
                    if (UserBean.myInfoBean.getSso_id() < 1) {
                        LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(StoryUiActivity.this, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                            @Override
                            public void onClickLoginDeblocking(View view) {
                                //跳转到登录页面
                                Intent intent = new Intent(StoryUiActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                        deblockingDialog.showTsDialog();
                    } else {
                        if (NetUtils.isConnected(StoryUiActivity.this)) {
                            L.i("isMobileOrIsWifi......" + NetUtils.isMobileOrIsWifi(StoryUiActivity.this));
                            // On mobile data the user must first confirm in showSelectedDialog.
                            // Any other connected state marks the icon and starts the downloads at
                            // once.
                            if (NetUtils.isMobileOrIsWifi(StoryUiActivity.this).equals("isMobile")) {
                                showSelectedDialog("download");
                            } else {
                                story_ui_download.setBackgroundResource(R.mipmap.icon_pop_down_sel);
                                downAllStory();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请联网后继续使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized on the activity, so overlapping calls wait for each other instead of
     * interleaving. Returns at once until the list has loaded. Otherwise it builds one Video per
     * story in the current list order and starts DownVideoService for each one in state "0" or
     * "1".
     */
    public synchronized void downAllStory() {
        if (storyList == null) {
            return;
        }
        for (int i = 0; i < storyList.size(); i++) {
            Video video = new Video();
            video.setStory_id(storyList.get(i).get("story_id").toString());
            video.setCate_id(storyList.get(i).get("cate_id").toString());
            // Having either key marks the entry as VIP, whatever its value. VIP and non-VIP rows
            // are matched separately below.
            if (storyList.get(i).containsKey("canbuy") || storyList.get(i).containsKey("istry")) {
                video.setVip("1");
            } else {
                video.setVip("0");
            }
            video.setFilename("http" + storyList.get(i).get("filename").toString().substring(5, storyList.get(i).get("filename").toString().length()));
            video.setTitle(storyList.get(i).get("title").toString());
            video.setCatename(storyList.get(i).get("catename").toString());
            video.setContent(storyList.get(i).get("content").toString());
            video.setState("0");
            video.setDuration(storyList.get(i).get("duration").toString());
            video.setIdent(storyList.get(i).get("ident").toString());
            video.setView_num(storyList.get(i).get("view_num").toString());
            video.setImage1(storyList.get(i).get("image1").toString());
            // Equals the "DowndVideo" action registered in initStoryBroadcastReceiver.
            video.setActname("DowndVideo");
            DatabaseHelper helper = DatabaseHelper.getHelper(this);
            try {
                // If a row with the same story_id and vip already exists, it replaces the new
                // object, keeping its stored id and state. Only the first match is used.
                List<Video> ff = helper.getDao().queryBuilder().where().eq("story_id", video.getStory_id()).and().eq("vip", video.getVip()).query();
                if (ff.size() > 0) {
                    Video videofind = ff.get(0);
                    if (videofind != null) {
                        video = videofind;
                        //初始化缓存数据中的下载进度
                        Video loading = (Video) GlobalBeans.cache.getAsObject(storyList.get(i).get("title").toString() + storyList.get(i).get("story_id").toString());
                        if (loading != null) {
                            L.i("未完成下载数据：" + loading.getTitle() + "   完成进度：" + loading.getLoading());
                            video.setLoading(loading.getLoading());
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // New entries start in state "0". A stored row in any other state is skipped and no
            // service is started for it.
            if (video.getState().equals("0") || video.getState().equals("1")) {
                L.i("可以下载");
                // Each started item is cached under "video" plus the row id and passed to the
                // service as a serializable extra. One toast appears per started item.
                GlobalBeans.cache.put("video" + video.getId(), video);
                Intent intentService = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("video", video);
                intentService.putExtras(bundle);
                intentService.setClass(this, DownVideoService.class);
                startService(intentService);
                Toast.makeText(this, "已开始下载", Toast.LENGTH_SHORT).show();
            } else {
                L.i("不可下载");
            }
        }
    }

    //处理下载逻辑
    private void showSelectedDialog(String type) {
        final  String story_intent_string = type;
        // Each call builds a new styled dialog and stores it in netDialog, which both click
        // listeners dismiss.
        netDialog = new Dialog(this, R.style.MyDialog);
        netDialog.setContentView(R.layout.item_selected_dialog);
        netDialog.setCancelable(true);
        netDialog.show();
        TextView selected_huhuNum =  netDialog.findViewById(R.id.selected_huhuNum);
        TextView cancel =  netDialog.findViewById(R.id.chongxuan);
        cancel.setText("取消");
        TextView ok =  netDialog.findViewById(R.id.huhuNumOk);
        ok.setText("继续使用流量");
        // This generic text is always overwritten just below. Any type other than "download" gets
        // the listening message.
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
                // Only the "download" type acts after confirmation; any other type just closes the
                // dialog.
                if (story_intent_string.equals("download")) {
                    story_ui_download.setBackgroundResource(R.mipmap.icon_pop_down_sel);
                    downAllStory();
                    Toast.makeText(StoryUiActivity.this, "已开始下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initStoryUiCollection() {
        // The answer arrives on the handler as what 5 (collected) or 6 (not collected). If cate_id
        // was "no", theme_id is still 0 here.
        ApiManager.IsCollected("theme_id", String.valueOf(theme_id), "0", handler);//根据故事主题的Id在服务器端查询该用户是否收藏的此theme
        story_ui_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An sso_id of 0 or less opens the login screen instead of changing the
                // collection.
                if (UserBean.myInfoBean.getSso_id() <= 0) {
                    openActivity(LoginActivity.class);
                } else if (collectionTag == 0) {
                    //不执行任何操作
                } else if (collectionTag == 1) {
                    // collectionTag and the icon do not change here; they change only when the
                    // handler receives a reply code.
                    ApiManager.deleteCollection("theme_id", String.valueOf(theme_id), "", "0", handler, StoryUiActivity.this);
                } else if (collectionTag == 2) {
                    ApiManager.addCollection(StoryUiActivity.this, "theme_id", String.valueOf(theme_id), "0", handler);
                }
            }
        });
    }

    private void initStoryUiOrder() {
        story_ui_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reversed in place, so two taps restore the ascending order the
                // server sent. The adapter and downAllStory both see the current order.
                if (storyList == null) {
                    return;
                }
                if (order == 0) {
                    order = 1;
                    Collections.reverse(storyList);
                    initRefreshListView();
                    story_ui_order.setImageResource(R.mipmap.item_order_2);
                    story_ui_order_txt.setText("倒序");
                } else {
                    order = 0;
                    Collections.reverse(storyList);
                    initRefreshListView();
                    story_ui_order.setImageResource(R.mipmap.item_order_1);
                    story_ui_order_txt.setText("正序");
                }
            }
        });
    }

    private void initRefreshListView() {
        // A one-column grid with vertical scrolling turned off, so the RecyclerView never scrolls
        // on its own.
        story_ui_rv.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Each call wraps the same storyList in a new adapter. Later notifyDataSetChanged calls go
        // to the newest one.
        storyUiAdapter = new StoryUiAdapter(this, storyList);
        story_ui_rv.setAdapter(storyUiAdapter);
    }

    private void initPullToRefreshView() {
        story_ui_Refresh_scl.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The footer refresh loads nothing; it only ends the refresh indicator after 3000
                // ms.
                story_ui_Refresh_scl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        story_ui_Refresh_scl.onFooterRefreshComplete();
                    }
                }, 3000);
            }
        });
    }

    private void initStoryBroadcastReceiver() {
        storyBroadcastReceiver = new StoryBroadcastReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction("DowndVideo");
        intfilter.addAction(SHARE_THEME);
        registerReceiver(storyBroadcastReceiver, intfilter);
    }

    public class StoryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The adapter check covers broadcasts that arrive before the list has loaded.
            if (action.equals("DowndVideo") && storyUiAdapter != null) {
                storyUiAdapter.notifyDataSetChanged();
            }
            if (action.equals(SHARE_THEME)) {
                // A share broadcast carries "id" and "type" extras, which are forwarded to
                // ApiManager.addScore with the receiving context.
                String id = intent.getStringExtra("id");
                String type = intent.getStringExtra("type");
                ApiManager.addScore(context, type, id);
            }
        }
    }

    //回调方法

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // storyList and storyUiAdapter are set in the same handler branch. These lifecycle
        // callbacks redraw the rows only after the list has arrived.
        if (storyList != null) {
            storyUiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (storyList != null) {
            storyUiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (storyList != null) {
            storyUiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storyList != null) {
            storyUiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initStoryBroadcastReceiver.
        unregisterReceiver(storyBroadcastReceiver);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Built on the main thread with the default constructor, so messages are handled on that
     * thread and may touch views. Codes: 1 means the list is ready, 5 and 7 mean collected, 6 and
     * 8 mean not collected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The message only signals that the list is ready; the list itself is read from
                // the cache under "theme_story_list_" plus theme_id, for example
                // "theme_story_list_12".
                storyList = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + theme_id);
                initContent();
                initRefreshListView();
                // dialogProgress is created in initData only when the request that leads to this
                // message is sent.
                dialogProgress.dismiss();
            }
            if (msg.what == 3) {
                ArrayList<String> listone = (ArrayList<String>) GlobalBeans.cache.getAsObject("111");
                ArrayList<String> listtwo = (ArrayList<String>) GlobalBeans.cache.getAsObject("222");
            }
            if (msg.what == 5) { //已经收藏
                collectionTag = 1;
                story_ui_collection.setBackgroundResource(R.mipmap.icon_pop_like_sel);
            }
            if (msg.what == 6) {//没有收藏
                collectionTag = 2;
                story_ui_collection.setBackgroundResource(R.mipmap.icon_pop_like);
            }
            if (msg.what == 7) {
                collectionTag = 1;
                story_ui_collection.setBackgroundResource(R.mipmap.icon_pop_like_sel);
            }
            if (msg.what == 8) {
                collectionTag = 2;
                story_ui_collection.setBackgroundResource(R.mipmap.icon_pop_like);
            }
        }
    };
}
