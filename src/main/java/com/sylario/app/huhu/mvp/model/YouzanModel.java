/*
 * Requests mall login data from the huhuapi/center/getYouZanMall endpoint with no parameters and
 * passes the decoded result to an AppPostListener. The response is JSON whose msg field is itself
 * a JSON string, so it is parsed twice, and only the inner map reaches the listener.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class YouzanModel {
    /**
     * Used only to show the server's message when the request reports failure.
     */
    private Context context;
    public YouzanModel(Context context) {
        this.context=context;
    }

    //获取有赞登陆信息
    public void loadLogin(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/center/getYouZanMall", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadLogin:" + e.toString());
                        // Network and HTTP failures are reported through onCompletion with a
                        // TestEvent tagged Exception, not through onException.
                        listener.onCompletion(new TestEvent("Exception"));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadLogin:" + response.toString());
                        Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                        });
                        // Status is compared as text. On false, only the server message is shown
                        // and the listener is never called.
                        if (map.get("status").toString().equals("false")) {
                            T.showShort(context, map.get("msg").toString());
                        } else {
                            Map<String, Object> params = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                            });
                            listener.onCompletion(new TestEvent("loadLogin", params));
                        }
                    }
                }
        );
    }

}
