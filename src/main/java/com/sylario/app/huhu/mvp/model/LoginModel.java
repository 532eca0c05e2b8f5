/*
 * Sends the login, logout and device-check requests and turns each JSON reply into session state
 * plus a TestEvent for the AppPostListener. Each public method posts through OkHttpPost.ClientPost
 * and returns at once, and the result arrives later in a StringCallback. In that callback, onError
 * forwards the exception to listener.onException, and onResponse parses the body in every method
 * except memberLogout. Replies carry a status field, where the text "false" means failure, and a
 * msg field whose string form is parsed again as JSON. The three login methods copy the profile
 * from msg and its nested is_set object into SessionUtil and persist the sign with SPUtils. They
 * then send the listener a tag for what comes next: "login" or "seting", plus "mobile" on the
 * WeChat path only.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginModel {

    /**
     * Used only for the toasts raised in the callbacks; the sign is persisted through
     * BaseApp.context instead.
     */
    private Context context;

    public LoginModel(Context context) {
        this.context = context;
    }

    /** 手机号登录 */
    public void LoginInMobile(String login_mobile, String verify, String password, final AppPostListener listener) {
        // The three values are sent as given, and nothing here checks them before the request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_mobile", login_mobile);
        params.put("verify", verify);
        params.put("password", password);
        // The call is asynchronous: this method returns before the reply arrives, and all results
        // reach the caller through the listener.
        OkHttpPost.ClientPost(params, "huhuapi/NewStartup/mobileLogin.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====LoginIn:" + e.toString());
                // The listener gets the exception's message, which can be null; the WeChat and
                // Huawei logins pass e.toString() instead.
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                // 响应含登录凭证，不记录内容
                L.i("====LoginIn: response length " + s.toString().length());
                // The body must be a JSON object with a status key. Status is read as text, so
                // both a boolean false and the string "false" count as failure.
                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    // On failure the server's msg is both passed to the listener and shown as a
                    // long toast; the WeChat and Huawei logins only pass it on.
                    listener.onException(map.get("msg").toString());
                    T.showLong(context, map.get("msg").toString());
                } else {
                    //重新获取RFC
                    SessionUtil.setIsNeedRFC(true);
                    // On success msg holds a second JSON object, which is parsed again here.
                    Map<String, Object> map2 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到登录后返回的信息
                    // The sign is stored before the try below, so it is set even when later
                    // profile fields fail. The sign and is_set reads sit outside the try, so both
                    // keys must be present in the reply.
                    SessionUtil.setSign(map2.get("sign").toString());
                    // is_set holds the profile fields. Its sex_id and birthday are read again
                    // after the try, without null checks, to choose the event tag.
                    Map<String, Object> map3 = JSON.parseObject(map2.get("is_set").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到是否设置后信息
                    // This block is best effort: the first exception ends it and is logged, and
                    // the fields after that point are not written. For example, with no
                    // anchor_data in the reply the next line throws. No tip, flag, profile field,
                    // anchor id or age group is then stored, yet the password, sign and event
                    // below still follow.
                    try {
                        Map<String, Object> map4 = JSON.parseObject(map2.get("anchor_data").toString(), new TypeReference<Map<String, Object>>() {
                        });//拿到主播信息
                        //提示
                        if (map2.get("is_get_vip") != null) {
                            // The VIP toast appears only when is_get_vip and is_new are both "1";
                            // a missing vip_tip shows an empty toast.
                            if (map2.get("is_get_vip").toString().equals("1")) {
                                String is_new = map2.get("is_new") == null ? "" : map2.get("is_new").toString();
                                if (is_new.equals("1")) {
                                    T.showLong(context, map2.get("vip_tip") == null ? "" : map2.get("vip_tip").toString());
                                }
                            }
                        }

                        // is_fission_new defaults to "0" when absent.
                        SessionUtil.setIsFissionNew(map2.get("is_fission_new") == null ? "0" : map2.get("is_fission_new").toString());
                        // The egg flag is true only for "1". It is read back from the session just
                        // below, and egg_tip must then be present.
                        SessionUtil.setis_get_egg(map2.get("is_get_egg") == null ? false : map2.get("is_get_egg").toString().equals("1"));
                        if (SessionUtil.getis_get_egg()) {
                            T.showLong(context, map2.get("egg_tip").toString());
                        }

                        // wxbind is stored as true only for "1", while newcomergift is stored as
                        // true only when its value is "0"; an absent key gives false for both.
                        SessionUtil.setWxbind((map3.get("wxbind") == null ? "" : map3.get("wxbind").toString()).equals("1"));
                        SessionUtil.setNewcomergift(map3.get("newcomergift") == null ? false : map3.get("newcomergift").toString().equals("0"));

                        // Absent text fields are stored as empty strings, not null.
                        SessionUtil.setOpenid(map3.get("openid") == null ? "" : map3.get("openid").toString());
                        SessionUtil.setIcon(map3.get("icon") == null ? "" : map3.get("icon").toString());

                        SessionUtil.setNickname(map3.get("nickname") == null ? "" : map3.get("nickname").toString());
                        SessionUtil.setSex_id(map3.get("sex_id") == null ? "" : map3.get("sex_id").toString());
                        // birthday is kept in a local because the age group below is derived from
                        // it.
                        String birthday = map3.get("birthday") == null ? "" : map3.get("birthday").toString();
                        SessionUtil.setBirthday(birthday);
                        SessionUtil.setLogin_mobile(map3.get("mobile") == null ? "" : map3.get("mobile").toString());
                        SessionUtil.setVIPEndDate(map3.get("vip_end_date") == null ? "" : map3.get("vip_end_date").toString());
                        // myvip is written only when the key exists. A present but null value
                        // becomes 0, while non-numeric text throws NumberFormatException and ends
                        // the block before anchor_id and the age group.
                        if (map2.containsKey("myvip"))
                            SessionUtil.setMyVip(Integer.parseInt(map2.get("myvip") == null ? "0" : map2.get("myvip").toString()));

                        // anchor_id comes from the nested anchor_data object, defaulting to an
                        // empty string.
                        SessionUtil.setAnchor_Id(map4.get("anchor_id") == null ? "" : map4.get("anchor_id").toString());
                        //设置年龄段ID
                        int age = StringUtils.getIntAgeFromBirthTime(birthday);
                        // Ages 0 to 2 give group "1" and ages over 5 give "3". Everything else
                        // gives "2": age 4 yields "2", and so does a negative age, which fails
                        // both tests.
                        if (age >= 0 && age < 3) {
                            SessionUtil.setAgeId("1");
                        } else if (age > 5) {
                            SessionUtil.setAgeId("3");
                        } else {
                            SessionUtil.setAgeId("2");
                        }
                    } catch (Exception e) {
                        // Only the message is logged; the method goes on to store the password and
                        // sign and to send its event.
                        L.e(e.getMessage());
                    }
                    // Only the mobile login stores this password field; when absent it becomes an
                    // empty string.
                    SessionUtil.setMobilePassword(map2.get("password") == null ? "" : map2.get("password").toString());

                    // Besides the session copy set above, the sign is persisted under the key
                    // "sign" through SPUtils with the application context.
                    if (map2.containsKey("sign"))
                        SPUtils.setParam(BaseApp.context, "sign", map2.get("sign").toString());
                    // A sex_id of "0" or an empty birthday sends "seting", and any other profile
                    // sends "login". Both keys must exist in is_set, since they are read without
                    // null checks.
                    if (map3.get("sex_id").toString().equals("0") || map3.get("birthday").toString().equals(""))
                        listener.onCompletion(new TestEvent("seting"));
                    else
                        listener.onCompletion(new TestEvent("login"));

                }
            }
        });
    }

    /* 微信登录 */
    public void LoginInWX(Map<String, String> params, final AppPostListener listener) {
        // The caller builds the whole parameter map. Unlike the mobile login, this path sets no
        // RFC flag, stores no password and shows no toast on a failed status.
        OkHttpPost.ClientPost(params, "huhuapi/NewStartup/wechatLogin.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====LoginInWX:" + e.toString());

                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                // 响应含登录凭证，不记录内容
                L.i("====LoginInWX: response length " + s.toString().length());

                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    Map<String, Object> map2 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到登录后返回的信息
                    // As in the mobile login, sign and is_set are read outside the try, so both
                    // must be present.
                    SessionUtil.setSign(map2.get("sign").toString());
                    Map<String, Object> map3 = JSON.parseObject(map2.get("is_set").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到是否设置后信息
                    // This is the same best-effort block as the mobile login: the first exception
                    // ends it and leaves the later fields unwritten, and the routing below still
                    // runs.
                    try {
                        Map<String, Object> map4 = JSON.parseObject(map2.get("anchor_data").toString(), new TypeReference<Map<String, Object>>() {
                        });//拿到主播信息

                        //提示
                        if (map2.get("is_get_vip") != null) {
                            if (map2.get("is_get_vip").toString().equals("1")) {
                                String is_new = map2.get("is_new") == null ? "" : map2.get("is_new").toString();
                                if (is_new.equals("1")) {
                                    T.showLong(context, map2.get("vip_tip") == null ? "" : map2.get("vip_tip").toString());
                                }
                            }
                        }

                        SessionUtil.setIsFissionNew(map2.get("is_fission_new") == null ? "0" : map2.get("is_fission_new").toString());
                        SessionUtil.setis_get_egg(map2.get("is_get_egg") == null ? false : map2.get("is_get_egg").toString().equals("1"));
                        if (SessionUtil.getis_get_egg()) {
                            T.showLong(context, map2.get("egg_tip").toString());
                        }

                        SessionUtil.setOpenid(map3.get("openid") == null ? "" : map3.get("openid").toString());
                        SessionUtil.setWxbind((map3.get("wxbind") == null ? "" : map3.get("wxbind").toString()).equals("1"));
                        SessionUtil.setNewcomergift(map3.get("newcomergift") == null ? false : map3.get("newcomergift").toString().equals("0"));

                        SessionUtil.setIcon(map3.get("icon") == null ? "" : map3.get("icon").toString());
                        SessionUtil.setNickname(map3.get("nickname") == null ? "" : map3.get("nickname").toString());
                        SessionUtil.setSex_id(map3.get("sex_id") == null ? "" : map3.get("sex_id").toString());
                        String birthday = map3.get("birthday") == null ? "" : map3.get("birthday").toString();
                        SessionUtil.setBirthday(birthday);
                        SessionUtil.setLogin_mobile(map3.get("mobile") == null ? "" : map3.get("mobile").toString());
                        SessionUtil.setVIPEndDate(map3.get("vip_end_date") == null ? "" : map3.get("vip_end_date").toString());
                        if (map2.containsKey("myvip"))
                            SessionUtil.setMyVip(Integer.parseInt(map2.get("myvip") == null ? "0" : map2.get("myvip").toString()));

                        SessionUtil.setAnchor_Id(map4.get("anchor_id") == null ? "" : map4.get("anchor_id").toString());
                        //设置年龄段ID
                        int age = StringUtils.getIntAgeFromBirthTime(birthday);
                        if (age >= 0 && age < 3) {
                            SessionUtil.setAgeId("1");
                        } else if (age > 5) {
                            SessionUtil.setAgeId("3");
                        } else {
                            SessionUtil.setAgeId("2");
                        }
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    if (map2.containsKey("sign"))
                        SPUtils.setParam(BaseApp.context, "sign", map2.get("sign").toString());
                    // The mobile check comes first, so an account without a mobile gets "mobile"
                    // even when its profile is also incomplete. The key must exist in is_set,
                    // because an absent one throws here instead of counting as empty.
                    if (map3.get("mobile").toString().isEmpty())
                        listener.onCompletion(new TestEvent("mobile"));
                    else if (map3.get("sex_id").toString().equals("0") || map3.get("birthday").toString().equals(""))
                        listener.onCompletion(new TestEvent("seting"));
                    else
                        listener.onCompletion(new TestEvent("login"));
                }
            }
        });
    }

    /* 华为登录 */
    public void LoginInHuaWei(Map<String, String> params, final AppPostListener listener) {
        // The flow matches the WeChat login, except that no anchor data, age group or
        // newcomer-gift flag is read, and there is no "mobile" route.
        OkHttpPost.ClientPost(params, "huhuapi/Newstartup/huaweiLogin.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====LoginInHuaWei:" + e.toString());

                listener.onException(e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                // 响应含登录凭证，不记录内容
                L.i("====LoginInHuaWei: response length " + s.toString().length());

                Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                });
                if (map.get("status").toString().equals("false")) {
                    listener.onException(map.get("msg").toString());
                } else {
                    Map<String, Object> map2 = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到登录后返回的信息
                    SessionUtil.setSign(map2.get("sign").toString());
                    Map<String, Object> map3 = JSON.parseObject(map2.get("is_set").toString(), new TypeReference<Map<String, Object>>() {
                    });//拿到是否设置后信息
                    // Here openid through mobile are read without null checks, so the first
                    // missing one throws and skips everything after it, vip_end_date and myvip
                    // included. For example, if is_set lacks icon, openid and wxbind are stored,
                    // but nickname, sex_id, birthday and mobile are not.
                    try {
                        //提示
                        if (map2.get("is_get_vip") != null) {
                            if (map2.get("is_get_vip").toString().equals("1")) {
                                String is_new = map2.get("is_new") == null ? "" : map2.get("is_new").toString();
                                if (is_new.equals("1")) {
                                    T.showLong(context, map2.get("vip_tip") == null ? "" : map2.get("vip_tip").toString());
                                }
                            }
                        }

                        SessionUtil.setIsFissionNew(map2.get("is_fission_new") == null ? "0" : map2.get("is_fission_new").toString());
                        SessionUtil.setis_get_egg(map2.get("is_get_egg") == null ? false : map2.get("is_get_egg").toString().equals("1"));
                        if (SessionUtil.getis_get_egg()) {
                            T.showLong(context, map2.get("egg_tip").toString());
                        }

                        SessionUtil.setOpenid(map3.get("openid").toString());
                        SessionUtil.setWxbind(map3.get("wxbind").toString().equals("1"));

                        SessionUtil.setIcon(map3.get("icon").toString());
                        SessionUtil.setNickname(map3.get("nickname").toString());
                        SessionUtil.setSex_id(map3.get("sex_id").toString());

                        SessionUtil.setBirthday(map3.get("birthday").toString());
                        SessionUtil.setLogin_mobile(map3.get("mobile").toString());
                        SessionUtil.setVIPEndDate(map3.get("vip_end_date") == null ? "" : map3.get("vip_end_date").toString());
                        if (map2.containsKey("myvip"))
                            SessionUtil.setMyVip(Integer.parseInt(map2.get("myvip") == null ? "0" : map2.get("myvip").toString()));

                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    if (map2.containsKey("sign"))
                        SPUtils.setParam(BaseApp.context, "sign", map2.get("sign").toString());
                    if (map3.get("sex_id").toString().equals("0") || map3.get("birthday").toString().equals(""))
                        listener.onCompletion(new TestEvent("seting"));
                    else
                        listener.onCompletion(new TestEvent("login"));

                }
            }
        });
    }

    /* 退出登录 */
    public void memberLogout(final AppPostListener listener) {
        // Posts with no parameters, and this method changes neither the session nor the stored
        // sign.
        OkHttpPost.ClientPost(null, "huhuapi/Newstartup/memberLogout.html", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====memberLogout:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====memberLogout:" + s.toString());
                // Any HTTP response counts as success: the body is logged but never parsed, so a
                // status of "false" still yields "ok".
                listener.onCompletion(new TestEvent("ok"));
            }
        });
    }

    /* 检查当前设备的登录状态 */
    public void checkUuidIsLogin(final AppPostListener listener) {
        OkHttpPost.ClientPost(null, "Gapi/Member/checkUuidIsLogin", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                L.i("====checkUuidIsLogin:" + e.toString());
                listener.onException(e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                L.i("====checkUuidIsLogin:" + s.toString());

                // All parsing sits inside this try, so a malformed body or a missing field only
                // prints a stack trace, and the listener then hears nothing.
                try {
                    Map<String, Object> map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
                    });
                    if (map.get("status").toString().equals("false")) {
                        listener.onException(map.get("msg").toString());
                    } else {
                        Map<String, Object> data = JSON.parseObject(map.get("msg").toString(), new TypeReference<Map<String, Object>>() {
                        });//拿到登录后返回的信息
                        // The uuidisloginmsg text is saved in the session, empty when absent, and
                        // then the whole data map goes to the listener with the "ok" event.
                        SessionUtil.setValueString("uuidisloginmsg", data.get("uuidisloginmsg") == null ? "" : data.get("uuidisloginmsg").toString());
                        listener.onCompletion(new TestEvent("ok", data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
