/*
 * Starts a WeChat payment from server-signed order parameters and reports its outcome to one
 * static listener. WXPay sends a PayReq through the app's shared WeChat API; WeChat then opens
 * this activity, which hands its intent back to that API so onResp runs. Failures before WeChat is
 * reached are reported at once with the common error code.
 */
package com.sylario.app.huhu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 微信支付回调页面：支付结果由微信打开本页面送回
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * One slot shared by all calls: the last listener set gets every result, and a result that
     * arrives while it is null is dropped.
     */
    private static WXPayEntryActivityListener listener;

    public interface WXPayEntryActivityListener {
        /**
         * @param type 0 成功，-1 失败，-2 用户取消
         */
        void onClik(int type);
    }

    public static void setOnClikListener(WXPayEntryActivityListener wxPayEntryActivityListener) {
        listener = wxPayEntryActivityListener;
    }

    /**
     * 调起微信支付，map为下单接口返回的数据，其中"response"为服务器签好名的支付参数
     */
    public static void WXPay(Context context, HashMap map) {
        try {
            Object response = map.get("response");
            if (response == null) {
                payResult(BaseResp.ErrCode.ERR_COMM);
                return;
            }
            JSONObject obj = JSON.parseObject(response.toString());
            PayReq req = new PayReq();
            // A missing appid or package falls back to the app's own WeChat id or the fixed
            // "Sign=WXPay" value; the other fields pass through as given, so the server's
            // signature must cover them unchanged.
            req.appId = obj.getString("appid") == null ? Contexts.WX_API : obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.packageValue = obj.getString("package") == null ? "Sign=WXPay" : obj.getString("package");
            req.sign = obj.getString("sign");
            // A false return means WeChat was not reached, so no onResp will come, and the failure
            // is reported here instead.
            if (!BaseApp.getInstance().getWxApi().sendReq(req)) {
                payResult(BaseResp.ErrCode.ERR_COMM);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
            payResult(BaseResp.ErrCode.ERR_COMM);
        }
    }

    private static void payResult(int type) {
        if (listener != null) {
            listener.onClik(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApp.getInstance().getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent first keeps getIntent in step with the newest result; an intent the API cannot
        // read closes the activity.
        setIntent(intent);
        if (!BaseApp.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        L.i("WXPayEntryActivity onResp errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The raw errCode is passed on, so codes other than 0, -1 and -2 also reach the
            // listener; responses of other types are ignored, but the activity still closes.
            payResult(resp.errCode);
        }
        finish();
    }
}
