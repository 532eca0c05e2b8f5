/*
 * Fetches one page of invite records from the server and hands the parsed list to an
 * AppPostListener. loadGiftRecord posts the page number, and the response callback reads the JSON
 * envelope, whose "status" and "msg" fields decide which outcome the caller sees.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GiftRecordModel {

    /**
     * Used only to show the server's message as a toast when the request is rejected.
     */
    private Context context;

    public GiftRecordModel(Context context) {
        this.context = context;
    }

    /**
     * The page number is sent as its decimal string, so pg 2 is posted as "2".
     */
    public void loadGiftRecord(int pg,final AppPostListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("pg", pg + "");

        OkHttpPost.ClientPost(map, "huhuapi/activity/inviteRecord.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadGiftRecord:" + e.toString());
                // Network failures reach the caller only through onException, carrying the
                // exception message.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====loadGiftRecord:" + s.toString());

                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                // A "false" status shows msg as a toast and returns without calling the listener,
                // so the caller gets no callback at all in that case.
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    String msg = map.get("msg").toString();
                    // An empty msg or "[]" produces a completion event with null data rather than
                    // an empty list, so consumers must null-check the payload.
                    if (msg != null && !TextUtils.isEmpty(msg) && !msg.equals("[]")) {
                        ArrayList<HashMap<String, Object>> data = JSON.parseObject(msg, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                        listener.onCompletion(new TestEvent("Completion",data));
                    }else{
                        listener.onCompletion(new TestEvent("Completion",null));
                    }
                }

            }
        });
    }

}
