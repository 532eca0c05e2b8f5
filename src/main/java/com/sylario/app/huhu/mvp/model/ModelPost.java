package com.sylario.app.huhu.mvp.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The request the sign-in, order, share and group-buy models share: posts the fields to path and
 * reads the answer's status and msg. A failed request, an answer that can't be read or a "false"
 * status (with msg) goes to onException; otherwise the parsed msg reaches the listener as
 * getmObj1 of a TestEvent named after the request.
 */
final class ModelPost {

    private ModelPost() {
    }

    /**
     * msg is one map.
     */
    static void postForMap(String name, Map<String, String> params, String path, AppPostListener listener) {
        post(name, params, path, listener, false);
    }

    /**
     * msg is a list of maps; an empty msg is an empty list.
     */
    static void postForList(String name, Map<String, String> params, String path, AppPostListener listener) {
        post(name, params, path, listener, true);
    }

    private static void post(final String name, Map<String, String> params, String path, final AppPostListener listener,
                             final boolean list) {
        OkHttpPost.ClientPost(params, path, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====" + name + ":" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====" + name + ":" + response);
                Object data;
                try {
                    HashMap<String, Object> answer = readAnswer(response, listener);
                    if (answer == null) {
                        return;
                    }
                    data = list ? readList(answer.get("msg")) : readMap(answer.get("msg"));
                } catch (Exception e) {
                    L.e(e.getMessage());
                    listener.onException(e.toString());
                    return;
                }
                listener.onCompletion(new TestEvent(name, data));
            }
        });
    }

    /**
     * The msg map of the answer; a "false" status goes to onException with msg and gives null.
     */
    static HashMap<String, Object> readMsgMap(String response, AppPostListener listener) {
        HashMap<String, Object> answer = readAnswer(response, listener);
        return answer == null ? null : readMap(answer.get("msg"));
    }

    /**
     * The answer; a "false" status goes to onException with msg and gives null.
     */
    private static HashMap<String, Object> readAnswer(String response, AppPostListener listener) {
        HashMap<String, Object> answer = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
        });
        if (answer.get("status").toString().equals("false")) {
            listener.onException(answer.get("msg") == null ? "" : answer.get("msg").toString());
            return null;
        }
        return answer;
    }

    private static HashMap<String, Object> readMap(Object msg) {
        return JSON.parseObject(msg.toString(), new TypeReference<HashMap<String, Object>>() {
        });
    }

    private static ArrayList<HashMap<String, Object>> readList(Object msg) {
        if (msg == null || msg.toString().isEmpty()) {
            return new ArrayList<>();
        }
        return JSON.parseObject(msg.toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
        });
    }
}
