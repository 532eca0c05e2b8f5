package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Group buy (拼团/拼单) state of an album.
 */
public class SpellOrderModel {

    private Context context;

    public SpellOrderModel(Context context) {
        this.context = context;
    }

    /**
     * Group-buy state of the album cate_id for the signed-in user. The msg map reaches the listener
     * as getmObj1: status "0" opened free or already bought, "1" no group buy or completed, "2"
     * joined and not yet complete (msg holds the toast text), "3" paid group opened and not yet
     * complete; type and specid name the share picture of the group.
     */
    public void checkGroupbuy(String cate_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhushare/Groupbuy/checkGroupbuy.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====checkGroupbuy:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====checkGroupbuy:" + response);
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException(map.get("msg") == null ? "" : map.get("msg").toString());
                        return;
                    }
                    HashMap<String, Object> msgMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("checkGroupbuy", msgMap));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }
}
