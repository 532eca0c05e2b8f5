/*
 * Wraps the VIP-related server calls. Each public method posts a form map through
 * OkHttpPost.ClientPost and returns at once; the StringCallback later parses the reply with
 * fastjson. The reply is an envelope with a "status" and a "msg" field, and "msg" is itself JSON
 * text that is parsed a second time into a map or a list. Results reach the caller through
 * AppPostListener, as onCompletion with a TestEvent payload or as onException. Some methods also
 * write what they receive into SessionUtil or BaseApp.cache.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VipModel {
    /**
     * Read only by loadVipDetailList to show its error toast; the other methods toast through
     * BaseApp.context instead.
     */
    private Context context;
    
    public VipModel(Context context) {
        this.context = context;
    }
    
    
    /**
     * The page and type numbers are sent as strings, so page 2 goes out as "pg" = "2". On success
     * the list parsed from "msg" becomes the payload of the Completion event.
     */
    public void loadVipDetailList(final int page, int type, final AppPostListener listener) {
        //加载VIP明细
    
        Map<String, String> keyValue = new HashMap<String, String>();
        keyValue.put("pg", page + "");
        keyValue.put("type", type + "");
        OkHttpPost.ClientPost(keyValue, "huhuapi/Viputil/getVipGainDetail.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadVipDetailList:" + e.toString());
                listener.onException(e.toString());
            }
        
            @Override
            public void onResponse(String response, int id) {
                L.i("====loadVipDetailList:" + response.toString());
               
                Map<String, Object> data = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                });
                // Only the literal status "false" counts as failure here; any other status value
                // goes to the success branch.
                if (data.get("status").toString().equals("false")) {
                    T.showShort(context,  data.get("msg").toString());
                    listener.onException(data.get("msg").toString());
                } else {
                    
 
                              // "msg" carries JSON array text, so it is parsed again into a list
                              // with one map per detail entry.
                              ArrayList<HashMap<String, Object>> activities = JSON.parseObject(data.get("msg").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                      });
                    listener.onCompletion(new TestEvent("Completion", activities));
                  
                }
            }
        });
    }

    /**
     * Redeems a VIP code. A network error only shows a toast and never calls the listener, so the
     * caller gets no callback in that case.
     */
    public void useVipCode(final String coupon, final AppPostListener listener) {
        //兑换vip码接口
        Map<String, String> keyValue = new HashMap<String, String>();
        keyValue.put("coupon", coupon);
        OkHttpPost.ClientPost(keyValue, "huhuapi/vipcoupon/couponIt.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====useVipCode:" + e.toString());
                T.showLong(BaseApp.context, "当前无网络，请检查你的网络再尝试兑换");
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====useVipCode:" + response.toString());
                HashMap<String, Object> data = JSON.parseObject(response, new TypeReference<HashMap>() {
                });
                if (data.get("status").toString().equals("false")) {
                    T.showLong(BaseApp.context, data.get("msg").toString());
                    // The whole raw response is passed to onException here, not just the "msg"
                    // text.
                    listener.onException(response);
                } else {
                    T.showLong(BaseApp.context, "兑换成功");
                    //处理状态
                    HashMap<String, Object> obj = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    // A missing "vip_end_date" is stored as an empty string, which replaces any
                    // end date saved earlier.
                    SessionUtil.setVIPEndDate(obj.get("vip_end_date") == null ? "" : obj.get("vip_end_date").toString());
                    // The VIP level is updated only when the key is present; a present but null
                    // value becomes 0, and "3" becomes 3.
                    if (obj.containsKey("myvip")) {
                        int myvip = Integer.parseInt(obj.get("myvip") == null ? "0" : obj.get("myvip").toString());
                        SessionUtil.setMyVip(myvip);
                    }
                    // Completion carries an empty string as payload, since the useful state has
                    // already been written to SessionUtil.
                    listener.onCompletion(new TestEvent("Completion", ""));
                }
            }
        });
    }

    public void getShareImg (final String type, final AppPostListener listener) {
        //获取图片的合成图

        Map<String, String> keyValue = new HashMap<String, String>();
        // Reads "sso_id" from the current user map and sends it as "ssoid" together with the
        // requested type.
        HashMap user = BaseApp.getUser_2();
        keyValue.put("type", type);
        keyValue.put("ssoid", user.get("sso_id").toString());
        OkHttpPost.ClientPost(keyValue, "huhushare/Share/compositeImage", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the listener is not notified.
                L.i("====getVipShareImg:" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getVipShareImg:" + response.toString());
                HashMap<String, Object> data = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                // This check is the opposite of the other methods: only a status of exactly "true"
                // counts as success, and anything else sends the raw response to onException.
                if (data.get("status").toString().equals("true")) {
                 // "msg" is used directly as a string. It is saved in the session and also handed
                 // to the listener as the Completion payload.
                 SessionUtil

                         .setVipShareMapUrl(data.get("msg").toString());

                    listener.onCompletion(new TestEvent("Completion", data.get("msg").toString()));

                } else {
                    listener.onException(response);
                }
            }
        });
    }

    /**
     * Sends no form fields, and its path starts with a slash, unlike the other endpoints.
     */
    public void getMyBalance(final AppPostListener listener) {
        //获取我的余额
        OkHttpPost.ClientPost(null, "/huhushare/fission/getMyBalance", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getMyBalance:" + e.toString());
                // The toast adds the exception message after the network hint.
                T.showLong(BaseApp.context,"当前无网络，请检查你的网络设置:"+e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getMyBalance:" + response.toString());
                HashMap<String, Object> data = JSON.parseObject(response, new TypeReference<HashMap>() {
                });

                if (data.get("status").toString().equals("false")) {

                    listener.onException(data.get("msg").toString());
                } else {

                    // "msg" is parsed into a map, and that map is the Completion payload.
                    HashMap<String, Object> obj = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    listener.onCompletion(new TestEvent("Completion", obj));
                }
            }
        });
    }

    /**
     * 获取VIP到期时间
     *
     * @param listener
     */
    public void getVipDate(final AppPostListener listener) {
        // Posts with no form fields and, on success, writes the VIP end date and level into the
        // session in the same way as useVipCode.
        OkHttpPost.ClientPost(null, "huhuapi/Newstartup/getVipDate.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getVipDate:" + e.toString());

                // A network failure is reported through onCompletion with the label "Exception",
                // not through onException, so listeners have to check the event label.
                listener.onCompletion(new TestEvent("Exception"));
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====getVipDate:" + response.toString());
                // Any exception raised while parsing or reading the reply is printed, and the
                // listener then gets no callback.
                try {
                    Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                    });
                    if (data.get("status").toString().equals("false")) {
                        listener.onException(data.get("msg").toString());
                    } else {
                        HashMap<String, Object> obj = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                        });
                        SessionUtil.setVIPEndDate(obj.get("vip_end_date") == null ? "" : obj.get("vip_end_date").toString());
                        if (obj.containsKey("myvip")) {
                            int myvip = Integer.parseInt(obj.get("myvip") == null ? "0" : obj.get("myvip").toString());
                            SessionUtil.setMyVip(myvip);
                        }
                        listener.onCompletion(new TestEvent("Completion"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the VIP index reply into one flat list of display rows. Each row carries a layout id
     * under "View" and a span width under "SpanSize". The method caches that list and the related
     * sections in BaseApp.cache.
     */
    public void loadVipIndex(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "huhuapi/vip/indexnew.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====loadVipIndex:" + e.toString());
                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====loadVipIndex" + response.toString());
                // Stays null if the reply is not valid JSON, and the null check below then reports
                // "response error".
                HashMap<String, Object> data = null;
                try {
                    data = JSON.parseObject(response, new TypeReference<HashMap>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data == null || data.get("status").toString().equals("false")) {
                    listener.onException("response error");
                } else {
                    HashMap<String, Object> obj = JSON.parseObject(data.get("msg").toString(), new TypeReference<HashMap>() {
                    });
                    // cateList, entrance_vip and share are each parsed only when present and
                    // non-empty; otherwise they stay null.
                    String cateListStr = obj.get("cateList") == null ? "" : obj.get("cateList").toString();
                    ArrayList<HashMap<String, Object>> cateList = null;
                    if(!cateListStr.isEmpty())
                        cateList = JSON.parseObject(cateListStr, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    String entranceStr = obj.get("entrance_vip") == null ? "" : obj.get("entrance_vip").toString();
                    HashMap<String, Object>  entrance_vip = null;
                    if(!entranceStr.isEmpty())
                        entrance_vip = JSON.parseObject(entranceStr, new TypeReference<HashMap<String, Object>>() {
                    });
                    String shareStr = obj.get("share") == null ? "" : obj.get("share").toString();
                    HashMap<String, Object>  share = null;
                    if(!shareStr.isEmpty())
                        share = JSON.parseObject(obj.get("share").toString(), new TypeReference<HashMap<String, Object>>() {
                    });

                    // These three entries are stored even when they are null, which overwrites
                    // earlier cached values.
                    BaseApp.cache.put("app_index", cateList);
                    BaseApp.cache.put("vipInvite", entrance_vip);
                    BaseApp.cache.put("vipShare", share);

                    // Rows are appended in display order: a title row for a category, then either
                    // one slide row or one row per detail item.
                    ArrayList<HashMap<String, Object>> ArrayData = new ArrayList<HashMap<String, Object>>();
                    if(cateList!=null) {
                        for (int i = 0; i < cateList.size(); i++) {
                            HashMap<String, Object> obj2 = cateList.get(i);
                            // The title row copies the category's fields as strings and always
                            // takes the full span of "20".
                            HashMap<String, Object> title = new HashMap<String, Object>();
                            title.put("View", R.layout.home_app_index_title);
                            title.put("SpanSize", "20");
                            title.put("id", obj2.get("id").toString());
                            title.put("name", obj2.get("name").toString());
                            title.put("image", obj2.get("image").toString());
                            title.put("introduction", obj2.get("introduction").toString());
                            title.put("opentype", obj2.get("opentype").toString()); //view打开方式
                            title.put("openvar", obj2.get("openvar").toString()); //参数
                            // Categories opened as "new_cate" show their title with a blank
                            // introduction.
                            if (obj2.get("opentype").toString().equals("new_cate")) {
                                title.put("introduction", "");
                            }
                            if (obj2.containsKey("isvideo"))
                            {
                                title.put("isvideo", obj2.get("isvideo").toString());
                            }

                            ArrayData.add(title);

                            // Every category must carry "app_index_detail", which is a JSON array
                            // of item maps.
                            String app_index_detail = obj2.get("app_index_detail").toString();
                            ArrayList<HashMap<String, Object>> app_index_detailData = JSON.parseObject(app_index_detail, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                            });


                            String slide = obj2.get("slide") == null ? "" : obj2.get("slide").toString();
                            String pic_type = obj2.get("pic_type") == null ? "" : obj2.get("pic_type").toString();
                            // With slide "1", the whole detail list is wrapped into a single slide
                            // row instead of being expanded into item rows.
                            if (slide.equals("1")) {
                                //推广位类
                                HashMap<String, Object> obj3 = new HashMap<String, Object>();
                                obj3.put("slide", slide);
                                obj3.put("pic_type", pic_type);
                                obj3.put("View", R.layout.home_app_index_slide);
                                obj3.put("slideList", app_index_detailData);

                                ArrayData.add(obj3);
                            } else {
                                for (int j = 0; j < app_index_detailData.size(); j++) {
                                    // Comparing the raw Object with a String works here because
                                    // fastjson yields a String for JSON text values.
                                    if (obj2.get("opentype") != null && obj2.get("opentype").equals("new_cate")) { //new_cate
                                        app_index_detailData.get(j).put("View", R.layout.vip_new_cate_type);
                                        app_index_detailData.get(j).put("SpanSize", "20");
                                    } else if (Integer.valueOf(obj2.get("shownum").toString()) <= 1) {
                                        app_index_detailData.get(j).put("View", R.layout.home_app_index_one);
                                        app_index_detailData.get(j).put("SpanSize", "20");
                                    } else {
                                        app_index_detailData.get(j).put("View", R.layout.home_app_index_two);
                                        app_index_detailData.get(j).put("SpanSize", "10");
                                    }
                                    // Records the item's index within its own category, not its
                                    // index in ArrayData.
                                    app_index_detailData.get(j).put("position", j);
                                    app_index_detailData.get(j).put("shownum", obj2.get("shownum").toString());
                                    app_index_detailData.get(j).put("show_ratio", obj2.get("show_ratio").toString());
                                    ArrayData.add(app_index_detailData.get(j));
                                }

                                // i counts from 0, so this stops after the sixth category, at
                                // index 5, when full loading is off. Slide categories never reach
                                // this check, so with ten non-slide categories only indexes 0 to 5
                                // are added.
                                if (i > 4 && !BaseApp.SHOULD_LOAD_ALL_VIP_DATA) {   //未开启全部加载时，普通分类处理到第6组后停止
                                    break;
                                }
                            }
                        }
                        // The flat row list is cached only when cateList was parsed.
                        BaseApp.cache.put("vip_list", ArrayData);

                    }

                    // Completion is sent even when cateList was missing; readers then find null
                    // under "app_index", and "vip_list" keeps its earlier value.
                    listener.onCompletion(new TestEvent("Completion"));
                }
            }
        });
    }
}
