package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.sylario.app.huhu.mvp.AppPostListener;

import java.util.HashMap;
import java.util.Map;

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
        ModelPost.postForList("loadShopedProgram", params, "huhuapi/center/shopedProgram.html", listener);
    }
}
