/*
 * Sets up process-wide state when the app starts and holds static flags, message strings and
 * handles that other screens read and write. onCreate stores the instance and the application
 * context, builds the disk cache and starts Fresco and xUtils. The heavier setup in initAll
 * (starting the services, registering broadcast receivers and creating the WeChat API) runs on
 * demand, for example from getWxApi when no handle exists yet. getSign and getUser_2 read the
 * stored login sign through the static context, so they only work once onCreate has run.
 */
package com.sylario.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.android.hms.agent.HMSAgent;
import com.sylario.app.base.Crash.CustomActivityOnCrash;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.huhu.receiver.NetChangedReceiver;
import com.sylario.app.huhu.service.PickerService;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.widget.view.SwipeBackLayout.BGASwipeBackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

import java.net.URLDecoder;
import java.util.HashMap;

public class BaseApp extends MultiDexApplication {
    /**
     * Assigned in onCreate; the static helpers here and in OkHttpPost read it, so they cannot run
     * before the application is created.
     */
    public static Context context;

    //首页存在和加载所有首页接口的Flag
    public static boolean SHOULD_LOAD_ALL_HOME_DATA = false;
    //vip数据只加载一次为Vip页面数据加载Flag
    public static boolean SHOULD_LOAD_ALL_VIP_DATA = false;
    //需要去到提现页面Flag
    public static boolean SHOULD_GO_TO_NEW_USER_H5 = false;
    //播放结束后page页面是否需要重新创建
    public static boolean SHOULD_CREATE = false;
    //每日分享成功后是否要打开提示弹框
    public static boolean FROM_FISSION_DIALOG = false;
    //去播放share的Dialog
    public static boolean FROM_PLAY_VIDEO_SHARE_DIALOG = false;

    public static boolean FROM_DAILY = false;
    //用户在logout后不再重复打开弹框
    public static boolean LOGOUT_DIALOG_SHOW = false;
    //从新用户Dialog去领取
    public static boolean FROM_NEW_USER_RECEIVE_VIP_DIALOG = false;
    //首页请求是否在MianActivity请求
    public static boolean FROM_MAIN_ACTIVITY = false;
    //登录登陆Activity
    public static boolean FROM_LOGIN_ACTIVITY = false;

    public static boolean SHOULD_RESTART_PLAY_MUSIC = false;

    public static boolean SHOULD_RESTART_STORY_PLAYER = false;

    public static boolean RESTART_STORY_PLAYER = false;

    /**
     * StringBuffer synchronizes its appends, so threads can share this buffer.
     */
    public static StringBuffer CLICK_SB = new StringBuffer("");
    //采集页面音频录制的时间
    public static int SET_TIME = -1;
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static BaseApp instance;

    public static String PhoneErrorr = "请输入正确的手机号码";
    public static String YZMErrorr = "验证码错误，请重新输入！";

    //无网络文案提示
    public static String NetWorkStateNo = "无网络，请检查网络设置";

    //正在使用移动网络收听文案提示
    public static String NetWorkStateMobile = "您正在使用移动网络收听";

    //网络异常文案提示
    public static String NetWorkStateError = "网络异常，请稍后再试";

    public static String VipPay = "本节目为Vip节目，请购买后畅听~";

    /**
     * Bound to the application context in onCreate; initAll removes the "fen" entry from it, so
     * initAll must run after onCreate.
     */
    public static ACache cache;
    public static MediaPlayer mMediaPlayer;


    @Override
    public void onCreate() {
        super.onCreate();

        instance=this;
        // The context must be set before ACache.get, because the cache is built from it.
        context = getApplicationContext();
        cache = ACache.get(context);
        Fresco.initialize(this);
        x.Ext.init(this);
    }

    private void initHuawei() {
        HMSAgent.init(this);
    }

    /**
     * Stays null until initAll creates it.
     */
    public IWXAPI wxApi;

    /**
     * getWxApi calls initAll only while wxApi is null, so through this path the full setup runs
     * once and later calls return the same handle.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            initAll();
            return wxApi;
        } else {
            return wxApi;
        }
    }

    /**
     * Starts the music and picker services, clears the cached "fen" value, registers the broadcast
     * receivers and creates and registers the WeChat API handle.
     */
    public void initAll() {
        OrmliteUtils.StopDown();
        final Intent intent = new Intent(this, PlayMusicService.class);
        final Intent intent2 = new Intent(this, PickerService.class);
        // startService can throw, for example when the app may not start background services; the
        // error is logged and the rest of the setup still runs.
        try {
            startService(intent);
            startService(intent2);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        cache.remove("fen");

        //广播注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("play");
        intentFilter.addAction("last");
        intentFilter.addAction("next");
        intentFilter.addAction("close");
        intentFilter.addAction("PlayMusicService");
        NetChangedReceiver receiver = new NetChangedReceiver();
        registerReceiver(receiver, intentFilter);

         BGASwipeBackHelper.init(this, null);
        // The handle is created with signature checking on and then registered under the same app
        // id.
        wxApi = WXAPIFactory.createWXAPI(this, Contexts.WX_API, true);

        wxApi.registerApp(Contexts.WX_API);

        // Registers the app again each time WeChat broadcasts its refresh action.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp(Contexts.WX_API);
            }
        };

        registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }



    public static String getSign() {
        // Returns the "sign" preference as a String when it is non-null and non-empty, and ""
        // otherwise; it may read the preference up to three times.
        return SPUtils.getParam(BaseApp.context, "sign", "") != null && !SPUtils.getParam(BaseApp.context, "sign", "").toString().equals("") ? (String) SPUtils.getParam(BaseApp.context, "sign", "") : "";
    }

    public static HashMap<String, Object> getUser_2() {
        // Reverses the stored form: URL-decode the sign, AES-CBC decrypt it as UTF-8, then parse
        // the JSON object into a map. OkHttpPost calls this only after checking that getSign is
        // non-empty.
        String sign = AesCBC.getInstance().decrypt(URLDecoder.decode(BaseApp.getSign()), "UTF-8").toString();
        return JSON.parseObject(sign, new TypeReference<HashMap<String, Object>>() {
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext loads the secondary dex files before onCreate
        // runs any code from them.
        MultiDex.install(this);
    }

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * Each callback only logs the name of the crash-screen event.
     */
    private static class CustomEventListener implements CustomActivityOnCrash.EventListener {
        @Override
        public void onLaunchErrorActivity() {
            L.i("onLaunchErrorActivity()");
        }


        @Override
        public void onRestartAppFromErrorActivity() {
            L.i("onRestartAppFromErrorActivity()");
        }

        @Override
        public void onCloseAppFromErrorActivity() {
            L.i("onCloseAppFromErrorActivity()");
        }
    }


}
