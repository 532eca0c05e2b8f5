/*
 * Sends and checks verification codes by posting a mobile number through OkHttpPost and reading
 * the status field of the JSON reply. Login request and login check share the startup sendSms path
 * and differ by the type value, "1" for the request and "2" for the check, which also sends the
 * code. A voice-call request and a binding request use separate paths. Results reach callers
 * through AppPostListener, except in loadYuYinYZM, which never calls its listener and records
 * outcomes only as MobclickAgent events.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class YZMModel {
    /**
     * Passed to T.showShort and MobclickAgent.onEvent. loadLoginYZM's error path uses
     * BaseApp.context instead.
     */
    private Context context;

    public YZMModel(Context context) {
        this.context = context;
    }

    public void loadLoginYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);
        // type "1" separates this request from checkLoginYZM's "2" on the same endpoint.
        map.put("type", "1");

        OkHttpPost.ClientPost(map, "huhuapi/startup/sendSms.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadLoginYZM:" + e.toString());
                T.showShort(BaseApp.context,BaseApp.NetWorkStateError);
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadLoginYZM:" + response.toString());
                // Parsing sits inside try, so a malformed reply or a missing status, msg or issend
                // field is only printed as a stack trace, and the listener is not called.
                try {
                    HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                    });
                    if (hashMap.get("status").toString().equals("false")) {
                        T.showShort(context, hashMap.get("msg").toString());
                        // The listener gets the literal text "false", not the server's msg, which
                        // was already passed to T.
                        listener.onException("false");
                    } else {
                        // An issend of "0" forwards msg as the event text, and any other value
                        // completes with an empty string.
                        if (hashMap.get("issend").toString().equals("0")) {
                            listener.onCompletion(new TestEvent(hashMap.get("msg").toString()));
                        } else {
                            listener.onCompletion(new TestEvent(""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void checkLoginYZM(String mobile, String sms_code, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);
        map.put("type", "2");
        map.put("code", sms_code);

        OkHttpPost.ClientPost(map, "huhuapi/startup/sendSms.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====checkLoginYZM:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====checkLoginYZM:" + response.toString());
                try {
                    HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                    });
                    // msg is shown before the status check, so it appears on both success and
                    // failure.
                    T.showShort(context, hashMap.get("msg").toString());
                    if (hashMap.get("status").toString().equals("false")) {
                        listener.onException("false");
                    } else {
                        // Success carries the fixed text "YZM". loadBindingsYZM completes with the
                        // same text.
                        listener.onCompletion(new TestEvent("YZM"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 语音验证码
     *
     * @param mobile
     * @param listener
     */
    public void loadYuYinYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);

        OkHttpPost.ClientPost(map, "huhuapi/Startup/sendCall.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error is only logged. The listener is not told.
                L.i("====loadYuYinYZM:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadYuYinYZM:" + response.toString());
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                    // Outcomes are recorded as analytics events with the fixed ids get_code_fail
                    // and get_code_success.
                    MobclickAgent.onEvent(context, "get_code_fail", "获取验证码失败");
                } else {
                    MobclickAgent.onEvent(context, "get_code_success", "获取验证码成功");

                }
            }
        });

    }


    /**
     * 绑定验证码
     *
     * @param mobile
     * @param listener
     */
    public void loadBindingsYZM(String mobile, final AppPostListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("login_mobile", mobile);

        OkHttpPost.ClientPost(map, "huhuapi/center/sendSms.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadBindingsYZM:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadBindingsYZM:" + response);
                HashMap<String, Object> hashMap = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                });
                // Failure logs the same get_code_fail event as loadYuYinYZM but does not call the
                // listener. Only success and network errors reach it.
                if (hashMap.get("status").toString().equals("false")) {
                    T.showShort(context, hashMap.get("msg").toString());
                    MobclickAgent.onEvent(context, "get_code_fail", "获取验证码失败");
                } else {
                    listener.onCompletion(new TestEvent("YZM"));
                }
            }
        });

    }


}
