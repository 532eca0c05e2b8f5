/*
 * Turns a navigation request, given as a map whose "opentype" key picks the action and whose
 * "openvar" key holds its argument, into an action: starting a screen, showing a dialog, copying
 * text, sharing to WeChat or launching a WeChat mini program. The two startActivity overloads are
 * the entry point: they drop repeat taps within 500 ms, stop when there is no network, call
 * OkHttpPost.ClientCancel, post click statistics, and for share, story and theme types first load
 * details through a model before handing the loaded map to Go. Go chooses one Intent per opentype,
 * sends many targets to WXLoginActivity when BaseApp.getSign() is empty, and starts the result
 * with FLAG_ACTIVITY_NEW_TASK. State is shared through the static debounce time, the "link_share"
 * entry in BaseApp.cache, which Go, startWebView and grantWX all use, and maps stored with
 * Data.putData under keys named after the target screen.
 */
package com.sylario.app;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DeviceUuidUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.AddCouponActivity;
import com.sylario.app.huhu.activity.BindingMobileActivity;
import com.sylario.app.huhu.activity.ClassActivity;
import com.sylario.app.huhu.activity.ClassActivityImage;
import com.sylario.app.huhu.activity.ClassHomeActivity;
import com.sylario.app.huhu.activity.CouponActivity;
import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.huhu.activity.GiftRecordActivity;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.activity.HuhuShopActivity;
import com.sylario.app.huhu.activity.MorningCallActivity;
import com.sylario.app.huhu.activity.MyDingdanActivity;
import com.sylario.app.huhu.activity.MyDownActivity;
import com.sylario.app.huhu.activity.MyListenActivity;
import com.sylario.app.huhu.activity.MyPayActivity;
import com.sylario.app.huhu.activity.NewSearchActivity;
import com.sylario.app.huhu.activity.NewUserSignInActivity;
import com.sylario.app.huhu.activity.NewestActivity;
import com.sylario.app.huhu.activity.PersonDetailActivity;
import com.sylario.app.huhu.activity.PersonSetActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.activity.PlayVideoNewActivity;
import com.sylario.app.huhu.activity.ReplyActivity;
import com.sylario.app.huhu.activity.SignInActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.UserDataListActivity;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.VIPCateListActivity;
import com.sylario.app.huhu.activity.VIPDetailListActivity;
import com.sylario.app.huhu.activity.VIPUseCodeActivity;
import com.sylario.app.huhu.activity.WebUserFeedBackActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryRecordActivity;
import com.sylario.app.huhu.activity.gift.MyGiftCardActivity;
import com.sylario.app.huhu.activity.host.HostActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoListActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.activity.record.CommonRecordActivity;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.dialog.WXDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转Activity
 */
public class GoActivity {

    /**
     * Time in milliseconds of the last startActivity(map) call that was accepted; one value for
     * the whole process, read and updated on each call. With calls at 1000 and 1300 ms, the second
     * is dropped because 300 is not above 500. A call at 1600 is accepted because 600 > 500, and
     * 1600 becomes the new value. Dropped calls never move it, and the start value of 0 lets the
     * first call through.
     */
    private static long firstTime = 0;//点击延时 防止连续点击

    /**
     * Holder for static navigation helpers only; it has no instance state.
     */
    private GoActivity() {
        // Throwing here, not just keeping the constructor private, makes even a reflective
        // construction fail.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Adapter for requests that arrive as JSON: every value is read with getString, so a number
     * such as {"openvar":12} reaches the map as the text "12". A JSONException stops the copy, but
     * the keys read so far still go to the map overload. A null object does nothing at all, and
     * the cache entry below is then left in place.
     */
    public static void startActivity(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The "JPush" cache entry is cleared on every dispatched JSON request, even when the
            // debounce or the network check in the map overload then drops it.
            BaseApp.cache.remove("JPush");
            GoActivity.startActivity(context, map);
        }
    }

    /**
     * Entry point for a map request. The steps run in a fixed order: debounce, network check,
     * ClientCancel, statistics, then dispatch. The map must contain "opentype", because every
     * branch calls toString on it. For "share", "story", "theme" and "viptheme", the screen opens
     * only after an asynchronous load completes. Other types go straight to Go.
     */
    public static void startActivity(final Context context, final HashMap<String, Object> map) {
        //  双击无效
        long secondTime = System.currentTimeMillis();
        // Accepts a call only if more than 500 ms have passed since the last accepted one. The
        // accepted time is stored before any other check runs.
        if (secondTime - firstTime > 500) {
            firstTime = secondTime;
        } else {
            return;
        }
        // With no network, a toast is shown and nothing else happens. firstTime has already been
        // updated, so a retry within 500 ms is also ignored.
        if (NetUtils.getNetWorkState(context) == NetUtils.NETWORK_NONE) {
            T.showShort(context, BaseApp.NetWorkStateNo);
            return;
        }

        // Runs before any model request below, so the loads started by this call are issued after
        // the cancel.
        OkHttpPost.ClientCancel();

        // Statistics are posted for every accepted request of any type, using the label and
        // group_label of the incoming map rather than the loaded one.
        postStatistics(map);

        if (map.get("opentype").toString().equals("share")) {
            // A share request never reaches Go. share loads the share details and sends them to
            // WeChat.
            share(map);
        } else if (map.get("opentype").toString().equals("story")) {//故事
            // "openvar" is the story id. The map returned by the server replaces the incoming map,
            // so only opentype, and label when present, are carried over from the request.
            new StoryModel(context).loadStory(map.get("openvar").toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mEvent) {
                    // The loaded result is expected to be a HashMap in the event's first object
                    // slot.
                    HashMap<String, Object> m = (HashMap) mEvent.getmObj1();
                    m.put("opentype", map.get("opentype").toString());
                    if(map.containsKey("label")){
                        m.put("label", map.get("label").toString());
                    }
                    // submitTag runs before Go and reads opentag, cate_id, id and the VIP type
                    // from the loaded story map. Only the story branch calls it.
                    submitTag(m);
                    Go(context, m);
                }

                // A failed load is ignored: nothing opens and no message is shown.
                @Override
                public void onException(String mMsg) {

                }
            });
        } else if (map.get("opentype").equals("theme") || map.get("opentype").equals("viptheme")) {//专辑  theme
            // A missing "isvideo" is sent to loadCate as "0". "openvar" is the album id.
            String isvideo = map.get("isvideo") == null ? "0" : map.get("isvideo").toString();
            new StoryModel(context).loadCate(map.get("openvar").toString(), isvideo, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mEvent) {
                    // As in the story branch, the server's map replaces the request map. Here
                    // opentype, label and opentag are copied over, but no tag statistics are
                    // posted.
                    HashMap<String, Object> m = (HashMap) mEvent.getmObj1();
                    m.put("opentype", map.get("opentype").toString());
                    if(map.containsKey("label")){
                        m.put("label", map.get("label").toString());
                    }
                    if(map.containsKey("opentag")){
                        m.put("opentag", map.get("opentag").toString());
                    }
                    Go(context, m);
                }

                // A failed album load is ignored in the same way as a failed story load.
                @Override
                public void onException(String mMsg) {

                }
            });
        }
        else if (map.get("opentype").toString().equals("cate")
                || map.get("opentype").toString().equals("newest")) {
            // Copies openvar into "id" so the map stored for the category or newest screen carries
            // an id. Without openvar, any existing "id" stays as it is.
            if(map.containsKey("openvar")){
                map.put("id", map.get("openvar").toString());
            }
            Go(context, map);
        } else {
            // All other types are passed to Go unchanged, and Go alone decides what happens.
            Go(context, map);
        }
    }

    /**
     * Asks ShareModel for share data keyed by openvar. On success, the mini-program path and the
     * web link each get "?activity_id=<id>&from_openid=<openid>" appended. For example, path
     * "pages/gift" with activity_id 7 and openid "abc" becomes
     * "pages/gift?activity_id=7&from_openid=abc". An empty userName then selects a web-page share,
     * and a non-empty one selects a mini-program card.
     */
    private static void share(final HashMap<String, Object> mapShare) {
        new ShareModel(BaseApp.context).loadShareInfo(mapShare.get("openvar").toString(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> map = (HashMap) event.getmObj1();
                try {
                    // Every listed key must be present in the response. A missing key throws
                    // inside the try, the message is logged and nothing is shared.
                    shareStoryGift(map.get("userName").toString(), map.get("logo").toString(), map.get("share_subject").toString(), map.get("share_content").toString(), map.get("path").toString()+"?activity_id="+map.get("activity_id")+"&from_openid="+SessionUtil.getOpenid(), map.get("share_url").toString()+"?activity_id="+map.get("activity_id")+"&from_openid="+SessionUtil.getOpenid());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            // A failed share-info load is ignored.
            @Override
            public void onException(String mMsg) {

            }
        });
    }

    /**
     * Posts an advertisement click when the map has a non-empty "label". group_label is optional
     * and defaults to "". For example, label "banner1" with no group_label calls
     * postAdvertisement("", "banner1"): the group label comes first and the label second.
     */
    public static void postStatistics(final HashMap<String, Object> map) {
        String tag = "";
        String tag2 = "";

        // A missing key and an empty value are treated the same; both leave tag as the literal "".
        if (!map.containsKey("label") || map.get("label").toString().equals("")) {
            tag = "";
        } else {
            tag = map.get("label").toString();
        }

        if (!map.containsKey("group_label") || map.get("group_label").toString().equals("")) {
            tag2 = "";
        } else {
            tag2 = map.get("group_label").toString();
        }

        // tag holds the literal "" exactly when label is missing or empty, so this branch skips
        // posting only in that case. The second half of the condition adds no further case.
        if (tag == "" || (tag == "" && tag2 == "")) {

        } else {
            L.i("=====================统计" + tag + "  " + tag2);
            // Both callbacks are empty, so the post is fire-and-forget: its result and failure are
            // both ignored.
            new StatisticsModel(BaseApp.context).postAdvertisement(tag2, tag, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mEvent) {

                }

                @Override
                public void onException(String mMsg) {

                }
            });
        }
    }

    /**
     * Posts statistics for a loaded story only when "opentag" is non-empty. It sends two requests:
     * an advertisement post with the tag first and an empty second argument, then a program post.
     * The program post needs cate_id, id and the VIP type in the map, because each is read with
     * toString.
     */
    private static void submitTag(HashMap<String, Object> map){
        if(!map.containsKey("opentag") || map.get("opentag").toString().equals("")){
            return ;
        }
        String tag = map.get("opentag").toString();
        new StatisticsModel(BaseApp.context).postAdvertisement(tag, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {

            }

            @Override
            public void onException(String mMsg) {

            }
        });
        // The context here is the last activity from ActivityManager, not the application context
        // used for the first post.
        new StatisticsModel(ActivityManager.getAppManager().getLastActivity()).postProgram(tag, map.get("cate_id").toString(), map.get("id").toString(), "", map.get(Contexts.VIP_TYPE).toString());
    }

    /**
     * Chooses the action for map's "opentype". Branches that start something themselves leave
     * intent null: mini program, anchor, open_app, link_share, clipboard and story_reply. A null
     * intent also results when canPlay refuses, when open_app matches no prefix, or when an
     * app_within key is unknown. Many branches redirect to WXLoginActivity when BaseApp.getSign()
     * returns "". All branches that set intent share the launch at the end.
     */
    public static void Go(final Context context, HashMap<String, Object> map) {
        Intent intent = null;
        if (map.get("opentype").toString().equals("cate")) {
            L.i("cate:" + map.toString());
            // A non-empty "image1" selects the image variant of the category screen. Both variants
            // get the same map under "ClassActivity-map".
            String bg = map.get("image1") != null ? map.get("image1").toString() : "";
            if (bg.isEmpty()) {
                intent = new Intent(context, ClassActivity.class);
            } else {
                intent = new Intent(context, ClassActivityImage.class);
            }
            Data.putData("ClassActivity-map", map);

        } else if (map.get("opentype").toString().equals("newuser")) {//新用户
            L.i("newuser:" + map.toString());
            // "newuser" always opens the login screen, whatever the current sign.
            intent = new Intent(context, WXLoginActivity.class);
        } else if (map.get("opentype").toString().startsWith("mp")) {//mp 小程序的事件
            // Any opentype beginning with "mp" is handled here. The whole opentype, not just the
            // prefix, becomes the lookup key for the mini program, and openvar becomes the page
            // path.
            String openvar = map.get("openvar") == null ? "" : map.get("openvar").toString();//开放路径
            String openType = map.get("opentype") == null ? "" : map.get("opentype").toString();//小程序区分
            // Only starts an asynchronous lookup, so intent stays null and the final launch is
            // skipped.
            getMiniData(openType, openvar);

        } else if (map.get("opentype").toString().equals("newest")) {
            L.i("newest:" + map.toString());
            intent = new Intent(context, NewestActivity.class);
            // The "tag" extra and the "NewestActivity-map" entry are both set for the newest
            // screen.
            intent.putExtra("tag", "newest");
            Data.putData("NewestActivity-map", map);
        } else if (map.get("opentype").equals("theme") || map.get("opentype").equals("viptheme")) {// theme 专辑
            L.i("theme:" + map.toString());
            // A "cate_type_id" of "1" marks an interactive album, which goes to the interactive
            // video list. Every other value uses the audio or video split below.
            String cate_type_id = map.get("cate_type_id") == null ? "" : map.get("cate_type_id").toString();
            if(cate_type_id.equals("1")){
                // Here a missing "islogin" counts as "1", so login is required unless the map
                // explicitly says otherwise.
                String isLogin = map.get("islogin") == null ? "1" : map.get("islogin").toString();
                //切换session 后验证
                if (isLogin.equals("1") && BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, InteractiveVideoListActivity.class);
                    // For this album type the cate id comes from the loaded map's "id", not from
                    // openvar.
                    intent.putExtra("cate_id", map.get("id").toString());
                }
            } else {
                // "isvideo" must be present on this path. "0" opens the audio album list with the
                // map under "StoryActivity-cate". Any other value opens the video player, with
                // cate_id taken from "id", or "" when "id" is absent.
                String isvideo = map.get("isvideo").toString();
                if (isvideo.equals("0")) {//音频
                    intent = new Intent(context, StoryActivity.class);
                    Data.putData("StoryActivity-cate", map);
                } else {//视频
                    intent = new Intent(context, PlayVideoNewActivity.class);
                    String cate_id = map.get("id") != null ? map.get("id").toString() : "";
                    intent.putExtra("cate_id",cate_id);
                }
            }
        } else if (map.get("opentype").equals("act_lesson")) {//act_lesson 课程
            // Lessons default to requiring login, as albums do. Here the cate id comes straight
            // from openvar.
            String isLogin = map.get("islogin") == null ? "1" : map.get("islogin").toString();
            //切换session 后验证
            if (isLogin.equals("1") && BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = new Intent(context, InteractiveVideoListActivity.class);
                intent.putExtra("cate_id", map.get("openvar").toString());
            }
        } else if (map.get("opentype").equals("anchor")) {
            // Anchor pages also default to requiring login.
            String isLogin = map.get("islogin") == null ? "1" : map.get("islogin").toString();
            //切换session 后验证
            if (isLogin.equals("1") && BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                // HostActivity.start opens the page itself, so intent stays null here. A missing
                // openvar is passed as "".
                HostActivity.start(context, (map.get("openvar") != null ? map.get("openvar").toString() : ""));
            }
        } else if (map.get("opentype").equals("story")) {//story 故事
            L.i("story:" + map.toString());
            // canPlay may show a login or payment dialog and return false. In that case intent
            // stays null and nothing opens.
            if (canPlay(map)) {
                // "0" plays audio, with the story map under "PlayMusicActivity-story". Anything
                // else plays video, with the story's own "cate_id" as an extra and the map under
                // "PlayVideoActivity-story".
                if (map.get("isvideo").toString().equals("0")) {
                    intent = new Intent(context, PlayMusicActivity.class);
                    Data.putData("PlayMusicActivity-story", map);
                } else {//视频
                    intent = new Intent(context, PlayVideoNewActivity.class);
                    String cate_id = map.get("cate_id") != null ? map.get("cate_id").toString() : "";
                    intent.putExtra("cate_id",cate_id);
                    Data.putData("PlayVideoActivity-story", map);
                }
            }
        } else if (map.get("opentype").toString().equals("link") || map.get("opentype").toString().equals("link_fission")) {//link 链接
            L.i("link:" + map.toString());
            // Unlike albums, lessons and anchors, a link defaults "islogin" to "0", so it opens
            // without login unless the map sets "1".
            String isLogin = map.get("islogin") != null ? map.get("islogin").toString() : "0";
            //切换session 后验证
            if (isLogin.equals("1") && BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = new Intent(context, WebViewActivity.class);
                // "openvar" is the page URL and must be present. "openfunc" is optional and
                // becomes "" when missing.
                intent.putExtra("url", map.get("openvar").toString());
                intent.putExtra("name", "呼呼收音机");
                intent.putExtra("openfunc",map.get("openfunc")!=null?map.get("openfunc").toString():"");
            }
        } else if (map.get("opentype").toString().equals("open_app")) {//open_app 跳转其他三方app
            L.i("link:" + map.toString());

            // Login is required here only when "islogin" is exactly "1".
            String isLogin =  "0";
            if(map.get("islogin") != null){
                isLogin = map.get("islogin").toString();
            }
            // openvar is trimmed before the prefix test. Its prefix decides which shop app package
            // must be installed before AppUtils.gotoShop opens it from the last activity. A prefix
            // other than the two checked does nothing.
            String openvar = map.get("openvar") == null ? "" : map.get("openvar").toString().trim();
            if (isLogin.equals("1") && BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            }else if(openvar.startsWith("taobao")){
                boolean  isInstalled = AppUtils.isPkgInstalled(context, "com.taobao.taobao");
                if(isInstalled){
                    AppUtils.gotoShop(ActivityManager.getAppManager().getLastActivity(), openvar);
                }else{
                    // Without the app installed, the user gets a long toast and the event is
                    // logged. No intent is created.
                    T.showLong(BaseApp.context, "您还没有安装淘宝客户端");
                    L.e("OPEN_SHOP", "您还没有安装淘宝客户端");
                }
            } else if(openvar.startsWith("tmall")){
                boolean  isInstalled = AppUtils.isPkgInstalled(context, "com.tmall.wireless");
                if(isInstalled){
                    AppUtils.gotoShop(ActivityManager.getAppManager().getLastActivity(), openvar);
                }else{
                    T.showLong(BaseApp.context, "您还没有安装天猫客户端");
                    L.e("OPEN_SHOP", "您还没有安装天猫客户端");
                }
            }
        } else if (map.get("opentype").toString().equals("link_share")) {//link 链接

            L.i("link_share:" + map.toString());
            // The map is cached under "link_share" before the login check. That way startWebView,
            // whether called below or later after WeChat binding in grantWX, can still read the
            // URL once login has happened.
            BaseApp.cache.put("link_share", map);
            //切换session 后验证
            if (BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                // If WeChat is not yet bound, only the binding dialog is shown. Otherwise the
                // cached link opens at once through startWebView, which starts its own activity.
                if (!SessionUtil.isWxbind()) {//未绑定微信
                    WXDialog dialog = new WXDialog(context);
                    dialog.showTsDialog();
                } else {
                    startWebView();
                }
            }
        } else if (map.get("opentype").toString().equals("copy_to_clipboard")) {//copy_to_clipboard 复制到剪切板
            // "openvar" is the text to copy and must be present. The branch only copies and shows
            // a toast; no screen opens.
            String openvar = map.get("openvar").toString();
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(openvar);
            T.showShort(context, "复制成功");
        } else if (map.get("opentype").toString().equals("category")) {//category 分类
            L.i("category:" + map.toString());
            // The top-level "category" type and the app_within key "category" both open the same
            // category home screen.
            intent = new Intent(context, ClassHomeActivity.class);
        } else if (map.get("opentype").equals("shop")) {//shop 商城
            L.i("shop:" + map.toString());
            //切换session 后验证
            if (BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = new Intent(context, HuhuShopActivity.class);
                intent.putExtra("URL", map.get("openvar").toString());
                intent.putExtra("title", "呼呼商城");
                // An analytics event is recorded only when the shop screen is actually opened, not
                // on the login redirect.
                MobclickAgent.onEvent(context, "my_shop", "呼呼商城");
            }
        } else if (map.get("opentype").toString().equals("app_within")) {//app_within app内部
            L.i("app_within:" + map.toString());
            // A missing "openvar" makes toString throw. The exception is caught and logged,
            // openvar stays null, and the isEmpty check below returns without doing anything.
            String openvar = null;
            try {
                openvar = map.get("openvar").toString();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            if (TextUtils.isEmpty(openvar)) {
                return;
            }

            // Each key below maps to one in-app screen. Most first redirect to login when there is
            // no sign. alarm_clock, go_home, my_listen, my_down, my_feedback, my_help, my_login,
            // home_search, category and story_reply skip that check. An unknown key leaves intent
            // null.
            if (openvar.equals("my_vip")) {
                if (TextUtils.isEmpty(BaseApp.getSign())) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VIPActivity.class);
                }
            } else if (openvar.equals("record_activity")) {

                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, CommonRecordActivity.class);
                    // The audio id is saved in SessionUtil storage, or "" when absent. "type_id"
                    // and "config_id" must be present because they are read with toString.
                    SessionUtil.setValueString("audio_id",(map.get("audio_id") != null?map.get("audio_id").toString():""));
                    intent.putExtra("type_id",map.get("type_id").toString());
                    intent.putExtra("config_id",map.get("config_id").toString());
                }

            } else if (openvar.equals("story_reply")) {
                // 对话记录
                new StoryModel(context).loadStory(map.get("story_id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent mEvent) {
                        // Because this runs after an asynchronous load, the outer intent is
                        // already gone. The reply screen is started here, with the loaded story
                        // under "ReplyActivity-map". A failed load is ignored.
                        HashMap<String, Object> m = (HashMap<String, Object>) mEvent.getmObj1();
                        Data.putData("ReplyActivity-map", m);
                        Intent intent = new Intent(context, ReplyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onException(String mMsg) {

                    }
                });

            } else if (openvar.equals("square")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VoiceDiaryActivity.class);
                }

            } else if (openvar.equals("my_gift_card")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, MyGiftCardActivity.class);
                }
            } else if (openvar.equals("squareAudio")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VoiceDiaryRecordActivity.class);
                }
            } else if (openvar.equals("alarm_clock")) {
                intent = new Intent(context, MorningCallActivity.class);
            } else if (openvar.equals("go_home")) {
                intent = new Intent(context, HomeActivity.class);
            } else if (openvar.equals("my_vip_rechargelist")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VIPDetailListActivity.class);
                }
            } else if (openvar.equals("my_vip_classic")) {//精选专辑
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VIPCateListActivity.class);
                }
            } else if (openvar.equals("my_listen")) {
                intent = new Intent(context, MyListenActivity.class);
            } else if (openvar.equals("my_down")) {
                intent = new Intent(context, MyDownActivity.class);
            } else if (openvar.equals("my_set")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, PersonSetActivity.class);
                }
            } else if (openvar.equals("boundphone")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, BindingMobileActivity.class);
                }
            } else if (openvar.equals("my_buy")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, MyPayActivity.class);
                }
            } else if (openvar.equals("my_order")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, MyDingdanActivity.class);
                }
            } else if (openvar.equals("my_coupon")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, CouponActivity.class);
                }
            } else if (openvar.equals("addCoupons")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, AddCouponActivity.class);
                }
            }else if (openvar.equals("vipUseCode")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, VIPUseCodeActivity.class);
                }
            } else if (openvar.equals("my_sendlist")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, GiftRecordActivity.class);
                }
            } else if (openvar.equals("my_feedback")) {
                intent = new Intent(context, WebUserFeedBackActivity.class);
                // The feedback and help pages are built by appending fixed paths to
                // OkHttpPost.mBaseUrl.
                intent.putExtra("url", OkHttpPost.mBaseUrl + "index/helper/feedback.html");
            } else if (openvar.equals("my_help")) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name","客服与帮助");
                intent.putExtra("url",OkHttpPost.mBaseUrl +"index/helper/index.html");
            } else if (openvar.equals("my_login")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else if (openvar.equals("my_information")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, PersonDetailActivity.class);
                }
            } else if (openvar.equals("home_signin")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, SignInActivity.class);
                }
            } else if (openvar.equals("new_welfare")) {
                if (BaseApp.getSign().equals("")) {
                    intent = new Intent(context, WXLoginActivity.class);
                } else {
                    intent = new Intent(context, NewUserSignInActivity.class);
                }
            } else if (openvar.equals("home_search")) {
                intent = new Intent(context, NewSearchActivity.class);
            }  else if (openvar.equals("category")) {
                intent = new Intent(context, ClassHomeActivity.class);// 跳到分类页
            }

        } else if (map.get("opentype").equals("creditShop")) {//creditShop 积分商城

            // The points shop requires login.
            L.i("creditShop:" + map.toString());
            //切换session 后验证
            if (BaseApp.getSign().equals("")) {
                intent = new Intent(context, WXLoginActivity.class);
            } else {
                intent = new Intent(context, CreditActivity.class);
                intent.putExtra("navColor", "#F7516D");
                intent.putExtra("titleColor", "#ffffff");
                DeviceUuidUtils uuidUtils = new DeviceUuidUtils(BaseApp.context);
                // The page URL is a server base, taken from the "huhu.server" system property or a
                // built-in default, followed by fixed path segments and the device id as MD5 from
                // DeviceUuidUtils.
                intent.putExtra("url", System.getProperty("huhu.server", "http://credit.example/") + "ScoreApp/toduiba/from_os/android/from_source/app/uuid/" + uuidUtils.md5UUID());
                // The listener is a static field on CreditActivity, so each visit replaces the one
                // set before. Its callbacks only show dialogs whose buttons have null listeners,
                // which just close them. onLocalRefresh does nothing.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onShareClick(WebView webView, String shareUrl, String thumbnailUrl, String shareTitle, String shareSubtitle) {
                        new AlertDialog.Builder(webView.getContext())
                                .setTitle("分享信息")
                                .setItems(new String[]{"标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + thumbnailUrl, "链接：" + shareUrl}, null)
                                .setNegativeButton("确定", null)
                                .show();
                    }

                    @Override
                    public void onLoginClick(WebView webView, String currentUrl) {
                        new AlertDialog.Builder(webView.getContext())
                                .setTitle("跳转登录")
                                .setMessage("跳转到登录页面？")
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    @Override
                    public void onCopyCode(WebView webView, String code) {
                        new AlertDialog.Builder(webView.getContext())
                                .setTitle("复制券码")
                                .setMessage("已复制，券码为：" + code)
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    @Override
                    public void onLocalRefresh(WebView webView, String credits) {

                    }
                };
            }

        }
        // The single launch point for every branch that produced an intent. FLAG_ACTIVITY_NEW_TASK
        // lets the start work from a non-activity context, since callers such as startWebView use
        // the application context.
        if(intent != null){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 听故事触发登录 是否能直接播放
     */
    private static boolean canPlay(HashMap<String, Object> map) {
        // An "istry" of "1", meaning a free trial, makes the story playable with no further
        // checks. A missing value counts as "0".
        String is_try = map.get("istry") == null ? "0" : map.get("istry").toString();//是否可试听  1可试听
        if (is_try.equals("1")) {

        } else {
            // With no sign, the login dialog is shown on the last activity and playback is
            // refused.
            if (BaseApp.getSign().equals("")) {
                LoginDialog dialog = new LoginDialog(ActivityManager.getAppManager().getLastActivity());
                dialog.showTsDialog("listen_trigger_login");
                return false;
            } else {
                // Once logged in, the story is playable if "is_buy" is "1", if the VIP type is
                // "0", or if the type is "2" or "3" and SessionUtil.isVIP() is true. For example,
                // is_buy absent, type "2" and not VIP shows the payment dialog and returns false.
                // The VIP type must be present whenever is_buy is not "1".
                if ((map.get(Contexts.IS_BUY) != null && map.get(Contexts.IS_BUY).toString().equals("1"))
                        || (map.get(Contexts.VIP_TYPE).toString().equals("0") || (map.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                        || (map.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP()))) {
                } else {
                    PayVipDialog dialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                    dialog.showTsDialog();
                    return false;
                }
            }
        }
        return true;
    }


    //打开微信小程序
    private static void getMiniData(String mp, final String openvar) {


        // Asks the server for the mini-program settings keyed by the mp opentype. The returned
        // "xcxuserName" is saved through SessionUtil and then passed, with the page path, to
        // LaunchMini.
        new ShareModel(BaseApp.context).getMallSetupByMp(mp, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> map = (HashMap) event.getmObj1();
                try {

                    String userName = map.get("xcxuserName").toString();
                    // An empty name is replaced by the fixed id in the code, and that id is what
                    // gets saved and launched.
                    if (userName.isEmpty()) {
                        userName = "YOUR_MINI_PROGRAM_ID";
                        SessionUtil.setWXMiniUserName(userName);
                    } else {
                        SessionUtil.setWXMiniUserName(userName);
                    }
                    LaunchMini(userName, openvar);

                } catch (Exception e) {
                    // A missing "xcxuserName" throws and is only logged, so no launch happens. A
                    // failed request is ignored as well.
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String mMsg) {

            }
        });
    }


    //生成并启动Url WebView
    private static void startWebView() {
        // Reads the map that Go cached under "link_share" and opens its "openvar" URL in
        // WebViewActivity. If "name" is missing, a fixed title is used. With no cached map, or no
        // openvar, the exception is caught and logged, and nothing opens.
        HashMap<String, Object> map = (HashMap<String, Object>) BaseApp.cache.getAsObject("link_share");
        Intent intent = new Intent(BaseApp.context, WebViewActivity.class);
        try {
            intent.putExtra("url", map.get("openvar").toString());
            if (map.get("name") != null) {
                intent.putExtra("name", map.get("name").toString());
            } else {
                intent.putExtra("name", "呼呼收音机");
            }
            // NEW_TASK is needed because the start uses the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.context.startActivity(intent);
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * 手动授权微信
     */
    public static void grantWX() {
        // Checks the network and whether WeChat is installed, then runs the WeChat login. Only a
        // result message of "1" continues: the returned fields are sent to bingWechat. A "wxbind"
        // of "1" then opens the cached link_share page through startWebView, and any other value
        // opens UserDataListActivity.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(BaseApp.context, BaseApp.NetWorkStateNo);
            return;
        }
        boolean isWXAppIn = WXEntryActivity.isWeixinAvilible(BaseApp.context);
        if (!isWXAppIn) {
            T.showShort(BaseApp.context, "您还未安装微信客户端");
            return;
        }

        WXEntryActivity.login(BaseApp.context, new WXEntryActivity.WXEntryActivityListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                String msg = mEvent.getmMsg();
                // Any message other than "1" ends the flow silently.
                if (msg.equals("1")) {
                    Map<String, String> resultMap = (Map<String, String>) mEvent.getmObj1();
                    new UserModel(BaseApp.context).bingWechat(resultMap, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mEvent) {
                            HashMap<String, Object> map = (HashMap) mEvent.getmObj1();
                            // A missing "wxbind" counts as "0" and therefore leads to the user
                            // data screen.
                            String wxBind = map.get("wxbind") == null ? "0" : map.get("wxbind").toString();
                            if (wxBind.equals("1")) {   //授权成功，开始生产WebURL
                                startWebView();
                            } else {
                                Intent intent = new Intent(BaseApp.context, UserDataListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApp.context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onException(String msg) {
                            L.i(msg);
                        }
                    });

                }
            }
        });
    }


    /**
     * 手动授权微信
     */
    public static void grantRedPacketWX() {
        // Same checks and WeChat binding flow as grantWX. On a successful bind it opens nothing,
        // and only an unbound result opens UserDataListActivity.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(BaseApp.context, BaseApp.NetWorkStateNo);
            return;
        }
        boolean isWXAppIn = WXEntryActivity.isWeixinAvilible(BaseApp.context);
        if (!isWXAppIn) {
            T.showShort(BaseApp.context, "您还未安装微信客户端");
            return;
        }

        WXEntryActivity.login(BaseApp.context, new WXEntryActivity.WXEntryActivityListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                String msg = mEvent.getmMsg();
                if (msg.equals("1")) {
                    Map<String, String> resultMap = (Map<String, String>) mEvent.getmObj1();
                    new UserModel(BaseApp.context).bingWechat(resultMap, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mEvent) {
                            HashMap<String, Object> map = (HashMap) mEvent.getmObj1();
                            String wxBind = map.get("wxbind") == null ? "0" : map.get("wxbind").toString();
                            // A successful bind needs no follow-up here, so this branch is empty.
                            if (wxBind.equals("1")) {   //授权成功
                            } else {
                                Intent intent = new Intent(BaseApp.context, UserDataListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApp.context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onException(String msg) {
                            L.i(msg);
                        }
                    });

                }
            }
        });
    }


    /**
     * 分享到故事礼物
     *
     * @param _userName
     * @param logo
     * @param share_subject
     * @param share_content
     * @param _path
     * @param share_url
     */
    private static void shareStoryGift(final String _userName, String logo, final String share_subject, final String share_content, final String _path, final String share_url) {

        // Uses the WeChat API held by BaseApp to check installation and send the message. Without
        // WeChat, a toast is shown and nothing loads.
        if (!BaseApp.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(BaseApp.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The logo is loaded as a bitmap with full disk caching. The message is built only
            // when the bitmap is ready, so the share happens asynchronously after this method
            // returns.
            Glide.with(BaseApp.context).load(logo).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.sylario.app.huhu.R.drawable.load_default_icon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // An empty mini-program name sends a plain web-page share with a 50x50
                    // thumbnail. A non-empty name sends a mini-program card with a 300x300
                    // thumbnail and a fixed fallback web link.
                    if (_userName.isEmpty()) {

                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = share_url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = share_subject;
                        msg.description = share_content;
                        Bitmap thumbBmp = BitmapUtils.setBitmapSize(bitmap, 50, 50);
                        msg.setThumbImage(thumbBmp);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds is used as the transaction id that
                        // identifies this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // The session scene sends the share to a single chat.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        BaseApp.getInstance().getWxApi().sendReq(req);
                    } else {
                        // Clients that cannot show mini programs open webpageUrl instead. path is
                        // the page opened inside the mini program.
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "https://share-page.example/"; // 兼容低版本的网页链接
                        miniProgramObj.userName = _userName;
                        miniProgramObj.path = _path; // 点击转发卡片进入小程序后的页面路径
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

                        msg.title = share_subject;
                        msg.description = share_content;
                        Bitmap thumbBmp = BitmapUtils.setBitmapSize(bitmap, 300, 300);
                        msg.setThumbImage(thumbBmp);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        BaseApp.getInstance().getWxApi().sendReq(req);
                    }
                }


            });


        }
    }


    /**
     * First brings the WeChat app to the front through its launcher component, then sends the
     * mini-program launch request with the given name and path.
     */
    private static void LaunchMini(String _usename, String path) {
        if (!WXEntryActivity.isWeixinAvilible(BaseApp.context)) {
            T.showShort(BaseApp.context, "您还未安装微信客户端");
            return;
        }
        PackageManager packageManager = BaseApp.context.getPackageManager();
        // The installation check above ensures the package has a launcher intent whose component
        // can be used here.
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(launchIntent.getComponent());
        BaseApp.context.startActivity(intent);

        // Creates its own IWXAPI from Contexts.WX_API, rather than using the instance held by
        // BaseApp as shareStoryGift does.
        final String appId = Contexts.WX_API;
        final IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = _usename; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // The release type opens the published build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


}
