/*
 * Wraps the member-centre coupon and gift-card endpoints. Each method puts its arguments into a
 * form map, posts it through OkHttpPost.ClientPost to one fixed path, and handles the reply in a
 * StringCallback. Replies share one envelope with a "status" field and a "msg" field. A "status"
 * of "false" ends the success path; otherwise "msg" is parsed again with fastjson into a map or
 * list, wrapped in a TestEvent named "Completion" and passed to the AppPostListener.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

// 会员中心  优惠券礼品卡model
public class CouponModel {

    /**
     * Only addCoupon uses it, to show toasts; the other methods report solely through their
     * listener.
     */
    private Context context;

    public CouponModel(Context context){
        this.context = context;
    }


    /**
     * Loads one page of coupons; pg and status are sent as given. On success the listener gets the
     * "result" array from inside "msg" as a list of maps; a "false" status ends here with no
     * listener call.
     */
    public void loadCouponData(String pg,String status,AppPostListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("pg", pg);
        params.put("status", status);

        OkHttpPost.ClientPost(params, "huhuapi/center/coupon.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure goes to onException with the exception message, which Java
                // allows to be null.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {


                L.i("====loadCouponData:" + response.toString());

                HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    return;
                }
                // Two-step parse: "msg" is turned back into JSON text and read as a map, then its
                // "result" entry is read the same way as a list of row maps. For a msg of
                // {"result":[{"a":1}]} the list holds one map with key a.
                ArrayList<HashMap<String, Object>> user_list = JSON.parseObject(JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                }).get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                });
                listener.onCompletion(new TestEvent("Completion",user_list));

            }
        });
    }

    /**
     * Same request fields and result unpacking as loadCouponData, sent to the gift-card endpoint.
     */
    public void loadGiftCardData(String pg,String status,AppPostListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("pg", pg);
        params.put("status", status);

        OkHttpPost.ClientPost(params, "/huhuapi/Center/giftcard.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====loadGiftCardData:" + response.toString());

                // Any parse error or absent key inside this block is caught and only printed, so
                // the listener then receives neither callback.
                try {
                    HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        return;
                    }
                    ArrayList<HashMap<String, Object>> user_list = JSON.parseObject(JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                    }).get("result").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    listener.onCompletion(new TestEvent("Completion",user_list));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks whether the order named by order_id is paid. Unlike the loaders, a "false" status goes
     * to onException, carrying "msg", or an empty string when "msg" is absent.
     */
    public void checkPaySuccess(String order_id,AppPostListener listener){

        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);

        OkHttpPost.ClientPost(params, "/huhuapi/Vip/checkPaySuccess.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====checkPaySuccess:" + response.toString());


                HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {});
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg") == null?"":map.get("msg").toString());
                } else {
                    // A paid order yields the "msg" object as one map inside the Completion event.
                    HashMap <String, Object>msgMap = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {});
                    listener.onCompletion(new TestEvent("Completion",msgMap));
                }

            }
        });
    }

    /**
     * Fetches payment data for a category and returns the whole "msg" object as one map; a "false"
     * status ends with no listener call.
     */
    public void loadPayCouponList(String cate_id,AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", cate_id);
        OkHttpPost.ClientPost(params, "huhuapi/order/payFor.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====loadPayCouponList:" + response.toString());


                HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    return;
                }

                HashMap<String, Object> msg_map = JSON.parseObject(map.get("msg").toString(), new TypeReference<HashMap>() {
                });
                listener.onCompletion(new TestEvent("Completion",msg_map));

            }
        });
    }

    /**
     * Redeems a coupon code. The server's "msg" text is shown as a short toast on both outcomes,
     * and only success reaches onCompletion, with an event that carries no data.
     */
    public void addCoupon(String code,AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        OkHttpPost.ClientPost(params, "huhuapi/center/addCoupon.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                L.i("====addCoupon:" + response.toString());

                HashMap<String, Object> map = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                    return;
                }

                T.showShort(context, map.get("msg").toString());
               listener.onCompletion(new TestEvent("Completion"));

            }
        });
    }
}
