/*
 * Shows one VIP theme with a header image, name, episode count, play count and coin price, plus
 * two tabs that switch between a WebView intro page and an episode list. initData picks a category
 * id from the "post_info" map and calls ApiManager.getVipstory with the handler. On
 * "vipstory_storylist" the handler reads the list cached under "vip_story" plus that id and fills
 * the views from its first entry. story_list and cate_id are shared by the handler and the share
 * and pay buttons. onScroll moves the tab bar between view_1 and view_4 once the scroll passes the
 * bottom of view_0.
 */
package com.sylario.app.huhu.activity.vipcoin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.dialog.SucDialogWhite;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.widget.TopSuspensionScrollView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.VipThemeAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP主题
 */

public class VipThemeActivity extends BaseActivity implements TopSuspensionScrollView.OnScrollListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_theme);
        // initView has to come first, because the listeners attached in initSynopsis, initProgram
        // and initPay and the handler triggered by initData all use the fields it fills.
        initView();
        initData(null);
        initSynopsis();
        initProgram();
        initPay();
    }

    //返回按钮
    private Button header_title_leftBtutton1;
    //分享按钮
    private Button header_title_rightBtutton1;
    //标题TextView
    private TextView title_tv;
    //故事详情的信息
    private HashMap<String, Object> post_info = null;
     /**
      * Set from "openvar" or "cate_id"; if post_info has neither key, it keeps its previous value
      * (null on the first run) and that value still goes to getVipstory and into the cache key.
      */
     private String cate_id;
    /**
     * A non-null map is used as given, which is the onNewIntent path; otherwise the map is read
     * from the launching intent's "post_info" extra. Only the presence of the "huhupay" key
     * matters for showing the success dialog. "openvar" wins over "cate_id", e.g. {openvar=7,
     * cate_id=3} requests category 7.
     */
    private void initData(HashMap<String, Object> map) {
        if (map != null) {
            post_info = map;
        }else  {
            Intent intent = getIntent();
            post_info = (HashMap<String, Object>) intent.getExtras().getSerializable("post_info");
            L.i("post_info..viptheme..." + post_info.toString());
        }
        if (post_info != null) {
            if (post_info.containsKey("huhupay")) {
                SucDialogWhite sucDialogWhite = new SucDialogWhite(this);
                sucDialogWhite.showTsDialog("购买成功");
            }
            if (post_info.containsKey("openvar")) {
                cate_id = post_info.get("openvar").toString();
            } else  if (post_info.containsKey("cate_id")) {
                cate_id = post_info.get("cate_id").toString();
            }
            ApiManager.getVipstory(cate_id, handler);
        }
    }

    //主题详情图片
    private ImageView title_img;
    //主题名称
    private TextView name;
    //已更新集数
    private TextView update;
    //播放次数
    private TextView play_num;

    //购买
    private RelativeLayout pay;
    private String image;
    private String url;
    private RelativeLayout view_0;
    private RelativeLayout view_1,view_4;
    private LinearLayout view_3;
    private RelativeLayout view_2;
    private LinearLayout top;
    private RelativeLayout synopsis, xian1;
    private TextView synopsis_text;
    private RelativeLayout program, xian2;
    private TextView program_text;
    private WebSettings webSettings;
    private WebView webView;
    private RecyclerView recyclerView;
    /**
     * Scroll threshold in pixels, set to the bottom of view_0 when the window gains focus; until
     * then it stays 0, so every scroll position counts as past it.
     */
    private int searchLayoutTop;
    private TextView huhubi;

    private void initView() {
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton1.setVisibility(View.VISIBLE);
        header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_title_rightBtutton1 = (Button) findViewById(R.id.header_title_rightBtutton1);
        header_title_rightBtutton1.setBackgroundResource(R.mipmap.btn_share);
        header_title_rightBtutton1.setVisibility(View.VISIBLE);
        title_tv = (TextView) findViewById(R.id.header_title_text);

        topSuspensionScrollView = (TopSuspensionScrollView) findViewById(R.id.topSuspensionScrollView);
        topSuspensionScrollView.setOnScrollListener(this);

        title_img = (ImageView) findViewById(R.id.title_img);
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width= ScreenUtils.getScreenWidth(VipThemeActivity.this);
        // The header image spans the screen width and its height is two fifths of that width.
        // Integer division runs first, so a 1080 px width gives 1080/5*2 = 432, and 1083 px also
        // gives 432.
        layoutParams.height=ScreenUtils.getScreenWidth(VipThemeActivity.this)/5*2;
        title_img.setLayoutParams(layoutParams);
        name = (TextView) findViewById(R.id.name);
        update = (TextView) findViewById(R.id.update);
        play_num = (TextView) findViewById(R.id.play_num);
        view_0 = (RelativeLayout) findViewById(R.id.view_0);
        view_1 = (RelativeLayout) findViewById(R.id.view_1);
        view_2 = (RelativeLayout) findViewById(R.id.view_2);
        view_3 = (LinearLayout) findViewById(R.id.view_3);
        view_4 = (RelativeLayout) findViewById(R.id.view_4);
        top = (LinearLayout) findViewById(R.id.top);
        synopsis = (RelativeLayout) findViewById(R.id.synopsis);
        synopsis_text = (TextView) findViewById(R.id.synopsis_text);
        xian1 = (RelativeLayout) findViewById(R.id.xian1);
        program = (RelativeLayout) findViewById(R.id.program);
        program_text = (TextView) findViewById(R.id.program_text);
        xian2 = (RelativeLayout) findViewById(R.id.xian2);
        webView = (WebView) findViewById(R.id.webView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The episode list starts hidden; the handler decides which tab shows once the stories
        // arrive.
        recyclerView.setVisibility(View.GONE);
        pay = (RelativeLayout) findViewById(R.id.pay);
        huhubi = (TextView) findViewById(R.id.huhubi);
    }

    /**
     * Starts as an empty list and is replaced by the cached list in the handler. The views take
     * theme-wide fields such as catename, cate_image, view_num, needcoins, url and canbuy from
     * entry 0.
     */
    ArrayList<HashMap<String, Object>> story_list = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose obj matches "vipstory_storylist" are handled; all others are
            // ignored.
            if (msg.obj == "vipstory_storylist") {
                story_list = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("vip_story" + cate_id);
                // The share listener is attached only here, so the share button does nothing until
                // the stories have loaded. Inside it, a local cate_id taken from entry 0 shadows
                // the field and goes into the share link together with the user's uuid.
                header_title_rightBtutton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.i("===================" + story_list.get(0).toString());
                        try {
                           L.i(new JSONObject(story_list.toString()).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String cate_id = story_list.get(0).get("cate_id").toString();
                        String url = "https://share.example/Index/story_list/vipcate_id/" + cate_id +
                                "/uuid/" +UserBean.myInfoBean.getUuId();
                        shareDialog = new ShareDialog(VipThemeActivity.this);
                        shareDialog.setStoryInfo(story_list.get(0).get("catename").toString(),
                                story_list.get(0).get("name2").toString(), story_list.get(0).get("image_app").toString(), url);
                        shareDialog.show();
                    }
                });
                L.i("是否购买过：" + story_list.toString());
                // A canbuy of "0" opens on the episode tab with view_3 hidden: program text and
                // underline in #f7516d, synopsis in grey #888888. Any other value opens on the
                // intro tab with view_3 visible and the colors swapped.
                if (story_list.get(0).get("canbuy").toString().equals("0")) {
                    view_3.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    synopsis_text.setTextColor(Color.parseColor("#888888"));
                    program_text.setTextColor(Color.parseColor("#f7516d"));
                    xian1.setBackgroundColor(Color.parseColor("#888888"));
                    xian2.setBackgroundColor(Color.parseColor("#f7516d"));
                } else {
                    view_3.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    synopsis_text.setTextColor(Color.parseColor("#f7516d"));
                    program_text.setTextColor(Color.parseColor("#888888"));
                    xian1.setBackgroundColor(Color.parseColor("#f7516d"));
                    xian2.setBackgroundColor(Color.parseColor("#888888"));
                }

                title_tv.setText(story_list.get(0).get("catename").toString());
                Glide.with(VipThemeActivity.this)
                        .load(story_list.get(0).get("cate_image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(title_img);
                name.setText(story_list.get(0).get("catename").toString());
                // The episode count is the number of entries, e.g. 12 entries shows 已更新12集数.
                update.setText("已更新"+story_list.size()+"集数");
                play_num.setText("播放"+story_list.get(0).get("view_num").toString()+"次");
                huhubi.setText(story_list.get(0).get("needcoins").toString());
                // Both tabs are built on every load; only the visibility set above decides which
                // one shows.
                initWebView();
                initRecyclerView();
            }

        }
    };

    /**
     * 初始化 WebView
     */
    private void initWebView() {

        // The page URL comes from the "url" field of entry 0; the settings below are applied to
        // the same WebView after the load call.
        webView.loadUrl(story_list.get(0).get("url").toString());
        webSettings = webView.getSettings();
        /**
         *      * 允许混合内容
         *      */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, lets an https page load http resources; older versions skip
            // this call.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 允许网页执行javaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置允许js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 把我们自己的webclient赋值给webview
        webView.setWebViewClient(webClient);
    }

    /**
     * 初始化 vip RecyclerView布局
     */

    private void initRecyclerView() {
        // 初始化 布局
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                // The list never scrolls by itself and, with a span of 1, lays out every item in a
                // single column.
                return false; // 禁用列表滚动
            }
        });

        /**
         * 设置Adapter
         */
        vipThemeAdapter = new VipThemeAdapter(VipThemeActivity.this , story_list);
        // A new adapter wraps the current story_list each time the stories load.
        recyclerView.setAdapter(vipThemeAdapter);

    }

    private VipThemeAdapter vipThemeAdapter;

    /**
     * 简介
     */
    private void initSynopsis() {
        synopsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while top is a child of view_1 or view_4, the two parents onScroll
                // moves it between. Both branches show the WebView and highlight the intro tab,
                // and differ only in which container gets focus.
                if (top.getParent() == view_1) {
                    view_1.setFocusable(true);
                    webView.setFocusable(false);
                    recyclerView.setFocusable(false);
                    webView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    synopsis_text.setTextColor(Color.parseColor("#f7516d"));
                    program_text.setTextColor(Color.parseColor("#888888"));
                    xian1.setBackgroundColor(Color.parseColor("#f7516d"));
                    xian2.setBackgroundColor(Color.parseColor("#888888"));
                }
                if (top.getParent() == view_4) {
                    view_4.setFocusable(true);
                    webView.setFocusable(false);
                    recyclerView.setFocusable(false);
                    webView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    synopsis_text.setTextColor(Color.parseColor("#f7516d"));
                    program_text.setTextColor(Color.parseColor("#888888"));
                    xian1.setBackgroundColor(Color.parseColor("#f7516d"));
                    xian2.setBackgroundColor(Color.parseColor("#888888"));
                }
            }
        });
    }

    /**
     * 节目
     */
    private void initProgram() {
        // Mirror of the intro tab: it hides the WebView, shows the episode list and moves the
        // highlight to the program tab. Unlike the handler, it leaves view_3 as it is.
        program.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top.getParent() == view_1) {
                    view_1.setFocusable(true);
                    webView.setFocusable(false);
                    recyclerView.setFocusable(false);
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    synopsis_text.setTextColor(Color.parseColor("#888888"));
                    program_text.setTextColor(Color.parseColor("#f7516d"));
                    xian1.setBackgroundColor(Color.parseColor("#888888"));
                    xian2.setBackgroundColor(Color.parseColor("#f7516d"));
                }
                if (top.getParent() == view_4) {
                    view_4.setFocusable(true);
                    webView.setFocusable(false);
                    recyclerView.setFocusable(false);
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    synopsis_text.setTextColor(Color.parseColor("#888888"));
                    program_text.setTextColor(Color.parseColor("#f7516d"));
                    xian1.setBackgroundColor(Color.parseColor("#888888"));
                    xian2.setBackgroundColor(Color.parseColor("#f7516d"));
                }
            }
        });
    }

    /**
     * 购买
     */
    private void initPay() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (story_list != null) {
                    // An sso_id of 0 or less counts as not logged in and opens LoginActivity;
                    // otherwise the whole list goes to PayActivity under the "story_list" extra.
                    if (UserBean.myInfoBean.getSso_id() <= 0) {
                        //跳转登录
                        openActivity(LoginActivity.class);
                    } else {
                        Intent password = new Intent(VipThemeActivity.this, PayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("story_list", story_list);
                        password.putExtras(bundle);
                        startActivity(password);
                    }
                }
            }
        });
    }
    private TopSuspensionScrollView topSuspensionScrollView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {               //记录悬浮栏切换的滚动位置
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Layout is complete once the window has focus, so getBottom returns the real position
            // of view_0; the value is read again on every focus gain.
            searchLayoutTop = view_0.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Once the scroll reaches the bottom of view_0, the tab bar moves into view_4 and stays
        // pinned; scrolling back above it returns the bar to view_1. The parent checks matter: if
        // top were already in view_4, view_1.removeView would do nothing and view_4.addView would
        // throw, since a view cannot be added to a second parent.
        if(scrollY >= searchLayoutTop){
            if(top.getParent()!=view_4){
                view_1.removeView(top);
                view_4.addView(top);
            }
        }else{
            if(top.getParent()!=view_1){
                view_4.removeView(top);
                view_1.addView(top);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the original intent after onNewIntent, so the new extra is
        // read here and passed into initData, which then skips its own getIntent lookup. Views are
        // looked up and listeners attached again.
        post_info = (HashMap<String, Object>) intent.getExtras().getSerializable("post_info");
        initView();
        initData(post_info);
        initSynopsis();
        initProgram();
        initPay();
    }

    private ShareDialog shareDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // start Share
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the episode list when the screen comes back, e.g. after returning from
        // PayActivity; the adapter exists only once the stories have loaded.
        if (vipThemeAdapter != null) {
            vipThemeAdapter.notifyDataSetChanged();
        }
    }

    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On a load error the WebView is detached from view_2, so the intro page no longer
            // appears even when its tab is selected.
            view_2.removeView(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the share dialog if one was created, so it does not stay attached to a
        // destroyed activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * 自定义BroadcastReceiver
     */
    public class VipThemeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
        }

    }

}
