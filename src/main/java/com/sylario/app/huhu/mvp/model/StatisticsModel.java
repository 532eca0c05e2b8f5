/*
 * Sends analytics events to the server as string maps through OkHttpPost.ClientPost, and mostly
 * just logs what comes back. Most event methods add a vipUser flag from SessionUtil.isVIP() and an
 * islogin flag from whether BaseApp.getSign() is an empty string. Two responses do more than
 * logging. updatePlayTime resets a per-story integer in SessionUtil once the server answers.
 * saveListenCount parses a nested JSON reply, records in SessionUtil whether the play task is
 * finished, and then notifies its listener. Each request runs through a StringCallback, so results
 * arrive asynchronously after the calling method has returned.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class StatisticsModel {

    private Context context;

    public StatisticsModel(Context context) {
        this.context = context;
    }

    /**
     * Posts an advert event with an operation and a label to the advert endpoint; the server reply
     * and any transport error are only written to the log.
     */
    public void postAdvertisement(String operate, String label, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("label", label);
        // vipUser is "1" when SessionUtil reports a VIP session and "0" otherwise; every method in
        // this class that sends this flag builds it the same way.
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        // islogin is "0" when BaseApp.getSign() returns exactly "" and "1" for any other string;
        // for example, a sign of "abc" sends islogin=1.
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        OkHttpPost.ClientPost(params, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAdvertisement：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postAdvertisement：" + string);
            }
        });
    }

    /**
     * Same advert event as the three-argument overload, but it sends no "label" field, so the
     * server receives only operate, vipUser and islogin.
     */
    public void postAdvertisement(String operate, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        OkHttpPost.ClientPost(params, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAdvertisement：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postAdvertisement：" + string);
            }
        });
    }

    /**
     * Sends the same fields to the same advert endpoint as the three-argument postAdvertisement,
     * so the server cannot tell the two calls apart by their parameters.
     */
    public void postAdDivide(String operate, String label, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("label", label);
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        OkHttpPost.ClientPost(params, "huhucount/index/advert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAdvertisement：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postAdvertisement：" + string);
            }
        });
    }

    /**
     * Records a share of a story. Unlike the other events, it sends only cate_id, story_id and
     * share_type, with no VIP or login flags.
     */
    public void shareRecord(String cate_id, String story_id, String share_type){
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        params.put("share_type", share_type);
        OkHttpPost.ClientPost(params, "huhushare/Share/shareRecord.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====shareRecord：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====shareRecord：" + string);
            }
        });
    }

    /**
     * Posts an exposure event for a page path to a separate exposure endpoint.
     */
    public void postAppHuHu(String operate, String path, final AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("path", path);
        // ident is always the fixed value "app_huhu", whatever the caller passes.
        params.put("ident", "app_huhu");
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        OkHttpPost.ClientPost(params, "huhucount/index/exposure.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postAdvertisement：" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postAdvertisement：" + string);
            }
        });
    }

    /**
     * Reports a program event for one story within a category, including whether it was a trial
     * play and its VIP type.
     */
    public void postProgram(String operate, String cate_id, String story_id, String is_try, String vip_type) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        params.put("is_try", is_try);
        // The key comes from Contexts.VIP_TYPE rather than a literal, so the field name sent
        // depends on that constant.
        params.put(Contexts.VIP_TYPE, vip_type);
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        // Adds the current network state, as a string from NetUtils, read through the
        // application-wide BaseApp.context rather than this model's context.
        params.put("network", NetUtils.getStringNetWorkState(BaseApp.context));
        OkHttpPost.ClientPost(params, "huhucount/index/program.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postProgram:" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postProgram:" + string);
            }
        });
    }

    //更新播放时长
    public void updatePlayTime(String operate, final String cate_id, final String story_id, final String is_try, final String vip_type,
                               String listenTime, String duration) {
        // An empty operate is replaced with "play" before it goes into the map, so callers can
        // pass "" for an ordinary playback report.
        if (operate.isEmpty())
            operate = "play";
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("cate_id", cate_id);
        params.put("story_id", story_id);
        params.put("is_try", is_try);
        params.put(Contexts.VIP_TYPE, vip_type);
        params.put("listen_duration", listenTime);
        params.put("story_duration", duration);
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        params.put("network", NetUtils.getStringNetWorkState(BaseApp.context));
        OkHttpPost.ClientPost(params, "huhucount/index/playStatisics", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====updatePlayTime:" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====updatePlayTime:" + string);
                // Any response from the server, whatever its content, resets the integer stored
                // under this story_id key to 0; a transport error leaves the stored value
                // unchanged.
                SessionUtil.setValueInteger(story_id, 0);
            }
        });
    }

    //统计购买行为
    public void postPayDo(String operate, String cate_id, String vip_type) {
        Map<String, String> params = new HashMap<>();
        params.put("operate", operate);
        params.put("cate_id", cate_id);
        params.put(Contexts.VIP_TYPE, vip_type);
        params.put("vipUser", SessionUtil.isVIP() ? "1" : "0");
        params.put("islogin", BaseApp.getSign().equals("") ? "0" : "1");
        L.i("====行为" + params.toString());
        OkHttpPost.ClientPost(params, "huhucount/index/buyer.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====postPayDo:" + e.toString());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====postPayDo:" + string);
            }
        });
    }

    //保存收听次数并更新播放任务状态
    public void saveListenCount(final AppPostListener listener) {
        // No parameters are passed, so the request carries only what ClientPost itself adds.
        OkHttpPost.ClientPost(null, "huhuactivity/ZeroBuy/saveListenCount.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====saveListenCount:" + e.toString());
                // Transport failures reach the listener as onException, carrying the exception
                // message.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String string, int id) {
                L.i("====saveListenCount:" + string.toString());
                try {
                    // The reply is a JSON object with "status" and "msg". On success, msg is
                    // itself a JSON string, which is parsed a second time below.
                    Map<String, Object> resultMap = JSON.parseObject(string, new TypeReference<Map<String, Object>>() {
                    });
                    // A status of "false" only logs msg as an error; the listener gets neither
                    // onCompletion nor onException in that case.
                    if (resultMap.get("status").toString().equals("false")) {
                        L.e(resultMap.get("msg").toString());
                    } else {
                        String msg = resultMap.get("msg").toString();
                        Map<String, Object> countMap = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
                        });
                        // The finished flag is true only when isStop reads "1". For example,
                        // isStop=1 stores true, while isStop=0 or a missing isStop stores false.
                        SessionUtil.setIsFinishPlayTask((countMap.get("isStop")==null?false:countMap.get("isStop").toString().equals("1")));
                        // Completion is signalled with a TestEvent whose tag is "true" and which
                        // carries no parsed data.
                        listener.onCompletion(new TestEvent("true"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
