package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.sylario.app.huhu.mvp.AppPostListener;

import java.util.HashMap;
import java.util.Map;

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
        ModelPost.postForMap("checkGroupbuy", params, "huhushare/Groupbuy/checkGroupbuy.html", listener);
    }
}
