package com.sylario.app.huhu.mvp.model;

import android.content.Context;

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
 * The signed-in user's album orders.
 */
public class ShopedModel {

    private Context context;

    public ShopedModel(Context context) {
        this.context = context;
    }

    /**
     * Orders of one kind: type "2" paid (bought albums: cate_id, cate_name, cate_image,
     * sale_price, total_free, story_num), type "1" waiting for payment (id, cate_name, cate_image,
     * sale_price, total_free). The list reaches the listener as getmObj1.
     */
    public void loadShopedProgram(String type, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        OkHttpPost.ClientPost(params, "huhuapi/center/shopedProgram.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadShopedProgram:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadShopedProgram:" + response);
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException(map.get("msg") == null ? "" : map.get("msg").toString());
                        return;
                    }
                    if (map.get("msg") != null && !map.get("msg").toString().isEmpty()) {
                        list = JSON.parseObject(map.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                        });
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                    listener.onException(e.toString());
                    return;
                }
                listener.onCompletion(new TestEvent("loadShopedProgram", list));
            }
        });
    }
}
