/*
 * Wraps the order and VIP payment endpoints: each method posts form fields, parses the JSON
 * envelope's "status" and "msg", and on success passes the listener a TestEvent named after the
 * method. A "false" status shows msg as a toast and the listener is not called, and network errors
 * are only logged, sometimes with a toast, so no method here calls onException. huhuPay,
 * huhuVipPay and huhuContinuePay also parse a nested "response" object out of msg, while
 * checkPaySuccess, huhuPayResult, huhuVipPayResult and getRate pass msg's fields alone.
 * huhuVipPayResult also stores the VIP end date and level in SessionUtil before notifying, and
 * updateRate only logs.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.base.Utils.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HuHuPayModel {
    /**
     * Used to show toasts for failures and rejected requests.
     */
    private Context context;


    public HuHuPayModel(Context context) {
        this.context = context;
    }

    /**
     * All arguments travel as strings under the same key names, including "total_free"; the full
     * parameter map is logged before sending.
     */
    public  void huhuPay( String member_hhxb, String cate_id, String coupon_id,String total_free
            ,String pay_method, final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("member_hhxb",member_hhxb);
        map.put("cate_id",cate_id);
        map.put("coupon_id",coupon_id);
        map.put("total_free",total_free);
        map.put("pay_method",pay_method);
        L.i("====map:"+map.toString());
        OkHttpPost.ClientPost(map, "huhuapi/order/confirmPay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuPay："+e.toString());
                // The user sees a toast with the exception message, but the listener is not
                // informed, so a caller waiting for completion gets no callback.
                T.showShort(context,"网络连接超时，支付失败："+e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuPay："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    L.i("=========\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8");
                    String msg = map.get("msg").toString();
                    // msg is itself JSON text and is parsed as a second-level object.
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    Map<String, Object> response_map = null;
                    // The "response" field is a third level of JSON; a parse error is caught and
                    // printed, leaving response_map null while msg_map is still delivered.
                    try {
                        response_map = JSON.parseObject(msg_map.get("response") == null ? "" : msg_map.get("response").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The event carries both maps, and consumers tell it apart by the name
                    // "huhuPay".
                    listener.onCompletion(new TestEvent("huhuPay",msg_map,response_map));
                }
            }
        });
    }
    /**
     * Same flow as huhuPay for a VIP purchase, with vip_id and special_type sent in place of
     * cate_id and coupon_id; its network-error toast has fixed text without the exception message.
     */
    public  void huhuVipPay( String vip_id, String total_free, String member_hhxb,String pay_method,String special_type, final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("vip_id",vip_id);
        map.put("member_hhxb",member_hhxb);
        map.put("total_free",total_free);
        map.put("pay_method",pay_method);
        map.put("special_type",special_type);
        L.i("====map:"+map.toString());
        OkHttpPost.ClientPost(map, "huhuapi/vip/confirmPay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuVipPay："+e.toString());
                T.showShort(context,"网络连接超时，请稍后再试～");
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuVipPay："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    Map<String, Object> response_map = null;
                    try {
                        response_map = JSON.parseObject(msg_map.get("response") == null ? "" : msg_map.get("response").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onCompletion(new TestEvent("huhuVipPay",msg_map,response_map));
                }
            }
        });
    }
    /**
     * Resumes payment of an existing order with the given pay_method; the response is unwrapped
     * exactly as in huhuPay and sent as "huhuContinuePay".
     */
    public  void huhuContinuePay( String order_id, String pay_method, final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("order_id",order_id);
        map.put("pay_method",pay_method);
        OkHttpPost.ClientPost(map, "huhuapi/order/continuePay.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuContinuePay："+e.toString());
                T.showShort(context,"网络连接超时，支付失败："+e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuContinuePay："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    Map<String, Object> response_map = null;
                    try {
                        response_map = JSON.parseObject(msg_map.get("response") == null ? "" : msg_map.get("response").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onCompletion(new TestEvent("huhuContinuePay",msg_map,response_map));
                }
            }
        });
    }
    /**
     * Asks the server whether an order has been paid; its log lines reuse the huhuContinuePay
     * label, and only msg_map is delivered, since no nested response is parsed here.
     */
    public void checkPaySuccess(String order_id, final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("order_id",order_id);
        OkHttpPost.ClientPost(map, "huhuapi/order/checkPaySuccess.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuContinuePay："+e.toString());
                T.showShort(context,"网络连接超时，支付失败："+e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuContinuePay："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("checkPaySuccess",msg_map));
                }
            }
        });
    }

    /**
     * Network errors are ignored entirely; on success the event carries no data, only the name
     * "huhuCancelPay".
     */
    public void huhuCancelPay(String order_id,final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("order_id",order_id);
        OkHttpPost.ClientPost(map, "huhuapi/center/cancelOrder.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuCancelPay："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    listener.onCompletion(new TestEvent("huhuCancelPay"));
                }
            }
        });
    }
    /**
     * Fetches an order's payment result and passes msg's fields as "huhuPayResult"; a network
     * error is only logged.
     */
    public void huhuPayResult(String order_id,final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("order_id",order_id);
        OkHttpPost.ClientPost(map, "huhuapi/order/payResult.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuPayResult："+e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuPayResult："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("huhuPayResult",msg_map));
                }
            }
        });
    }
    /**
     * Fetches a VIP order's result and, before notifying the listener, updates the session so the
     * listener already sees the new VIP state.
     */
    public void huhuVipPayResult(String order_id,final AppPostListener listener){
        Map<String,String> map= new HashMap<>();
        map.put("order_id",order_id);
        OkHttpPost.ClientPost(map, "huhuapi/vip/payResult.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====huhuVipPayResult："+e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====huhuVipPayResult："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    // A missing vip_end_date is stored as "", overwriting any previous value.
                    SessionUtil.setVIPEndDate(msg_map.get("vip_end_date")==null?"":msg_map.get("vip_end_date").toString());
                    // The VIP level changes only when the response includes "myvip"; a null value
                    // there is stored as 0.
                    if (msg_map.containsKey("myvip")){
                        SessionUtil.setMyVip(Integer.parseInt(msg_map.get("myvip")==null?"0":msg_map.get("myvip").toString()));
                    }
                    listener.onCompletion(new TestEvent("huhuVipPayResult",msg_map));
                }
            }
        });
    }
    /**
     * Posts with no parameters; the response is only logged, and the listener is never called.
     */
    public void updateRate(final AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhuapi/NewStartup/updateRate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====updateRate："+e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====updateRate："+s.toString());
            }
        });
    }
    /**
     * Fetches rate data and passes msg's fields to the listener as "getRate"; a network error is
     * only logged.
     */
    public void getRate(final AppPostListener listener){
        OkHttpPost.ClientPost(null, "huhuapi/NewStartup/getRate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getRate："+e.toString());
            }
            @Override
            public void onResponse(String s, int id) {
                L.i("====getRate："+s.toString());
                Map<String, Object> map = JSON.parseObject(s,new TypeReference<HashMap<String, Object>>(){});
                if(map.get("status").toString().equals("false")){
                    T.showShort(context,map.get("msg").toString());
                }else{
                    String msg = map.get("msg").toString();
                    Map<String, Object> msg_map = JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                    });
                    listener.onCompletion(new TestEvent("getRate",msg_map));
                }
            }
        });
    }

}
