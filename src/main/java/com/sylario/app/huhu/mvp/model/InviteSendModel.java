/*
 * Requests invite data for category cate_id. A network failure goes to the listener's onException
 * with the exception message. A "false" status shows the server's msg to the user as a short toast
 * instead of calling the listener. On success the msg field, parsed as a JSON object, is delivered
 * under tag "Completion".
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InviteSendModel {

    private Context context;


    public InviteSendModel(Context context) {
        this.context = context;

    }

    public void loadInvite(String cate_id, final AppPostListener listener) {

        final Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/activity/inviteSend.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadInvite:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadInvite:" + response.toString());
                // A reply without a status key, or one that is not JSON, throws inside the
                // callback, because no try/catch surrounds this parsing.
                Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });

                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    // On success the payload is carried in msg rather than data, and it must
                    // itself be a JSON object.
                    Map<String, Object> map1 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", map1));
                }
            }
        });
    }


}
