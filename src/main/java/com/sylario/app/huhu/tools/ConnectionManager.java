package com.sylario.app.huhu.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.UserHelper;
import com.sylario.app.huhu.bean.ParseManage;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.intro.StoryPlay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONStringer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the oldest version's screens: the shared request helpers (ClientPost and its kin, all to the
 * one service URL, the user in field "u" and the method name as the field of its parameters), the
 * network checks, the statistics calls and the state the screens share (loading dialog, image loader,
 * cache, share controller, the back-twice-to-exit timer).
 */
public class ConnectionManager extends Activity {

    private static final String TAG = "ConnectionManager";

    /** The service every ClientPost goes to; the host is read from the "huhu.server" setting. */
    private static final String SERVICE_URL = System.getProperty("huhu.server", "http://api.storyapp.example/")
            + "index.php?s=/Service/Index/index";

    public static int NewInform = 0;
    public static int NumOfmyCoupons = 0;
    public static boolean isCurAct1 = false;
    public static boolean isNotification = false;
    public static boolean isActivityOut = false;
    /** Set when the sign-in screen was left without signing in: the screen that sent the user there backs out. */
    public static boolean isloginBack = false;

    /** The player service of the oldest version's screens. */
    private static final String PLAYER_SERVICE = "com.sylario.app.huhu.service.PlayerService";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public ProgressHUD hud;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public ACache mcache;
    public UserBean userBean;
    public String mJson;
    public String mJson2;
    public Activity thisActivity;
    public Context mContext;
    public PopupWindow popupWindow;
    public UMSocialService mController;
    public Timer tExit = new Timer();
    public ExitTimerTask exitTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        mContext = this;
        mcache = ACache.get(this);
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.nopic)
                .showImageForEmptyUri(R.drawable.nopic)
                .showImageOnFail(R.drawable.nopic)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOut = false;
    }

    /**
     * When run, clears the exit flag that the first back press set.
     */
    public class ExitTimerTask extends TimerTask {
        public void run() {
            UserHelper.setIsExit(false);
        }
    }

    /** The "u" field: who asks, from which device. */
    private static String userJson() {
        JSONStringer json = new JSONStringer();
        try {
            json.object();
            if (UserBean.myInfoBean != null) {
                json.key("uuid").value(UserBean.myInfoBean.getUuId());
                json.key("uid").value(UserBean.myInfoBean.getUserId());
                if (UserBean.myInfoBean.getSso_id() > 0) {
                    json.key("sso_id").value(UserBean.myInfoBean.getSso_id());
                }
            }
            json.key("os").value("android");
            json.key("os_model").value(Build.MODEL);
            json.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void ClientPost(String params, String method, StringCallback call) {
        OkHttpUtils.post()
                .url(SERVICE_URL)
                .tag("ClientPost")
                .addParams("u", userJson())
                .addParams(method, params)
                .build()
                .execute(call);
    }

    /** Posts the given fields as they are (the caller puts "u" and the method field in). */
    public void ClientPost(List<NameValuePair> params, AsyncHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        for (NameValuePair pair : params) {
            requestParams.put(pair.getName(), pair.getValue());
        }
        client.post(SERVICE_URL, requestParams, responseHandler);
    }

    public static void ClientFile(String params, String method, String name, File file, StringCallback call) {
        OkHttpUtils.post().addFile(name, file.getName(), file).url(SERVICE_URL).tag("ClientFile")
                .addParams("u", userJson())
                .addParams(method, params)
                .build()
                .execute(call);
    }

    /** Cancels the requests sent under the tag ("ClientPost", "ClientFile", ...). */
    public static void cancelClient(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /** Cancels every request the screen started. */
    public void connectCancel(Context context) {
        client.cancelRequests(context, true);
        cancelClient("ClientPost");
    }

    /** Reads the answer under key; the outcome is left in ParseResultBean. */
    public static ParseResultBean errorTest(String json, String key) {
        return ParseManage.errorTest(json, key);
    }

    public static boolean isConn(Context context) {
        return NetUtils.isConnected(context);
    }

    /** "isWifi", "isMobile", or "none" without a connection. */
    public static String isMobileOrIsWifi(Context context) {
        return NetUtils.isMobileOrIsWifi(context);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The picture with its corners cut round by radius pixels (0: a circle). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float round = radius > 0 ? radius : Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(rect), round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Sets up the share controller's platforms (the share service is a stand-in). */
    public void initPlatforms() {
        if (mController == null) {
            mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        }
    }

    public void labelStatistics(String label) {
        MobclickAgent.onEvent(this, label);
    }

    /** Counts a click on an entry that carries a "label". */
    public void setlabelStatistics(HashMap<String, Object> info) {
        if (info != null && info.get("label") != null) {
            labelStatistics(info.get("label").toString());
        }
    }

    public static void DownStatistics(String filename, String sso_id) {
        MobclickAgent.onEvent(BaseApp.context, "story_down", filename + " " + sso_id);
    }

    public void killPlayerService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, PLAYER_SERVICE);
        context.stopService(intent);
    }

    /** The settings' version check: offers the newer release, or says this one is the newest. */
    public void About_getinfo() {
        AppUtils.checkVersion(this, "setting");
    }

    /** Started without a connection: the user is told the network is off. */
    public void setNetworkMethod(Context context) {
        Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    /** Hook: a list screen shows its cover picture once its data is there. */
    public void setImageAfter() {
    }

    /** Hook: a screen with a header of the signed-in user fills it in. */
    public void setLoginInfo() {
    }

    /** The header's left button closes the screen. */
    public void setLeftMenu() {
        View left = findViewById(R.id.header_left_btn);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The footer's play button shows whether a story is playing and opens the player. */
    public void setFootView() {
        ImageView footerPlay = (ImageView) findViewById(R.id.footer_play);
        if (footerPlay == null) {
            return;
        }
        footerPlay.setImageResource(UserBean.is_playing ? R.drawable.item_pause : R.drawable.item_play);
        footerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object story = mcache.getAsObject("play_current_story_info");
                if (story instanceof java.io.Serializable) {
                    Intent intent = new Intent(ConnectionManager.this, StoryPlay.class);
                    intent.putExtra("info", (java.io.Serializable) story);
                    startActivity(intent);
                }
            }
        });
    }
}
