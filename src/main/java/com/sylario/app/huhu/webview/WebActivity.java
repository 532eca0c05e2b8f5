/*
 * Hosts a web page inside an in-app browser view and lets the page drive native screens through a
 * script bridge exposed as the global object "Android". The bridge methods run off the main
 * thread, so each one only packs its argument into a Message with a numeric code and posts it to
 * mhandler, which runs on the main thread and does the actual work: showing the footer, setting
 * its buttons, configuring sharing, or starting other activities. Story and tag lookups go through
 * GlobalBeans.ClientPost, cache their parsed results in mcache, and post back into mhandler so the
 * follow-up screen opens once data is present. onResume loads the URL from the current intent, and
 * onPageStarted records each page so the bridge can ignore navigation and share requests from
 * other hosts.
 */
package com.sylario.app.huhu.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.intro.TagList;
import com.sylario.app.huhu.activity.HomeMainActivity;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Single screen that owns one browser view; url is the address last loaded from the intent, and
 * its host is what the bridge compares pageUrl against.
 */
public class WebActivity extends Activity {
    private RelativeLayout footerbar;
    private YouzanBrowser webview;
    private String url;
    /** The page the WebView shows now; the script bridge answers only pages on the host of url. */
    private volatile String pageUrl;
    private String title;
    private TextView hdText;
    private Button header_right_btn;
    private ACache mcache;
    //底部按钮：后退、前进和自定义按钮
    private ImageView icon_foot_left;
    private ImageView icon_foot_right;
    private ImageView icon_foot_action1;
    private ImageView icon_foot_action2;
    private ImageView icon_foot_action3;
    private ImageView icon_foot_action4;

    //储存路径
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    //逻辑
    public ShareDialog shareDialog;
    /**
     * Share fields start with fixed defaults and are overwritten by the "isloading" extras in
     * onResume or by the page through share and openShare.
     */
    private  String share_title="\u547c\u547c\u6536\u97f3\u673a";
    private  String share_content="\u547c\u547c\u6536\u97f3\u673a";
    private  String share_image="http://app.radio-maker.example/images/share_icon_200.jpg";
    private  String share_url="http://web.radio-maker.example";
    /**
     * Non-zero means the header back button also opens HomeMainActivity when the screen was
     * started with "isloading" and there is no page history left.
     */
    public int start_count=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view looked up below; findViewById returns null for a
        // missing id and the later calls would then throw.
        setContentView(R.layout.activity_web);

        //本地缓存
        mcache= ACache.get(this);
        hdText=(TextView)findViewById(R.id.header_title_text);
        //导航栏
        Button hdlbtn0 =(Button)findViewById(R.id.header_title_leftBtutton1);
        hdlbtn0.setVisibility(View.VISIBLE);
        // Header back steps through page history first and only leaves the screen once the browser
        // has nothing to go back to.
        hdlbtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack(); //goBack()表示返回WebView的上一页面
                } else {
                    WebActivity.this.finish();
                    //如果是从 开启首页即启动
                    if(getIntent().hasExtra("isloading") && start_count!=0){
                        Intent intent = new Intent();
                        intent.setClass(WebActivity.this,HomeMainActivity.class);
                        startActivity(intent);
                        WebActivity.this.finish();
                   }
                }
            }
        });
        header_right_btn=(Button)findViewById(R.id.header_title_rightBtutton1);
        header_right_btn.setBackgroundResource(R.mipmap.btn_share);
        // Hidden until either the "isloading" launch path or a share message from the page
        // supplies content to share.
        header_right_btn.setVisibility(View.GONE);

        //网页显示
        webview=(YouzanBrowser)findViewById(R.id.webview);
        webview.getSettings().setSupportZoom(false);  //关闭缩放
        webview.getSettings().setBuiltInZoomControls(false);  //设置内置的缩放控件。若为false，则该WebView不可缩放
        // JavaScript must be on, otherwise the page can never call the "Android" bridge registered
        // below.
        webview.getSettings().setJavaScriptEnabled(true);  //启用JavaScript
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webview.getSettings().setDomStorageEnabled(true);//设置DOM storage API可用
        webview.getSettings().setDatabaseEnabled(true);
        // The application cache lives under the app's private files directory, e.g.
        // ".../files/webcache".
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webview.getSettings().setAppCachePath(cacheDirPath);  //缓存路径
        webview.getSettings().setAppCacheEnabled(true);   //开启应用缓存
        // Exposes WebActivityInterface to page scripts as window.Android; its annotated methods
        // are the only ones callable from script.
        webview.addJavascriptInterface(new WebActivityInterface(this), "Android");
        // The client records pageUrl on each navigation and refreshes the footer arrow icons when
        // a page finishes.
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new WebChromeClient());


        //初始化切换布局
        footerbar=(RelativeLayout)findViewById(R.id.footerbar);
        icon_foot_left =(ImageView) findViewById(R.id.icon_foot_left);
        icon_foot_right =(ImageView) findViewById(R.id.icon_foot_right);
        icon_foot_action1 =(ImageView) findViewById(R.id.icon_foot_action1);
        icon_foot_action2 =(ImageView) findViewById(R.id.icon_foot_action2);
        icon_foot_action3 =(ImageView) findViewById(R.id.icon_foot_action3);
        icon_foot_action4 =(ImageView) findViewById(R.id.icon_foot_action4);

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read the new "url" and "title"
        // extras, so a reused instance switches pages.
        setIntent(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests registered under "ClientPost" so their callbacks do not post into a
        // finished screen.
        ApiManager.cancelClient("ClientPost");
        if(shareDialog!=null){
            // An open dialog is dismissed so it does not outlive the activity's window.
            shareDialog.dismiss();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

        //标题
        String newUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if(title!=null){
            // Opening the screen titled as the message list clears the "have_new_notify" cache
            // flag.
            if(title.equals("消息")){
                mcache.remove("have_new_notify");
            }
            hdText.setText(title);
        }

        L.i("view url onResume"+newUrl);
        // Reloads only when the intent carries a different address; returning from a launched
        // screen with the same intent keeps the current page and its history instead of reloading.
        if(newUrl!=null && !newUrl.equals(url)){
            url=newUrl;
            webview.loadUrl(url);
        }
        //前进后退
        icon_foot_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    L.i("1111111111111111111");
                    webview.goBack();
                }
            }
        });
        icon_foot_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoForward()) {
                    L.i("2222222222222222222");
                    webview.goForward();
                }
            }
        });

        //如果是从 开启首页即启动
        if(getIntent().hasExtra("isloading")){
            share_image=getIntent().getStringExtra("loading_share_image");;
            share_content=getIntent().getStringExtra("loading_share_content");
            share_url=url;
            share_title=title;
            header_right_btn.setVisibility(View.VISIBLE);
            header_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    L.i("11111111111111111111");
                    shareDialog=new ShareDialog(WebActivity.this);
                    // The share link passed to the dialog here is a fixed site address, not
                    // share_url.
                    shareDialog.setStoryInfo(share_title,share_content,share_image,"http://web.radio-maker.example");
                    shareDialog.show();

                }
            });
        }
    }

    /**
     * Fetches the first 20 tags (offset 0, limit 20), caches each one under "tag_list_<id>", then
     * asks mhandler to open the category for tag_id if that tag is now cached.
     */
    private void goTagDetail(final String tag_id){
        L.i("11111111111111111122222222222");
        try {
            JSONStringer mJson2 = new JSONStringer();
            mJson2.object();
            mJson2.key("offset").value(0);
            mJson2.key("limit").value(20);
            mJson2.endObject();
            GlobalBeans.ClientPost(mJson2.toString(), "story_getTagList", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String response, int id)
                {
                    try {
                        JSONArray jsa = new JSONArray(response);
                        // Each tag becomes a map of id, name, image and a list of ThemeCateBean
                        // built from its optional "theme_list".
                        for(int i=0;i<jsa.length(); i++){
                            JSONObject obj = jsa.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("id", obj.getString("id"));
                            map.put("name", obj.getString("name"));
                            map.put("image", obj.getString("image"));
                            //子主题
                            ArrayList<ThemeCateBean> theme_list = new ArrayList<ThemeCateBean>();
                            if(obj.has("theme_list")){
                                JSONArray jstheme = obj.getJSONArray("theme_list");
                                if(jstheme!=null){
                                    for(int j=0;j<jstheme.length(); j++){
                                        ThemeCateBean jab = new ThemeCateBean();
                                        JSONObject jsoo = jstheme.getJSONObject(j);
                                        jab.setCateId(jsoo.getInt("id"));
                                        // The ident "theme_ident_<id>" matches the "theme_ident"
                                        // key getStoryInfo stores, linking stories to their theme.
                                        jab.setIdent("theme_ident_"+jsoo.getString("id"));
                                        jab.setName(jsoo.getString("name"));
                                        jab.setImage(jsoo.getString("image_app"));
                                        jab.setImageShare(jsoo.getString("image_app"));
                                        jab.setContent(jsoo.getString("content"));
                                        // An empty count string becomes 0; a non-numeric one makes
                                        // Integer.valueOf throw NumberFormatException, which lands
                                        // in the outer catch and stops caching the remaining tags.
                                        if(jsoo.getString("like_num").equals("")){
                                            jab.setLikeNum(0);
                                        }else {
                                            jab.setLikeNum(Integer.valueOf(jsoo.getString("like_num")));
                                        }
                                        if(jsoo.getString("story_num").equals("")){
                                            jab.setStoryNum(0);
                                        }else{
                                            jab.setStoryNum(Integer.valueOf(jsoo.getString("story_num")));
                                        }
                                        theme_list.add(jab);
                                    }
                                }
                            }
                            map.put("theme_list",theme_list);
                            // The expiry argument 60*60*8 evaluates to 28800.
                            mcache.put("tag_list_"+obj.getString("id"),map,60*60*8);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posting "cate@<id>" only when the tag is now cached means message 9 finds
                    // the map and opens ThemeUiActivity instead of calling goTagDetail again, so a
                    // tag the server does not return ends the chain rather than looping.
                    if(mcache.getAsObject("tag_list_"+tag_id)!=null){
                        Message msg = new Message();
                        msg.what = 9 ;
                        msg.obj = "cate@"+tag_id;
                        mhandler.sendMessage(msg);
                    }
                }
            });
        }catch(Exception e1){

        }
    }
    /**
     * Loads one story by id, turns it into a map, caches it as "story_<id>" and posts it as
     * message 901 so mhandler can choose a player.
     */
    public void getStoryInfo(String story_id){
        try {
            JSONStringer mJson2 = new JSONStringer();
            mJson2.object();
            mJson2.key("story_id").value(""+story_id);
            mJson2.endObject();
            GlobalBeans.ClientPost(mJson2.toString(), "story_getInfo", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(String responses, int id) {
                    try {
                        JSONObject obj = new JSONObject(responses);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", obj.getString("id"));
                        map.put("cate_id", obj.getString("cate_id"));
                        // Builds "ident_<id>" and "theme_ident_<cate_id>" keys, e.g. id 12 and
                        // cate_id 3 give "ident_12" and "theme_ident_3".
                        map.put("ident", "ident_"+obj.getString("id"));
                        map.put("theme_ident", "theme_ident_"+obj.getString("cate_id"));
                        map.put("title", obj.getString("title"));
                        if(obj.getString("image")!=null){
                            map.put("image", obj.getString("image"));
                        }
                        map.put("size", obj.getString("size"));
                        map.put("like_num",obj.getString("like_num"));
                        map.put("filename", obj.getString("filename"));
                        // The duration string gets a leading zero, so a server value "125" is
                        // stored as "0125".
                        map.put("duration", "0"+obj.getString("duration"));

                        map.put("view_num", obj.getString("view_num"));
                        map.put("view_num_", obj.getString("view_num_"));
                        // A fresh entry starts with progress 0.
                        map.put("progress", 0);

                        Log.v("map:",""+map.toString());

                        mcache.put("story_"+obj.getString("id"),map);

                        Message msg = new Message();
                        msg.what = 901 ;
                        msg.obj = map;
                        // Any missing key makes getString throw JSONException, caught below, so no
                        // message is sent and nothing opens.
                        mhandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch(Exception ex) {

        }
    }

    /**
     * Created on the main thread, so every message posted from the bridge or the network callbacks
     * is handled on the UI thread, the only thread allowed to touch views.
     */
    private Handler mhandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Code 1: the string "show" reveals the footer bar and any other value hides it.
            if (msg.what == 1) {
                String show=(String)msg.obj;
                if(show.equals("show")){
                    footerbar.setVisibility(View.VISIBLE);
                }else{
                    footerbar.setVisibility(View.GONE);
                }
            }else if (msg.what == 2) {
                // Codes 2 and 3 blank the back/forward arrows; onPageFinished sets the arrow
                // images again after the next page load.
                icon_foot_left.setImageResource(R.mipmap.blank);
                icon_foot_right.setImageResource(R.mipmap.blank);
            }else if (msg.what == 3) {
                icon_foot_right.setImageResource(R.mipmap.blank);
            }else if (msg.what == 4) {
                // Code 4: a comma list of drawable names for up to four action slots, e.g. "a,b"
                // fills slots 1 and 2; names beyond the fourth are ignored.
                String btns=(String)msg.obj;
                String[] btnarr = btns.split(",");
                for(int i=0;i<btnarr.length;i++){
                    if(i==0){
                        Resources res = getResources();
                        // The name is resolved at run time as a drawable in the app's package, so
                        // it must match a resource name exactly.
                        icon_foot_action1.setImageResource(res.getIdentifier(btnarr[i] , "drawable", "com.sylario.app.huhu"));
                        icon_foot_action1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each action button calls the page's clickNavButton with its slot
                                // label, so the page decides what the button does.
                                webview.loadUrl("javascript:clickNavButton('button1')");
                            }
                        });
                    }else if(i==1){
                        Resources res = getResources();
                        icon_foot_action2.setImageResource(res.getIdentifier(btnarr[i] , "drawable", "com.sylario.app.huhu"));
                        icon_foot_action2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webview.loadUrl("javascript:clickNavButton('button2')");
                            }
                        });
                    }else if(i==2){
                        Resources res = getResources();
                        icon_foot_action3.setImageResource(res.getIdentifier(btnarr[i] , "drawable", "com.sylario.app.huhu"));
                        icon_foot_action3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webview.loadUrl("javascript:clickNavButton('button3')");
                            }
                        });
                    }else if(i==3){
                        Resources res = getResources();
                        icon_foot_action4.setImageResource(res.getIdentifier(btnarr[i] , "drawable", "com.sylario.app.huhu"));
                        icon_foot_action4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webview.loadUrl("javascript:clickNavButton('button4')");
                            }
                        });
                    }

                }
            }
            //分享
            else if (msg.what == 91) {
                // Code 91: an empty string hides the share button; otherwise the text is
                // "title@image@url@content".
                String btns=(String)msg.obj;
                if(btns.equals("")){
                    header_right_btn.setVisibility(View.GONE);
                }else{
                    // split drops trailing empty fields, so "t@i@u@" yields three parts and
                    // reading btnarr[3] throws; all four fields must be non-empty.
                    String[] btnarr = btns.split("@");
                    share_title=btnarr[0];
                    share_image=btnarr[1];
                    share_url=btnarr[2];
                    share_content=btnarr[3];
                    header_right_btn.setVisibility(View.VISIBLE);
                    header_right_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each share-button click appends "?" to share_url, so two clicks turn
                            // "u" into "u??".
                            configPlatforms();
                        }
                    });
                }
                Log.d("btns",btns);
            }
            //自定义分享
            else if (msg.what == 92) {
                // Code 92: same four-field "@" format as 91, but it opens a share dialog at once.
                String btns=(String)msg.obj;
                String[] btnarr=btns.split("@");
                share_title=btnarr[0];
                share_image=btnarr[1];
                share_url=btnarr[2];
                share_content=btnarr[3];
                L.i("222222222222222222222211111");
                shareDialog=new ShareDialog(WebActivity.this);
                // The dialog gets the parsed title with fixed content, image and link instead of
                // the parsed image, URL and content.
                shareDialog.setStoryInfo(share_title,"每天一个儿童故事",
                        "http://shop.kidstory.example/Public/Images/logo.png",
                        "https://www.kidstory.example");
                shareDialog.show();
            }
            //调转页面
            else if (msg.what == 9) {
                // Code 9: "action@value" from the page's send call, e.g. "story@12" loads story 12
                // and "cate@5" opens tag 5.
                String btns=(String)msg.obj;
                Log.d("btns",btns);
                String[] btnarr=btns.split("@");
                if(btnarr[0].equals("story")){
                    getStoryInfo(btnarr[1]);
                }else if(btnarr[0].equals("theme")){
                    // Themes open only if a ThemeCateBean is already cached under
                    // "theme_cate_<id>"; otherwise nothing happens.
                    ThemeCateBean cBean1=(ThemeCateBean)mcache.getAsObject("theme_cate_"+btnarr[1]);
                    if(cBean1!=null){
                        Intent intent=new Intent(getApplicationContext(),StoryUiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("a_id", cBean1.getIdent());
                        bundle.putString("from_act", "HomeWallUI");
                        bundle.putSerializable("themeCate",cBean1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else if(btnarr[0].equals("cate")){
                    // A cached tag opens ThemeUiActivity directly; a cache miss triggers
                    // goTagDetail, which reposts this message once the tag has been fetched.
                    HashMap<String, Object> tag_list_i = (HashMap<String, Object>) mcache.getAsObject("tag_list_"+btnarr[1]);
                    if(tag_list_i!=null){
                        Intent intent = new Intent(getApplicationContext(), ThemeUiActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("title",tag_list_i.get("name").toString());
                        ArrayList<ThemeCateBean> theme_list =(ArrayList<ThemeCateBean>)tag_list_i.get("theme_list");
                        bundle.putSerializable("theme_list", theme_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        goTagDetail(btnarr[1]);
                    }
                }else if(btnarr[0].equals("flush_home")){
                    //不做处理
                }else if(btnarr[0].equals("link")){
                    Intent intent = new Intent(getApplicationContext(),StoryUiActivity.class);
                    // setClass replaces the component given to the constructor, so "link" opens
                    // another WebActivity on the given URL with an empty title.
                    intent.setClass(getApplicationContext(), WebActivity.class);
                    intent.putExtra("title","");
                    intent.putExtra("url",btnarr[1]);
                    startActivity(intent);
                }else{
                    // Remaining actions share one intent whose target is chosen by name; shop,
                    // score and notify each open another WebActivity with a user-specific address.
                    Intent intent = new Intent();
                    if(btnarr[0].equals("home")){
                        intent.setClass(getApplicationContext(), HomeMainActivity.class);
                    }else if(btnarr[0].equals("theme")){
                    }else if(btnarr[0].equals("taglist")){
                        intent.setClass(getApplicationContext(), TagList.class);
                    }else if (btnarr[0].equals("record")){
                        intent.setClass(getApplicationContext(), AudioRecording.class);
                    }
                    else if(btnarr[0].equals("shop")){
                        MobclickAgent.onEvent( getApplicationContext(),"web_shop","打开商城");
                        try {
                            intent.setClass(getApplicationContext(), WebActivity.class);
                            intent.putExtra("title","呼呼商城");
                            // UserBean.myInfoBean may be unset; the try block swallows the
                            // exception and the intent goes out without a url extra.
                            intent.putExtra("url","http://mall.giftbox.example/Home/Index/index/os/android/from_source/app/ulinkid/"+UserBean.myInfoBean.getLinkid());
                        }catch (Exception e){ }
                    }else if(btnarr[0].equals("score")){
                        MobclickAgent.onEvent( getApplicationContext(),"web_score","打开积分");
                        try {
                            intent.setClass(getApplicationContext(), WebActivity.class);
                            intent.putExtra("title","积分兑换");
                            intent.putExtra("url","http://points.radio-maker.example/Score/index/os/android/from_source/app/ulinkid/"+UserBean.myInfoBean.getLinkid());
                        }catch (Exception e){ }
                    }else if(btnarr[0].equals("notify")){
                        MobclickAgent.onEvent( getApplicationContext(),"notify_list","打开消息");
                        try {
                            intent.setClass(getApplicationContext(), WebActivity.class);
                            intent.putExtra("title","消息");
                            intent.putExtra("url","http://app.radio-maker.example/Index/notify_list/userId/"+UserBean.myInfoBean.getUserId()+"/os/android");
                        }catch (Exception e){ }
                    }
                    Bundle bundle=new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else if (msg.what == 901) {
                // Code 901: a story whose filename ends in ".mp4" goes to the video screen; any
                // other file goes to the story player with the whole map.
                HashMap<String, Object> story_map=(HashMap<String, Object>)msg.obj;
                if(story_map!=null){
                    String m3uFile=story_map.get("filename").toString();
                    if(m3uFile.endsWith(".mp4")){
                        Intent it=new Intent();
                        it.putExtra("filename",m3uFile);
                        it.setClass(getApplicationContext(), VideoUiActivity.class);
                        startActivity(it);
                    }else {
                        Intent intent = new Intent(getApplicationContext(), PlayStoryMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("post_info", story_map);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

        }
    };

     //Js交互
    public  class WebActivityInterface {
        /**
         * Bridge object reached by page scripts; every method runs on a browser background thread,
         * which is why all of them except showToast only post to mhandler.
         */
        Context mContext;
        WebActivityInterface(Context c) {
            mContext=c;
        }
        /**
         * True while no page has started yet or when the current page shares its host with url,
         * e.g. a page on the loaded site passes and a linked external site does not.
         */
        private boolean onOwnHost() {
            return pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
        }
        @JavascriptInterface
        public void Toolbar(String show) {
            Message msg = new Message();
            msg.what = 1 ;
            msg.obj = show;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void HideNavBack() {
            Message msg = new Message();
            msg.what = 2 ;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void HideNavForward() {
            Message msg = new Message();
            msg.what = 3 ;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void button(String btns) {
            Message msg = new Message();
            msg.what = 4 ;
            msg.obj = btns;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void send(String btns) {
            // send, share and openShare return early when the current page is on another host, so
            // only pages from the loaded site can open screens or set share content.
            if (!onOwnHost()) return;
            Message msg = new Message();
            msg.what = 9 ;
            msg.obj = btns;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void share(String btns) {
            if (!onOwnHost()) return;
            Message msg = new Message();
            msg.what = 91 ;
            msg.obj = btns;
            mhandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void openShare(String btns) {
            if (!onOwnHost()) return;
            Message msg = new Message();
            msg.what = 92 ;
            msg.obj = btns;
            mhandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Toast.makeText is handed the activity passed at construction and is called directly
            // from the bridge thread.
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

    }

    //监听
    class webViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before anything else so onOwnHost already judges bridge calls against the
            // new page.
            pageUrl = url;
            // A URL ending in ".apk" is handed to the system as a view intent and this screen
            // closes instead of showing it.
            if(url.endsWith(".apk")){
                Uri uri = Uri.parse(url);
                Log.v("About_getupdate","apk"+uri.toString());
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                startActivity(viewIntent);
                WebActivity.this.finish();
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Arrows turn full-color when history exists in that direction and gray otherwise,
            // undoing any blanking from codes 2 and 3.
            if (webview.canGoBack()) {
                icon_foot_left.setImageResource(R.mipmap.icon_foot_left);
            }else{
                icon_foot_left.setImageResource(R.mipmap.icon_foot_left_gray);
            }
            if (webview.canGoForward()) {
                icon_foot_right.setImageResource(R.mipmap.icon_foot_right);
            }else{
                icon_foot_right.setImageResource(R.mipmap.icon_foot_right_gray);
            }
            super.onPageFinished(view, url);
        }


    }

    //监听
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is passed straight to the default handling.
            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * Only appends "?" to share_url; repeated calls keep appending.
     */
    private void configPlatforms() {
        share_url=share_url+"?";
    }

    /*
     *QQ第三方回调结果
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", "#### ssoHandler.authorizeCallBack11111" );
        // Stays "null" when data or its extras are missing; the resulting NullPointerException is
        // caught and only the final log line runs.
        String result = "null";
        try {
            Bundle b = data.getExtras();
            Set<String> keySet = b.keySet();
            // With extras present, the result reports their count, e.g. "result size:2", and each
            // key and value is logged.
            if (keySet.size() > 0) {
                result = "result size:" + keySet.size();
            }
            for (String key : keySet) {
                Object object = b.get(key);
                // A null value in the bundle throws on toString, which ends the loop early through
                // the empty catch.
                Log.d("TestData", "Result:" + key + "   " + object.toString());
            }
        } catch (Exception e) {
        }
        Log.d("TestData", "onActivityResult   " + requestCode + "   " + resultCode + "   " + result);
    }

}
