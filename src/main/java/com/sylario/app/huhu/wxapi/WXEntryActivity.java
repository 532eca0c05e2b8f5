/*
 * Connects the WeChat SDK's callbacks to the app. login() keeps a listener in a static field and
 * sends an authorization request. When WeChat later starts this activity, handleIntent passes the
 * intent back to the SDK, which calls onResp. For a login response, the stored listener is taken,
 * cleared and given either "1" with the returned code or the error code. For a share response, the
 * saved story fields are logged and reset. The activity finishes after each request, response or
 * unhandled intent.
 */
package com.sylario.app.huhu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 微信回调页面：登录授权和分享的结果由微信打开本页面送回
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static IWXAPI api;

    /**
     * Static so that the listener outlives this activity, which WeChat starts on its own. It holds
     * one pending login at a time, and a second login() replaces the first listener.
     */
    private static WXEntryActivityListener listener;

    /**
     * 分享的节目ID和分享类型，分享返回后清空
     */
    private static String storyId = "";
    private static String shareType = "";

    public interface WXEntryActivityListener {
        /**
         * 授权成功时消息为"1"，对象1为提交登录或绑定的参数（code）；失败时消息为微信的错误码
         */
        void onCompletion(TestEvent event);
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Asks the package manager for the WeChat package; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 微信授权登录，结果通过listener返回
     */
    public static void login(Context context, WXEntryActivityListener wxEntryActivityListener) {
        listener = wxEntryActivityListener;
        api = BaseApp.getInstance().getWxApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "huhu_wx_login";
        // If the request cannot be sent, the listener is cleared and told at once with
        // ERR_SENT_FAILED, so no later response reaches it.
        if (!api.sendReq(req)) {
            listener = null;
            wxEntryActivityListener.onCompletion(new TestEvent(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED)));
        }
    }

    public static void setStoryId(String story_id, String share_type) {
        storyId = story_id;
        shareType = share_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when WeChat reuses a
        // running instance.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Falls back to the app's API object when login() has not run in this process, for example
        // after a share.
        IWXAPI wxApi = api != null ? api : BaseApp.getInstance().getWxApi();
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        L.i("WXEntryActivity onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Taking the listener and clearing it before the call means a repeated response cannot
            // reach it twice.
            WXEntryActivityListener wxListener = listener;
            listener = null;
            if (wxListener != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    HashMap<String, String> params = new HashMap<>();
                    // The cast to SendAuth.Resp holds because the response type was checked as
                    // COMMAND_SENDAUTH above.
                    params.put("code", ((SendAuth.Resp) resp).code);
                    wxListener.onCompletion(new TestEvent("1", params));
                } else {
                    wxListener.onCompletion(new TestEvent(String.valueOf(resp.errCode)));
                }
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            L.i("share " + shareType + " " + storyId + " errCode=" + resp.errCode);
            // Cleared after every share response, whether it succeeded or not, so a later share
            // made without setStoryId logs empty values.
            storyId = "";
            shareType = "";
        }
        finish();
    }
}
