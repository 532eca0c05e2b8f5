/*
 * Runs the app's start-up, gift and floating-advert server calls. Each public method posts to one
 * endpoint through OkHttpPost.ClientPost and handles the reply in an anonymous StringCallback.
 * Replies are JSON objects with a status and a msg field: a status of "false" is shown as a toast,
 * otherwise msg is parsed further and handed to the AppPostListener as a TestEvent through
 * onCompletion, while transport errors go to onException. loadStart also writes many start-up
 * settings into SessionUtil and BaseApp.cache for other code to read later. The calls share no
 * state beyond the Context kept for toasts.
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
import com.sylario.app.base.Utils.RootUtil;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AppStartModel {
    /**
     * Only passed to T.showShort for status toasts; the generic error toast in loadStart uses
     * BaseApp.context instead.
     */
    private Context context;

    public AppStartModel(Context context) {
        this.context = context;
    }

    /**
     * Sends the root state and the stored push registration id. On success it stores the returned
     * start-up settings in SessionUtil and BaseApp.cache, then calls onCompletion with the parsed
     * msg map.
     */
    public void loadStart(AppPostListener listener) {
        Map<String, String> params = new HashMap<>();
        // The root check is sent as the string "1" or "0", not as a boolean.
        params.put("is_jailbreak", RootUtil.isDeviceRooted() ? "1" : "0");
        params.put("jg_register_id", SessionUtil.getValueString("jg_register_id"));
        OkHttpPost.ClientPost(params, "huhuapi/Newstartup/memberStartUp.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====loadStartUp:" + e.toString());
                // Transport failures hand only the exception message to the listener.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====loadStartUp:" + s.toString());
                // Defaults that stand if a key is missing; they are replaced once the reply
                // parses.
                String status = "";
                String msg = "";
                try {
                    Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                    });
                    // A missing status counts as "false", so such a reply takes the failure branch
                    // below.
                    status = null == map.get("status") ? "false" : map.get("status").toString();
                    msg = null == map.get("msg") ? "" : map.get("msg").toString();
                    // An empty or "[]" msg only adds the generic ERROR_001 toast; handling still
                    // continues with the status check below.
                    if (msg.isEmpty() || msg.equals("[]")) {
                        T.showLong(BaseApp.context, Contexts.ERROR_001);
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                    // Returning here means a reply that is not a JSON object produces a log entry
                    // and neither listener callback.
                    return;
                }
                // On failure the msg text is both toasted and passed to onException.
                if (status.equals("false")) {
                    T.showShort(context, msg);
                    listener.onException(msg);
                } else {
                    // This parse has its own try; a msg that does not parse to an object is
                    // reported through onException.
                    Map<String, Object> map;
                    try {
                        map = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
                        });
                    } catch (Exception e) {
                        L.e(e.getMessage());
                        map = null;
                    }
                    if (null == map) {
                        listener.onException(msg);
                        return;
                    }
                    // Every setting below falls back to a default when its key is absent. They
                    // share one try, so a throw part-way skips the remaining settings (for
                    // example, a non-numeric myvip or play_minutes), but onCompletion below still
                    // runs.
                    try {
                        SessionUtil.setCheckPushOn(null == map.get("check_push_on") ? "0" : map.get("check_push_on").toString());
                        SessionUtil.setVIPEndDate(null == map.get("vip_end_date") ? "" : map.get("vip_end_date").toString());
                        // myvip is written only when the key exists, so an earlier stored value
                        // survives otherwise; a key present with a null value stores 0.
                        if(map.containsKey("myvip"))SessionUtil.setMyVip(Integer.parseInt(null == map.get("myvip") ? "0" : map.get("myvip").toString()));
                        // Only a value printing as "1" (the string "1" or the number 1) turns the
                        // invite flag on.
                        SessionUtil.setIsVipInviteOn(null == map.get("is_vip_invite_on") ? false : map.get("is_vip_invite_on").toString().equals("1"));
                        SessionUtil.setHhxbName(null == map.get("hhxb_name") ? "" : map.get("hhxb_name").toString());
                        // Stored in seconds, so a play_minutes of 5 becomes 300.
                        SessionUtil.setPlayMinutesToSeconds(Integer.parseInt(null == map.get("play_minutes") ? "0" : map.get("play_minutes").toString()) * 60);
                        //首页中间广告数据获取
                        HashMap<String, Object> middleData = JSON.parseObject(null == map.get("middleData") ? "" : map.get("middleData").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        BaseApp.cache.put("middleData", middleData);
                        //服务协议
                        HashMap<String, Object> agreement = JSON.parseObject(null == map.get("agreementConfig") ? "" : map.get("agreementConfig").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        // Both agreementConfig and privateConfig carry their text under a key
                        // named private; this one is stored as huhu_agreement, the next as
                        // huhu_private.
                        SessionUtil.setValueString("huhu_agreement", null == agreement.get("private") ? "" : agreement.get("private").toString());
                        //隐私协议
                        HashMap<String, Object> privateConfig = JSON.parseObject(null == map.get("privateConfig") ? "" : map.get("privateConfig").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        SessionUtil.setValueString("huhu_private", null == privateConfig.get("private") ? "" : privateConfig.get("private").toString());
                        //拼单配置
                        HashMap<String, Object> groupbuyConfig = JSON.parseObject(null == map.get("groupbuyConfig") ? "" : map.get("groupbuyConfig").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        // Spell orders are shown only when the group-buy status is "1". The whole
                        // config map is also cached under groupbuyConfig.
                        SessionUtil.setIsShowSpellOrder(null == groupbuyConfig.get("status") ? false : groupbuyConfig.get("status").toString().equals("1"));
                        BaseApp.cache.put("groupbuyConfig", groupbuyConfig);
                        //新人大礼
                        HashMap<String, Object> newcomergiftConfig = JSON.parseObject(null == map.get("newcomergiftConfig") ? "" : map.get("newcomergiftConfig").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        SessionUtil.setNewcomergiftConfigStatus(null == newcomergiftConfig.get("status") ? "" : newcomergiftConfig.get("status").toString());
                        //主播信息
                        final String anchor_data = null == map.get("anchor_data") ? "" : map.get("anchor_data").toString();
                        // An empty or "[]" anchor_data means no anchor, so the stored anchor id is
                        // left unchanged.
                        if (!anchor_data.isEmpty() && !anchor_data.equals("[]")) {
                            HashMap<String, Object> anchorMap = JSON.parseObject(null == map.get("anchor_data") ? "" : map.get("anchor_data").toString(), new TypeReference<HashMap<String, Object>>() {
                            });
                            SessionUtil.setAnchor_Id(null == anchorMap.get("anchor_id") ? "" : anchorMap.get("anchor_id").toString());
                        }
                        // An absent fission key yields "", so the dialog_fission cache entry is
                        // only written when the reply carries a fission value.
                        final String fissionMap = null == map.get("fission") ? "" : map.get("fission").toString();
                        //app裂变
                        if (null != fissionMap && !fissionMap.isEmpty()) {
                            HashMap<String, Object> fissionMap3 = JSON.parseObject(fissionMap, new TypeReference<HashMap<String, Object>>() {
                            });
                            BaseApp.cache.put("dialog_fission", fissionMap3);
                        }
                        //新的一天,重置完成的任务
                        if (!SessionUtil.getIsToday()) {
                            SessionUtil.setIsFinishPlayTask(false);
                            SessionUtil.setPlayTimeSeconds(0);
                            SessionUtil.setToday();
                        }
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    // Reached even when a setting above threw, and it passes the whole parsed msg
                    // map.
                    listener.onCompletion(new TestEvent("Completion", map));
                }
            }
        });
    }


    /**
     * Converts a JSON object string into flat string parameters and posts them to the notify
     * endpoint. The response is only logged, so the listener hears only about transport errors.
     */
    public void callback(final String jsonStr, final AppPostListener listener) {
        // jsonStr must be a JSON object whose values can be read as strings.
        final Map<String, String> params = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
        });
        OkHttpPost.ClientPost(params, "huhuapi/notify/callback.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====callback:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====callback:" + s.toString());

            }
        });
    }

    //获取是否有礼包
    public void getPresentSetup(final AppPostListener listener) {
        // Posts with no parameters. A status of "false" only toasts msg; a plain-string msg goes
        // to onException prefixed with "msg:", and any other msg is re-parsed into a map for
        // onCompletion.
        OkHttpPost.ClientPost(null, "huhuapi/startUP/getPresentSetup.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getPresentSetup:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====onResponse:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    String msgString = null;
                    try {
                        msgString = map.get("msg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The type test is made on the raw msg value, not on msgString, so only a
                    // value that arrived as a JSON string takes the exception path.
                    if (map.get("msg") instanceof String) {
                        listener.onException("msg:" + msgString);
                    } else {
                        Map<String, Object> msgMap = JSON.parseObject(msgString, new TypeReference<Map<String, Object>>() {
                        });
                        listener.onCompletion(new TestEvent("Completion", msgMap));
                    }
                }
            }
        });
    }

    //获取新人礼包包内容
    public void getNewcomerRecommend(final AppPostListener listener) {
        // Handles status and msg the same way as getPresentSetup, and also stores the inner msg
        // value through SessionUtil.
        OkHttpPost.ClientPost(null, "huhuapi/Newstartup/getNewcomerRecommend.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====getNewcomerRecommend:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====getNewcomerRecommend:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    String msgString = null;
                    try {
                        msgString = map.get("msg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (map.get("msg") instanceof String) {
                        listener.onException("msg:" + msgString);
                    } else {
                        Map<String, Object> msgMap = JSON.parseObject(msgString, new TypeReference<Map<String, Object>>() {
                        });
                        // The nested map has its own msg key; its text, or "" when absent, becomes
                        // the new-user category list.
                        SessionUtil.setNewUserCateList(null == msgMap.get("msg") ? "" : msgMap.get("msg").toString());
                        listener.onCompletion(new TestEvent("Completion", msgMap));
                    }
                }
            }
        });
    }

    //领取新人礼包
    public void saveNewcomergift(final AppPostListener listener) {
        // Same status and msg handling as getPresentSetup, against the endpoint that claims the
        // newcomer gift; no parameters are sent.
        OkHttpPost.ClientPost(null, "huhuapi/Newstartup/saveNewcomergift.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====saveNewcomergift:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====saveNewcomergift:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    String msgString = null;
                    try {
                        msgString = map.get("msg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (map.get("msg") instanceof String) {
                        listener.onException("msg:" + msgString);
                    } else {
                        Map<String, Object> msgMap = JSON.parseObject(msgString, new TypeReference<Map<String, Object>>() {
                        });
                        listener.onCompletion(new TestEvent("Completion", msgMap));
                    }
                }
            }
        });
    }

    //领取礼包
    public void savePresent(String presentid, final AppPostListener listener) {
        // Sends the chosen presentid. On success the msg value is passed on as a string rather
        // than parsed, and on failure only a toast appears.
        Map<String, String> params = new HashMap<>();
        params.put("presentid", presentid);
        OkHttpPost.ClientPost(params, "huhuapi/startup/savePresent.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====onError:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====onResponse:" + s.toString());
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    T.showShort(context, map.get("msg").toString());
                } else {
                    listener.onCompletion(new TestEvent("Completion", map.get("msg").toString()));
                }
            }
        });
    }

    //浮动广告
    public void getFloatAdvert(final AppPostListener listener) {
        // Unlike the gift calls, a missing status or msg gets a default here, and all parsing sits
        // in one try, so a malformed reply is only logged.
        OkHttpPost.ClientPost(null, "huhuapi/firstnew/getFloatAdvert.html", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====onError:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                L.i("====onResponse:" + s.toString());
                String status = "";
                String msg = "";
                try {
                    Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                    });
                    status = null == map.get("status") ? "false" : map.get("status").toString();
                    msg = null == map.get("msg") ? "" : map.get("msg").toString();
                    if (status.equals("false")) {
                        T.showShort(context, msg);
                    } else {
                        // An empty or "[]" msg means there is no advert; it goes to onException
                        // with that text.
                        if (msg.isEmpty() || msg.equals("[]")) {
                            listener.onException(msg);
                        } else {
                            Map<String, Object> msgMap = JSON.parseObject(msg, new TypeReference<Map<String, Object>>() {
                            });
                            // used is read from the outer reply, not from msg, and becomes the
                            // event's third value, or "" when absent.
                            String used = null != map.get("used") ? map.get("used").toString() : "";
                            listener.onCompletion(new TestEvent("Completion", msgMap, used));
                        }
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
    }


}
