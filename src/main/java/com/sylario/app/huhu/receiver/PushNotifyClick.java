/*
 * Routes a push-notification click to an app screen. The click is described by a map of string
 * keys, chiefly opentype and openvar. startActivity drops repeat clicks and offline clicks, posts
 * ad statistics, and may first load a story or category from the server. It then hands the map to
 * Go, which asks getResultIntent for the Intent to start. Some targets open a WeChat mini program
 * instead of an Activity; that path returns no Intent and launches asynchronously through
 * getMiniData and LaunchMini. Screens that need an account send signed-out users to
 * WXLoginActivity.
 */
package com.sylario.app.huhu.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DeviceUuidUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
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
import com.sylario.app.huhu.activity.SignInActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.VIPCateListActivity;
import com.sylario.app.huhu.activity.VIPDetailListActivity;
import com.sylario.app.huhu.activity.VIPUseCodeActivity;
import com.sylario.app.huhu.activity.WebUserFeedBackActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryRecordActivity;
import com.sylario.app.huhu.activity.gift.MyGiftCardActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.activity.record.CommonRecordActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PushNotifyClick {

    /**
     * Map key whose value startActivity copies unchanged into the server-loaded map for story and
     * theme clicks, so the target screen still receives it.
     */
    private final static String JUMP = "jump";
    /**
     * Time in milliseconds of the last accepted click. It is shared by all callers because it is
     * static, and it starts at 0, so the first click is always accepted.
     */
    private static long firstTime;


    /**
     * 跳转到相应的Activity
     *
     * @param mContext
     * @param map
     * @param callback
     */
    public static void startActivity(final Context mContext, final HashMap<String, Object> map, String callback) {

            // Debounce: a click is handled only if more than 500 ms have passed since the last
            // accepted one. For example, with firstTime 1000, a click at 1400 (difference 400) is
            // ignored silently and a click at 1600 is accepted. firstTime is updated before the
            // network check, so an offline click also restarts the window.
            final long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 500) {
                firstTime = secondTime;

                // With no network nothing is routed, not even routes that need no server call; the
                // user only sees a short toast.
                if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_NONE) {
                    T.showShort(mContext, BaseApp.NetWorkStateNo);
                    return;
                }

                // Runs on every accepted online click, before any routing, and is given the
                // caller's callback string.
                new AppStartModel(BaseApp.context).callback(callback, null);

                OkHttpPost.ClientCancel();

                // Statistics are posted before routing, so they are sent even if no screen ends up
                // opening.
                postStatistics(map);//数据统计

                // opentype must be present in the map, since it is dereferenced here without a
                // null check. A single story needs its details first, so the screen opens only
                // from the load callback. That callback runs after startActivity has returned.
                if ("story".equals(map.get("opentype").toString())) {
                    new StoryModel(mContext).loadStory(map.get("openvar").toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // The server result replaces the click map, so only opentype, label
                            // and jump are carried over from the original click.
                            HashMap map1 = (HashMap) event.getmObj1();
                            map1.put("opentype", map.get("opentype").toString());
                            if(map.containsKey("label")){
                                map1.put("label", map.get("label").toString());
                            }
                            map1.put(JUMP, map.get(JUMP));
                            Go(mContext, map1);
                        }

                        @Override
                        public void onException(String event) {
                            // A failed load is only logged, so the click then opens nothing.
                            L.i("event:" + event);
                        }
                    });
                } else if ("theme".equals(map.get("opentype")) || "viptheme".equals(map.get("opentype"))) {
                    // Theme clicks need openvar and isvideo in the map. The category is loaded
                    // first, and name, when present, is carried over along with label and jump.
                    new StoryModel(mContext).loadCate(map.get("openvar").toString(), map.get("isvideo").toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            HashMap map1 = (HashMap) event.getmObj1();
                            map1.put("opentype", map.get("opentype").toString());
                            if (map.containsKey("name")){
                                map1.put("name",map.get("name").toString());
                            }
                            if(map.containsKey("label")){
                                map1.put("label", map.get("label").toString());
                            }
                            map1.put(JUMP, map.get(JUMP));
                            Go(mContext, map1);
                        }

                        @Override
                        public void onException(String event) {
                            L.i("event:" + event);
                        }
                    });
                } else if ("cate".equals(map.get("opentype")) || map.get("opentype").toString().equals("newest")) {
                    // No server call is made for cate and newest. openvar is copied to id so the
                    // target screen finds the category id under that key.
                    if (map.containsKey("openvar")) {
                        map.put("id", map.get("openvar").toString());
                    }
                    Go(mContext, map);
                } else {
                    // Every other opentype goes straight to getResultIntent, which returns null
                    // for types it does not know.
                    Go(mContext, map);
                }
            }
    }

    /**
     * Common exit for every route. It records that a notification was opened, builds the Intent
     * and starts it.
     */
    private static void Go(Context context, HashMap<String, Object> map) {
        //用于在通知栏点击。进行判断
        SPUtils.setParam(context, "ACTION_NOTIFICATION_OPENED", true);
        // A null Intent means either that nothing matched or that a mini program is being launched
        // instead, so no Activity is started.
        Intent intent = getResultIntent(context,map);
        if (intent == null) {
            return;
        }
        // The Activity is started from BaseApp.context rather than the passed context. NEW_TASK is
        // the flag that lets a start from a context that is not an Activity succeed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.context.startActivity(intent);
    }

    /**
     * Maps opentype, and for app_within also openvar, to an Intent. Most routes pass their data
     * through Data.putData under a fixed key rather than as intent extras. Routes that need a
     * sign-in return a login Intent when BaseApp.getSign() is empty. It returns null for unknown
     * types.
     */
    private static Intent getResultIntent(Context context, HashMap<String, Object> map) {
        // 二级分类
        if ("cate".equals(map.get("opentype").toString())) {
            L.i("cate:" + map.toString());
            // _image stays empty when image1 is absent, so ClassActivity is chosen. Any non-empty
            // image1 value selects ClassActivityImage instead.
            String _image = "";
            if (map.get("image1")!=null) {
                _image= map.get("image1").toString();
            }

            Intent intent;
            if (_image.isEmpty()) {
                intent = new Intent(context, ClassActivity.class);
            }else{
                intent = new Intent(context, ClassActivityImage.class);
            }
            intent.putExtra("tag", "cate");
            // Both category screens get the map under the same key, and the tag extra tells the
            // screen it was opened for cate.
            Data.putData("ClassActivity-map", map);
            return intent;
        }
        // 最新首页
        else if ("newest".equals(map.get("opentype").toString())) {
            L.i("newest:" + map.toString());
            Intent intent = new Intent(context, NewestActivity.class);
            intent.putExtra("tag", "newest");
            Data.putData("NewestActivity-map", map);
            return intent;
        }
        // story 的 voice vod
        else if ("theme".equals(map.get("opentype")) || "viptheme".equals(map.get("opentype"))) {
            L.i("theme:" + map.toString());
            // isvideo "0" opens the audio list screen. Any other value, such as "1", opens the
            // video player, with the map under the cate key.
            if (map.get("isvideo").toString().equals("0")) {
                Intent intent = new Intent(context, StoryActivity.class);
                Data.putData("StoryActivity-cate", map);
                return intent;
            } else {
                Intent intent = new Intent(context, PlayVideoNewActivity.class);
                Data.putData("PlayVideoActivity-cate", map);
                return intent;
            }
        }
        // story 的单个 voice vod
        else if ("story".equals(map.get("opentype"))) {
            L.i("story:" + map.toString());
            // Same audio/video split for a single story, but the audio case goes to the music
            // player and both keys end in story.
            if ("0".equals(map.get("isvideo").toString())) {
                Intent intent = new Intent(context, PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", map);
                return intent;
            } else {
                Intent intent = new Intent(context, PlayVideoNewActivity.class);
                Data.putData("PlayVideoActivity-story", map);
                return intent;
            }

        }
        //小程序
        else if ("mp".startsWith(map.get("opentype").toString())) {

            // Taken when opentype is a prefix of "mp", such as "mp" itself. The mini-program name
            // is fetched asynchronously, so this branch starts no Activity and returns null.
            String mpType = "";
            String openvar = "";

            if(map.get("opentype")!=null){
                mpType = map.get("opentype").toString();
            }

            if(map.get("openvar")!=null){
                openvar = map.get("openvar").toString();
            }

            getMiniData(mpType,openvar);

            return null;
        }
        //跳转链接
        else if ("link".equals(map.get("opentype").toString())) {
            L.i("link:" + map.toString());
            Intent intent = new Intent(context, WebViewActivity.class);
            // openvar is used as the page URL as is. When name is absent, the default title on the
            // next lines is shown.
            intent.putExtra("url", map.get("openvar").toString());
            if (map.get("name") != null) {
                intent.putExtra("name", map.get("name").toString());
            } else {
                intent.putExtra("name", "呼呼收音机");
            }


            return intent;
        }
        //商城
        else if ("shop".equals(map.get("opentype"))) {
            L.i("shop:" + map.toString());
            //判断是否登录
            if (BaseApp.getSign().equals("")) {
                Intent intent = new Intent(context, WXLoginActivity.class);
                // Signed-out users get the login screen, and the shop URL is saved under hhsc_url
                // in preferences.
                SPUtils.setParam(context, "hhsc_url",map.get("openvar").toString());
                return intent;
            }

            HashMap<String, Object> hashMap = BaseApp.getUser_2();
            Intent intent = new Intent(context, HuhuShopActivity.class);
            // Session and platform parameters are appended with "&", which assumes openvar already
            // has a query string. For example, openvar "…/shop?a=1" with sso_id "42" gives
            // "…/shop?a=1&ssoid=42&os=android&version=6".
            intent.putExtra("URL", map.get("openvar").toString() +"&ssoid="+hashMap.get("sso_id").toString()+"&os=android&version=6");
            intent.putExtra("title", "呼呼商城");

            // A Umeng analytics event is recorded each time the shop is opened from a
            // notification.
            MobclickAgent.onEvent(context, "my_shop","呼呼商城");

            return intent;
        }
        //积分商城
        else if ("creditShop".equals(map.get("opentype"))) {
            L.i("creditShop:" + map.toString());
            //判断是否登录
            if (BaseApp.getSign().equals("")) {
                Intent intent = new Intent(context, WXLoginActivity.class);
                return intent;
            }
            Intent intent = new Intent(context, CreditActivity.class);
            intent.putExtra("navColor", "#F7516D");
            intent.putExtra("titleColor", "#ffffff");
            // The server root comes from the huhu.server system property, with a built-in default.
            // The final URL adds "uuid/" and the device's MD5 UUID after the fixed path.
            String baseUrl = System.getProperty("huhu.server", "http://weixin.app.example/") + "ScoreApp/toduiba/from_os/android/from_source/app/";
            String Url = baseUrl+"uuid/"+new DeviceUuidUtils(BaseApp.context).md5UUID();

            intent.putExtra("url", Url);
            // The listener is a static field on CreditActivity. Setting it here replaces any
            // listener set earlier, for every CreditActivity that reads it.
            CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                @Override
                public void onShareClick(WebView webView, String link, String thumb, String title, String subTitle) {
                    //弹出分享框
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("分享信息")
                            .setItems(new String[]{"标题：" + title, "副标题：" + subTitle, "缩略图地址：" + thumb, "链接：" + link}, null)
                            .setNegativeButton("确定", null)
                            .show();
                }

                // Only asks the question: both buttons have null listeners, so either choice just
                // closes the dialog without going to login.
                @Override
                public void onLoginClick(WebView webView, String redirectUrl) {
                    //跳转登录
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("跳转登录")
                            .setMessage("跳转到登录页面？")
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                // Shows the code in a dialog; the dialog's buttons have no listeners and only
                // close it.
                @Override
                public void onCopyCode(WebView webView, String code) {
                    //复制
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("复制券码")
                            .setMessage("已复制，券码为：" + code)
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                // Left empty, so local refresh requests from the credit page do nothing.
                @Override
                public void onLocalRefresh(WebView webView, String url) {

                }
            };

            return intent;
        }
        else if (map.get("opentype").toString().equals("app_within")){
            L.i("app_within:" + map.toString());
            // A missing openvar throws on toString. The exception is logged, openvar stays null,
            // and the check below returns null.
            String openvar = null;
            try {
                openvar = map.get("openvar").toString();
            }catch (Exception ex){
                L.e(ex.getMessage());
            }
            if(TextUtils.isEmpty(openvar)){
                return null;
            }
            else{
                // Each openvar value below selects one screen. Most check the sign first and
                // return the login screen when it is empty.
                if(openvar.equals("my_vip")){
                    if (TextUtils.isEmpty(BaseApp.getSign())) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    else {
                        return new Intent(context,VIPActivity.class);
                    }
                }
                else if(openvar.equals("record_activity")){//去录音
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    // The recording screen needs type_id and config_id in the map, which are read
                    // without null checks.
                    Intent intent = new Intent(context, CommonRecordActivity.class);
                    intent.putExtra("type_id",map.get("type_id").toString());
                    intent.putExtra("config_id",map.get("config_id").toString());
                    return intent;
                }
                else if(openvar.equals("square")){
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, VoiceDiaryActivity.class);
                }else if(openvar.equals("my_gift_card")){// 我的礼品卡
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, MyGiftCardActivity.class);
                }else if(openvar.equals("squareAudio")){
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, VoiceDiaryRecordActivity.class);
                }else if(openvar.equals("alarm_clock")){//闹钟
                    // Alarm clock, home, history, downloads, search and category screens open
                    // without a sign-in check.
                    return new Intent(context, MorningCallActivity.class);
                }else if(openvar.equals("go_home")){//app首页
                    return new Intent(context, HomeActivity.class);
                }else if (openvar.equals("my_vip_rechargelist")){//我的充值
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, VIPDetailListActivity.class);
                } else if (openvar.equals("my_vip_classic")){//我的专辑
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, VIPCateListActivity.class);
                }else if(openvar.equals("my_listen")){//听过
                    return new Intent(context, MyListenActivity.class);
                }else if(openvar.equals("my_down")){//下载
                    return new Intent(context, MyDownActivity.class);
                }else if(openvar.equals("my_set")){//设置
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, PersonSetActivity.class);
                }else if (openvar.equals("boundphone")){//绑定手机
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, BindingMobileActivity.class);
                }else if (openvar.equals("my_buy")){//购买记录
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, MyPayActivity.class);
                }else if(openvar.equals("my_order")){//我的订单
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, MyDingdanActivity.class);
                }else if (openvar.equals("my_coupon")){//优惠券
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, CouponActivity.class);
                }else if (openvar.equals("addCoupons")){//新增优惠券
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, AddCouponActivity.class);
                }else if (openvar.equals("vipUseCode")){//vip使用兑换码
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, VIPUseCodeActivity.class);
                }else if (openvar.equals("my_sendlist")){//赠送记录
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, GiftRecordActivity.class);
                }else if(openvar.equals("my_feedback")){//意见反馈
                    // Feedback and help pages are web pages built from OkHttpPost.mBaseUrl plus a
                    // fixed path.
                    return new Intent(context, WebUserFeedBackActivity.class).putExtra("url", OkHttpPost.mBaseUrl + "index/helper/feedback.html");
                }else if(openvar.equals("my_help")){//客服帮助
                    Intent intent =new Intent(context, WebViewActivity.class);
                    intent.putExtra("name", "客服与帮助");
                    intent.putExtra("url", OkHttpPost.mBaseUrl + "index/helper/index.html");
                    return intent ;
                }else if(openvar.equals("my_login")){//登录
                    // my_login always opens the login screen, whether or not a user is signed in.
                    return new Intent(context, WXLoginActivity.class);
                }else if(openvar.equals("my_information")){//头像资料
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, PersonDetailActivity.class);
                }else if (openvar.equals("home_signin")){//签到首页
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, SignInActivity.class);
                }else if (openvar.equals("new_welfare")){//新人福利
                    //判断是否登录
                    if (BaseApp.getSign().equals("")) {
                        return new Intent(context, WXLoginActivity.class);
                    }
                    return new Intent(context, NewUserSignInActivity.class);
                }else if (openvar.equals("home_search")){//全局搜索
                    return new Intent(context, NewSearchActivity.class);
                }else if (openvar.equals("category")){//全部分类
                    return new Intent(context,ClassHomeActivity.class);
                }


            }
        }
        // Reached by unknown opentypes and unknown app_within values. Null makes Go return without
        // starting anything.
        return null;
    }

    /**
     * Sends an ad click with its label and group label. Each value is taken only when its key is
     * present and non-empty.
     */
    private static void postStatistics(HashMap<String, Object> map) {
        String _label = "";
        String _groupLabel = "";
        if (map.containsKey("label") && !map.get("label").toString().equals("")) {
            _label = map.get("label").toString();
        }
        if (map.containsKey("group_label") && !map.get("group_label").toString().equals("")) {
            _groupLabel = map.get("group_label").toString();
        }
        // _label is still the initial literal only when no non-empty label was found. So
        // statistics are posted exactly when a label exists, while the group label may stay empty.
        if (_label == "" || (_label == "" && _groupLabel == "")) {

        } else {
            L.i("=====================统计" + _label + "  " + _groupLabel);
            // The result is ignored: both callbacks are empty, so a failed post has no effect on
            // routing.
            new StatisticsModel(BaseApp.context).postAdvertisement(_groupLabel, _label, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {

                }

                @Override
                public void onException(String msg) {
                }
            });

        }
    }
    /**
     * Fetches the mini-program user name for mpType, then launches it with path as the start page.
     * Nothing happens if the request fails.
     */
    private static void getMiniData(String mpType,final String path) {

        //获取小程序信息
        new ShareModel(BaseApp.context).getMallSetupByMp(mpType, new AppPostListener() {

            @Override
            public void onCompletion(TestEvent event) {
                // Any exception while reading the result, such as a missing xcxuserName key, is
                // logged below, and no mini program is launched.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) event.getmObj1();
                try {
                    String xcxUser = hashMap.get("xcxuserName").toString();

                    // An empty name is replaced by the fixed fallback id, both in the session and
                    // in the launch below.
                    if (xcxUser.isEmpty()){
                        xcxUser = "YOUR_MINI_PROGRAM_ID";
                        SessionUtil.setWXMiniUserName(xcxUser);
                    }else{
                        SessionUtil.setWXMiniUserName(xcxUser);
                    }

                    //直接跳转
                    LaunchMini(xcxUser,path);
                }
                catch (Exception ex){
                    // Only the message is logged; the click then ends with no screen and no mini
                    // program.
                    L.e(ex.getMessage());
                }
            }

            @Override
            public void onException(String msg) {
            }

        });
    }

    /**
     * Uses the WeChat OpenSDK. It creates an API object for the app id in Contexts.WX_API, then
     * sends a launch request for the mini program named uname, opened at pathUrl.
     */
    private static void LaunchMini(String uname,String pathUrl){

        String appId = Contexts.WX_API;
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = uname; //小程序的原始ID
        req.path = pathUrl;                  //拉起后指定的页面地址
        // Under the SDK's constants, 0 selects the release build of the mini program, not the test
        // or preview build.
        req.miniprogramType = 0; //可选打开 开发版，体验版和正式版
        // The request is handed to WeChat; its result is not checked here.
        api.sendReq(req);
    }
}
