/*
 * Holds the app-wide shared state and helpers for network calls and in-app navigation.
 * initGlobalBeans must run once, usually with the application context, before the other static
 * methods are used. It sets up the response cache and one OkHttpClient that every OkHttpUtils
 * request here goes through. The Client* methods post to a single service endpoint, each with a
 * "u" form field holding the user and device identity as JSON. goActivity turns a server-supplied
 * map into an Activity launch, sometimes after a story API call whose result it reads back from
 * the cache.
 */
package com.sylario.app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.util.Md5Utils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.activity.BBS.BBSReply;
import com.sylario.app.huhu.activity.BBS.SinglePost;
import com.sylario.app.huhu.activity.HuoDongActivity;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.vipcoin.VipThemeActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 全局变量管理中心
 */
public class GlobalBeans {

    /**
     * Singleton instance, set only by the first initGlobalBeans call. A non-null value is the
     * signal that initialisation has already happened.
     */
    public static GlobalBeans self;

    /**
     * Endpoint shared by ClientFile, ClientRecord2, ClientFiles and ClientCancel. ClientPost
     * declares its own local copy with the same value.
     */
    private static String mBaseUrl = "http://api.storyapp.example/index.php?s=/Service/Index/index";

    /**
     * Cache that goActivity reads under the keys "theme_story_list_<id>" and "story_<id>" once the
     * matching ApiManager call has signalled its handler.
     */
    public static ACache cache;

    /**
     * Built once by initOkHttpClient and installed into OkHttpUtils, so every OkHttpUtils.post()
     * here shares its 10 second timeouts.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Context saved by initGlobalBeans. ClientPost needs it to read the app version, so it must be
     * set before any ClientPost call.
     */
    public static Context context;

    /**
     * In-flight guard for postUserTodo. It is 0 when no statistics request is pending and 1 while
     * one is outstanding.
     */
    public static int suc = 0;


    /**
     * Private, so initGlobalBeans is the only way to build it. It does not use the static context
     * field, which is assigned only after this constructor returns.
     */
    private GlobalBeans(Context mAppContext) {
        cache = ACache.get(mAppContext);
        initOkHttpClient();
    }

    /**
     * Acts only on the first call. Later calls are ignored even when they pass a different
     * context, so pass the application context to keep one that outlives any Activity.
     */
    public static void initGlobalBeans(Context mAppContext) {
        if (self == null) {
            self = new GlobalBeans(mAppContext);
            context = mAppContext;
        }
    }

    /**
     * The null check makes repeat calls harmless.
     */
    public void initOkHttpClient() {

        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();

            // Registering the client here is what makes the OkHttpUtils.post() builders in this
            // class use these timeouts.
            OkHttpUtils.initClient(okHttpClient);
        }
    }

    /**
     * Posts to the service with two form fields: "u" carries identity JSON, and the field named by
     * method carries params. For example, method "act" with params "x" sends u={...} and act=x.
     * Responses are delivered through call, and the request is tagged "ClientPost".
     * UserBean.myInfoBean must be non-null, since it is read without a check.
     */
    public static void ClientPost(String params, String method, StringCallback call) {
        String mBaseUrl = "http://api.storyapp.example/index.php?s=/Service/Index/index";
        JSONStringer mJson = new JSONStringer();
        try {
            mJson.object();
            // Each key is written in a fixed order. The JSON ends up as
            // {"uuid":..,"os":"android","uid":..,"os_model":..,"version":..} plus sso_id when
            // present.
            mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(UserBean.myInfoBean.getUserId());
            mJson.key("os_model").value(Build.MODEL);
            L.i("=========嘿嘿"+Build.MODEL);
            L.i("=========哈哈"+AppUtils.getVersionName(context));
            mJson.key("version").value(AppUtils.getVersionName(context));
            // sso_id is sent only when it is positive. Elsewhere, a value below 1 is treated as
            // not logged in and sends the user to LoginActivity.
            if(UserBean.myInfoBean.getSso_id() > 0){
                mJson.key("sso_id").value(UserBean.myInfoBean.getSso_id());
            }
            mJson.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(mBaseUrl)
                .tag("ClientPost")
                .addParams("u", mJson.toString())// json
                .addParams(method, params)
                .build()
                .execute(call);
    }

    /**
     * Single-file upload. The identity JSON holds only uuid, os and uid, with no model, version or
     * sso_id. The file part uses name as its form field, and its filename is always sent as
     * "avator.jpg" whatever the file really is.
     */
    public static void ClientFile(String params, String method, String name, File file , StringCallback call) {
        JSONStringer mJson = new JSONStringer();
        try {
            mJson.object();
            mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(UserBean.myInfoBean.getUserId());
            mJson.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsArr = new HashMap<>();
        paramsArr.put("u", mJson.toString());
        paramsArr.put(method, params);
        // The ordinary fields are passed as a map through params(), not added one at a time.
        OkHttpUtils.post().addFile(name, "avator.jpg", file).url(mBaseUrl).tag("ClientPost")
                .params(paramsArr)
                .build()
                .execute(call);
    }

    public static void ClientCancel(String TAG) {
        RequestCall call = OkHttpUtils.post()
                .url(mBaseUrl)
                .tag(TAG)
                .build();

        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Uploads a recording together with an optional picture. mp3file is always attached as part
     * "file" named "record.mp3". imageFile is attached as "pic" only when it is not null.
     */
    public static void ClientRecord2(String params, String method, File mp3file, File imageFile, StringCallback call) {
        JSONStringer mJson = new JSONStringer();
        try {
            mJson.object();
            mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(UserBean.myInfoBean.getUserId());
            mJson.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsArr = new HashMap<>();
        paramsArr.put("u", mJson.toString());
        paramsArr.put(method, params);
        PostFormBuilder pfb = OkHttpUtils.post();
        // A null imageFile just leaves out the "pic" part, so the request still goes through with
        // the recording alone.
        if (imageFile != null) {
            pfb.addFile("pic", "avator.jpg", imageFile);
        }
        pfb.addFile("file", "record.mp3", mp3file);
        pfb.url(mBaseUrl).tag("ClientPost").params(paramsArr).build().execute(call);
    }

    /**
     * Multi-image post. Besides the "u" and method fields, it sends up to ten images plus content
     * and record_id_list. mDataList must not be null, since its size is read directly.
     */
    public static void ClientFiles(String params, String method, String content, String record_id_list, List<ImageItem> mDataList, StringCallback call) {
        JSONStringer mJson = new JSONStringer();
        try {
            mJson.object();
            mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(UserBean.myInfoBean.getUserId());
            mJson.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsArr = new HashMap<>();
        paramsArr.put("u", mJson.toString());
        paramsArr.put(method, params);
        PostFormBuilder pfb = OkHttpUtils.post();
        // The loop walks the whole list, but the i < 10 test means only the first ten items are
        // ever attached. A list of 12 attaches at most image_1 to image_10.
        int len = mDataList.size();
        for (int i = 0; i < len; i++) {
            if (i < 10) {
                ImageItem imageitem = mDataList.get(i);
                File mCurrentPhotoFile = BBSReply.scal(imageitem.sourcePath);
                if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
                    // Each part is named after the item's position, not after a running count. If
                    // item 3 yields no file, the parts are image_1, image_2, image_4 and so on,
                    // leaving a gap.
                    pfb.addFile("image_" + (i + 1), "avator.jpg", mCurrentPhotoFile);//多图
                }
            }
        }
        pfb.addParams("content", content);
        pfb.addParams("record_id_list", record_id_list);
        pfb.url(mBaseUrl).tag("ClientPost").params(paramsArr).build().execute(call);
    }

    /**
     * Posts an empty form to the given URL and ignores both success and failure.
     */
    public static void postUrlForPlay(String url){
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });

    }

    /**
     * Sends a statistics hit for usercode along with the user id and channel. It returns quietly
     * when there is no network or no user, and it drops the call instead of queueing it when
     * another hit is still pending.
     */
    public static void postUserTodo(Context context, final String usercode) {
        if (!NetUtils.isConnected(context)) {
            return;
        }

        if (UserBean.myInfoBean == null) {
            return;
        }

        String mid = UserBean.myInfoBean.getUserId();
        // The channel comes from the manifest meta-data entry named "UMENG_CHANNEL", so it
        // reflects whichever build flavour was installed.
        String channel = ManifestUtils.getMetaData(context, "UMENG_CHANNEL");
        final String url = "https://stats.storyapp.example/Data/app-labeldata-new.php?usercode=" + usercode + "&mid=" + mid + "&channel=" + channel;
        L.i("url----" + url);
        // Only one hit is in flight at a time. With suc at 0, the first call sets it to 1 and
        // sends. A second call made before the reply finds 1 and sends nothing. Either callback
        // then puts suc back to 0.
        if (suc == 0) {
            suc += 1;
            OkHttpUtils.post()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.i("postUserTodo---error-" + e.toString());
                            // Resetting on error as well as on success keeps a failed request from
                            // blocking every later hit.
                            suc = 0;
                            L.i(usercode.toString() + "统计失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            L.i("postUserTodo---ok-" + response.toString());
                            suc = 0;
                            L.i(usercode.toString() + "统计成功");
                        }
                    });
        }
    }

    /**
     * Reports play progress; fromid is the MD5 of the request URL without progress.
     */
    public static void aaa(HashMap<String,String> map){
        // Every key used here must be present in map (apptypeid, vip, story_id, ssoid, mid and
        // progress), because each value is dereferenced with toString() and a missing one throws
        // before any request is sent.
        String url1 = "https://stats.storyapp.example/Data/play-progress.php?mykey=YOUR_APP_KEY&apptypeid="+map.get("apptypeid").toString()+"&vip="+map.get("vip").toString()+"&storyid="+map.get("story_id").toString() +"&ssoid="+map.get("ssoid").toString()+"&mid="+map.get("mid").toString();
        // The hash is taken before progress is appended. Repeated reports for the same story and
        // user therefore share one fromid and differ only in progress.
        String fromid = Md5Utils.md5(url1);
        String url2 = "https://stats.storyapp.example/Data/play-progress.php?mykey=YOUR_APP_KEY&apptypeid="+map.get("apptypeid").toString()+"&vip="+map.get("vip").toString()+"&storyid="+map.get("story_id").toString() +"&ssoid="+map.get("ssoid").toString()+"&mid="+map.get("mid").toString()+"&progress="+map.get("progress").toString()+"&fromid="+fromid;
        L.i(url2);
        OkHttpUtils.post()
                .url(url2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("postUserTodo---error-" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("postUserTodo---ok-" + response.toString());
                    }
                });
    }

    /**
     * Opens a screen based on map's "opentype" value. It must be present, since equals is called
     * on it directly. An unrecognised value, or "articlelist", opens nothing. Most branches read
     * their target from "openvar".
     */
    public static void goActivity(Context context, HashMap<String, Object> map) {
        // When a "label" is present, a statistics hit is also fired through postUserTodo, which
        // may drop it if one is already pending.
        if (map.containsKey("label")) {
            postUserTodo(context, map.get("label").toString());
        }

        // Category: the whole map is handed to ThemeUiActivity as the Serializable extra
        // "post_info".
        if (map.get("opentype").equals("cate")) {//分类
            final HashMap<String, Object> info = map;
            Intent intent = new Intent();
            intent.setClass(context, ThemeUiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("post_info", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
            L.i("cate" + map.toString());
        } else if (map.get("opentype").equals("theme")) {//专辑
            // Album: this handler runs once ApiManager.getStoryList signals with obj
            // "story_storylist". It takes the list from the cache, not from the message, and opens
            // only the first story.
            Handler getStoryList = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj.equals("story_storylist")) {
                        // The cache key has to match the id used for the request below, cate_id if
                        // present and openvar otherwise. cate_id "12" gives "theme_story_list_12".
                        // An empty or missing list opens nothing.
                        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_" + (map.containsKey("cate_id") ? map.get("cate_id") : map.get("openvar")).toString());
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        // This local map is the first story's entry and shadows the outer map
                        // inside the handler. Its title is copied into "name" before it is passed
                        // on.
                        HashMap<String, Object> map = data.get(0);
                        map.put("name", map.get("title").toString());
                        // The extension is taken from the last "." in filename onward. "a/b.mp4"
                        // gives ".mp4" and opens VideoUiActivity, while "a/b.mp3" gives ".mp3" and
                        // opens StoryUiActivity.
                        if (data.get(0).get("filename").toString().substring(data.get(0).get("filename").toString().lastIndexOf(".")).equals(".mp4")) {
                            Intent intent = new Intent();
                            intent.setClass(context, VideoUiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("post_info", map);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, StoryUiActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("post_info", map);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            };
            L.i("map...." + map.toString());
            // The same id choice as in the handler's cache key, so that the list is stored under
            // the key the handler reads.
            if (map.containsKey("cate_id")) {
                ApiManager.getStoryList(map.get("cate_id").toString(), "ASC", getStoryList);
            } else {
                ApiManager.getStoryList(map.get("openvar").toString(), "ASC", getStoryList);
            }
            L.i("theme：" + map.toString());
        } else if (map.get("opentype").equals("viptheme")) {//VIP专辑
            // info is the same object as map, so adding cate_id here also changes the caller's
            // map.
            final HashMap<String, Object> info = map;
            info.put("cate_id", map.get("openvar").toString());
            Intent intent = new Intent();
            intent.setClass(context, VipThemeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("post_info", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
            L.i("viptheme" + info.toString());
        } else if (map.get("opentype").equals("story")) {//单个故事
            L.i("单个故事====================：" + map.toString());
            // Single story: it waits for ApiManager.getStoryInfo to signal what == 1, then reads
            // the story from cache key "story_<story_id>".
            Handler getStoryInfo = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        final HashMap<String, Object> info = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("story_" + map.get("story_id").toString());
                        // is_video "1" selects VideoUiActivity, and anything else selects
                        // PlayStoryMainActivity. The login gate below is the same in both
                        // branches.
                        if (info.get("is_video").equals("1")) {
                            // With islogin "1", a user whose sso_id is below 1 sees
                            // LoginDeblockingDialog, whose button opens LoginActivity. If
                            // myInfoBean is null, nothing opens. An islogin that is missing or not
                            // "1" opens the screen directly.
                            if (info.containsKey("islogin")) {
                                if (info.get("islogin").toString().equals("1")) {
                                    if (UserBean.myInfoBean != null) {
                                        if (UserBean.myInfoBean.getSso_id() < 1) {
                                            LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(context, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                                @Override
                                                public void onClickLoginDeblocking(View v) {
                                                    Intent intent = new Intent(context, LoginActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            });
                                            deblockingDialog.showTsDialog();
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, VideoUiActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("post_info", info);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(context, VideoUiActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("post_info", info);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(context, VideoUiActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } else {
                            // Audio story: the same three-way login check as the video branch, but
                            // the target is PlayStoryMainActivity.
                            if (info.containsKey("islogin")) {
                                if (info.get("islogin").toString().equals("1")) {
                                    if (UserBean.myInfoBean != null) {
                                        if (UserBean.myInfoBean.getSso_id() < 1) {
                                            LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(context, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                                @Override
                                                public void onClickLoginDeblocking(View v) {
                                                    Intent intent = new Intent(context, LoginActivity.class);
                                                    context.startActivity(intent);
                                                }
                                            });
                                            deblockingDialog.showTsDialog();
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(context, PlayStoryMainActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("post_info", info);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(context, PlayStoryMainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("post_info", info);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(context, PlayStoryMainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("post_info", info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            };
            ApiManager.getStoryInfo(map.get("story_id").toString(), getStoryInfo);
            L.i("story" + map.toString());
        } else if (map.get("opentype").equals("shop")) {//跳转到商城
            // Shop: users who are not logged in (sso_id below 1) go to LoginActivity. Otherwise
            // openvar is passed as the "URL" extra to H5ShopMall with a fixed title.
            if (UserBean.myInfoBean.getSso_id() < 1) {
                Intent intt = new Intent(context, LoginActivity.class);
                context.startActivity(intt);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, H5ShopMall.class);
                intent.putExtra("URL", map.get("openvar").toString());
                intent.putExtra("title", "呼呼商城");
                context.startActivity(intent);
            }
        } else if ( map.get("opentype").toString().equals("link") ) {
            // openvar_android "filmvideo" sends logged-in users to HuoDongActivity and the rest to
            // LoginActivity. Any other value, or no such key, opens openvar in WebviewActivity.
            if(map.containsKey("openvar_android")){
                if(map.get("openvar_android").toString().equals("filmvideo")){
                    L.i("=============filmvideo"+map.toString());
                    if(UserBean.myInfoBean.getSso_id() < 1){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, HuoDongActivity.class);
                        intent.putExtra("url", map.get("openvar").toString());
                        context.startActivity(intent);
                    }
                }else{
                    L.i("=============WebviewActivity"+map.toString());
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", map.get("openvar").toString());
                    context.startActivity(intent);
                }
            }else{
                L.i("=============WebviewActivity"+map.toString());
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", map.get("openvar").toString());
                context.startActivity(intent);
            }
        } else if (map.get("opentype").toString().equals("ioslink")){
            if(map.containsKey("openvar_android")){
                if(map.get("openvar_android").toString().equals("filmvideo")){
                    L.i("=============filmvideo"+map.toString());
                    if(UserBean.myInfoBean.getSso_id() < 1){
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, HuoDongActivity.class);
                        intent.putExtra("url", map.get("openvar").toString());
                        context.startActivity(intent);
                    }
                }else{
                    L.i("=============WebviewActivity"+map.toString());
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", map.get("openvar").toString());
                    context.startActivity(intent);
                }
            }else{
                L.i("=============WebviewActivity"+map.toString());
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", map.get("openvar").toString());
                context.startActivity(intent);
            }
        } else if (map.get("opentype").toString().equals("article")) {//文章
            Intent intent = new Intent();
            intent.setClass(context, SinglePost.class);
            intent.putExtra("article_id", map.get("openvar").toString());
            context.startActivity(intent);
        } else if (map.get("opentype").toString().equals("articlelist")) {//文章列表

        } else if (map.get("opentype").toString().equals("duiba")) {
            // "duiba": a login is required, and the sso_id becomes part of the page URL, so
            // without one it goes to LoginActivity.
            if(UserBean.myInfoBean.getSso_id() < 1){
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.setClass(context, CreditActivity.class);
                intent.putExtra("navColor", "#FF7393");
                intent.putExtra("titleColor", "#ffffff");
                // Colours are passed as hex strings for the screen's navigation bar and title.
                intent.putExtra("url", "http://points.storyapp.example/ScoreApp/toduiba/from_os/android/from_source/app/ssoid/"+UserBean.myInfoBean.getSso_id());
                context.startActivity(intent);
                // The listener is a static field on CreditActivity and is set right after
                // startActivity. Each later "duiba" launch replaces the listener set by the one
                // before.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                        // Share only displays the title, subtitle, thumbnail and link in a list
                        // dialog, and its button just closes it.
                        new AlertDialog.Builder(webView.getContext()).setTitle("分享信息")
                                .setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl},
                                        null)
                                .setNegativeButton("确定", null)
                                .show();
                    }

                    @Override
                    public void onLoginClick(WebView webView, String currentUrl) {
                        // Both buttons on this prompt have null listeners, so neither one opens
                        // the login screen.
                        new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录")
                                .setMessage("跳转到登录页面？")
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    @Override
                    public void onCopyCode(WebView webView, String code) {
                        new AlertDialog.Builder(webView.getContext()).setTitle("复制券码")
                                .setMessage("已复制，券码为：" + code)
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    // Credit refresh requests are accepted and ignored.
                    @Override
                    public void onLocalRefresh(WebView webView, String credits) {}
                };
            }
        }
    }
}
