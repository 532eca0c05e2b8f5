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
 * Share data: the share picture (mini-program card) of an album, story, video, gift card or
 * activity, the WeChat mini-program share and mall setups, and the share records opened by a push
 * or a link. Each response has status and msg; a "false" status goes to onException with msg, and
 * msg otherwise holds the data map, which reaches the listener as getmObj1.
 */
public class ShareModel {

    private Context context;

    public ShareModel(Context context) {
        this.context = context;
    }

    /**
     * Share record opened by GoActivity's "share" type; openvar is the record id.
     * msg: userName, logo, share_subject, share_content, path, share_url, activity_id.
     */
    public void loadShareInfo(String share_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("share_id", share_id);
        ModelPost.postForMap("loadShareInfo", params, "huhushare/Share/getShareInfo.html", listener);
    }

    /**
     * Mini-program (mall) setup for an opentype such as "mp..."; msg: xcxuserName.
     */
    public void getMallSetupByMp(String mp, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mp", mp);
        ModelPost.postForMap("getMallSetupByMp", params, "huhuapi/center/getMallSetupByMp.html", listener);
    }

    /**
     * WeChat mini-program share setup; an empty xcxuserName means the web-page share, described by
     * title, detailText, imagUrl and webUrl.
     */
    public void loadWXMiniShareInfo(final AppPostListener listener) {
        ModelPost.postForMap("loadWXMiniShareInfo", null, "huhushare/Share/getWXMiniShareInfo.html", listener);
    }

    /**
     * Share picture of a share type with no item, e.g. the new-user invitation.
     */
    public void getMpSharePicture(String type, final AppPostListener listener) {
        getMpSharePicture(type, "", "", listener);
    }

    /**
     * Share picture of one item of a share type. id is the album, story, video, anchor, spec or
     * card id; channel_id is the channel (gift cards) or the group-buy id, "" when there is none.
     * msg: url, gh_username, image, name, detail, picture_id, channel_id, type, invite_type,
     * share_type, and for a group buy a groupbuy map (qrcode_image_url, name, groupbuyprice,
     * limit_people), which reaches the listener as getmObj2 (null when absent).
     */
    public void getMpSharePicture(String type, String id, String channel_id, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("channel_id", channel_id);
        OkHttpPost.ClientPost(params, "huhushare/Share/getMpSharePicture.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMpSharePicture:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMpSharePicture:" + response);
                try {
                    HashMap<String, Object> msgMap = ModelPost.readMsgMap(response, listener);
                    if (msgMap == null) {
                        return;
                    }
                    HashMap<String, Object> groupbuy = null;
                    if (msgMap.get("groupbuy") != null && !msgMap.get("groupbuy").toString().isEmpty()) {
                        groupbuy = JSON.parseObject(msgMap.get("groupbuy").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                    }
                    listener.onCompletion(new TestEvent("getMpSharePicture", msgMap, groupbuy));
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }
}
