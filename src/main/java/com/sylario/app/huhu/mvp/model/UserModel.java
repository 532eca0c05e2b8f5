/*
 * Wraps the account-related server calls: fetching the profile and VIP data, editing the profile,
 * binding and unbinding a phone number or WeChat, uploading an avatar, reading feedback and
 * loading the newcomer area. Each public method posts form parameters (or one file) to a relative
 * endpoint through OkHttpPost and handles the reply asynchronously in a StringCallback. Replies
 * are parsed with fastjson into maps that follow one envelope: a "status" flag plus a "msg" that
 * holds either error text or a nested JSON string. Selected fields are copied into SessionUtil,
 * and the outcome goes back to the caller's AppPostListener as a TestEvent.
 */
package com.sylario.app.huhu.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.dialog.account.BindWechatFailDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds no request state of its own, so one instance can issue several calls; each callback works
 * only on its own response and the listener it was given.
 */
public class UserModel {
    /**
     * Used only as the argument to T.showShort inside callbacks, which run after the request
     * returns, so the Context must still be usable at that point.
     */
    private Context context;

    public UserModel(Context _context) {
        this.context = _context;
    }

    /**
     * 加载用户的资料
     * params：age_id
     * getMyData 1
     *
     * @param _postListener
     */
    public void loadUserData(final AppPostListener _postListener) {
        // The request identifies the user by the age id already held in SessionUtil, so that value
        // must be set before this call.
        Map<String, String> params = new HashMap<>();
        params.put("age_id", SessionUtil.getAgeId());
        params.put("getMyData", "1");
        OkHttpPost.ClientPost(params,
                "huhuapi/center/index.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadUserData:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response carries the account password, so only its size is logged
                        L.i("====loadUserData: response length " + response.length());
                        // Parsing is wrapped here so malformed JSON leaves result null, and the
                        // next check then ends the callback quietly without notifying the
                        // listener.
                        HashMap<String, Object> result = null;
                        try {
                            result = JSON.parseObject(
                                    response, new TypeReference<HashMap<String, Object>>() {
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result == null) return;


                        // A missing status is treated as the text "false", so a reply without that
                        // key takes the failure branch below.
                        String status = null == result.get("status") ? "false" : result.get("status").toString();
                        String msg = null == result.get("msg") ? "" : result.get("msg").toString();

                        // Failure is reported for an explicit false status or an empty msg; for
                        // example {"status":true,"msg":""} still yields an "Exception" event,
                        // because there is no profile to parse.
                        if (status.equals("false") || msg.isEmpty()) {
                            _postListener.onCompletion(new TestEvent("Exception"));
                            return;
                        }

                        // The msg value is itself a JSON object string, so it is parsed a second
                        // time to reach the profile fields.
                        HashMap<String, Object> msgResult =
                                JSON.parseObject(msg, new TypeReference<HashMap<String, Object>>() {
                                });

                        // Starts as an empty list so the event at the end still carries a list
                        // object if the try block below fails before reassigning it.
                        ArrayList<HashMap<String, Object>> my = new ArrayList<HashMap<String, Object>>();

                        // Checked with containsKey so a reply without this key leaves the
                        // previously stored VIP url unchanged instead of overwriting it.
                        if (msgResult.containsKey("unicomOperatorUrl")) {
                            SessionUtil.setVipUrl(msgResult.get("unicomOperatorUrl"));
                        }

                        // Every setter runs inside one try; the first exception skips all later
                        // fields, keeps the ones already stored, and still lets the completion
                        // event below fire.
                        try {

                            // The "my" entry is a JSON array string of maps; a missing entry
                            // becomes the empty string before parsing.
                            String myStr = msgResult.get("my") == null ? "" : msgResult.get("my").toString();
                            my = JSON.parseObject(myStr,
                                    new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                    });

                            // Each of the following fields uses the same pattern: a missing key is
                            // stored as the empty string, so SessionUtil always receives a
                            // non-null value.
                            String password = null == msgResult.get("password") ? "" : msgResult.get("password").toString();
                            SessionUtil.setMobilePassword(password);

                            String icon = null == msgResult.get("icon") ? "" : msgResult.get("icon").toString();
                            SessionUtil.setIcon(icon);

                            String giftcardnumber = null == msgResult.get("giftcardnum") ? "" : msgResult.get("giftcardnum").toString();
                            SessionUtil.setTextGiftCardNum(giftcardnumber);

                            String nickname = null == msgResult.get("nickname") ? "" : msgResult.get("nickname").toString();
                            SessionUtil.setNickname(nickname);

                            String sex_id = null == msgResult.get("sex_id") ? "" : msgResult.get("sex_id").toString();
                            SessionUtil.setSex_id(sex_id);

                            String birthday = null == msgResult.get("birthday") ? "" : msgResult.get("birthday").toString();
                            SessionUtil.setBirthday(birthday);

                            String loginMobile = null == msgResult.get("login_mobile") ? "" : msgResult.get("login_mobile").toString();
                            SessionUtil.setLogin_mobile(loginMobile);

                            String coin = null == msgResult.get("coin") ? "" : msgResult.get("coin").toString();
                            SessionUtil.setCoin(coin);

                            String couponCount = null == msgResult.get("coupon_count") ? "" : msgResult.get("coupon_count").toString();
                            SessionUtil.setCoupon_count(couponCount);

                            String vipEndDate = null == msgResult.get("vip_end_date") ? "" : msgResult.get("vip_end_date").toString();
                            SessionUtil.setVIPEndDate(vipEndDate);

                            // Only touched when the key exists, so an older stored VIP level
                            // survives replies that omit it; a present but null value counts as
                            // level 0.
                            if (msgResult.containsKey("myvip")) {
                                String myvip = null == msgResult.get("myvip") ? "0" : msgResult.get("myvip").toString();
                                // A value such as "2" becomes 2; non-numeric text throws
                                // NumberFormatException, which the catch below absorbs, skipping
                                // every field after this one.
                                SessionUtil.setMyVip(Integer.parseInt(myvip));
                            }

                            String wxbind = null == msgResult.get("wxbind") ? "" : msgResult.get("wxbind").toString();
                            // Only the exact text "1" means bound; "0", any other value or a
                            // missing key stores false.
                            SessionUtil.setWxbind(wxbind.equals("1"));

                            // The flag is inverted relative to the server value: "0" stores true,
                            // while "1" or a missing key stores false.
                            boolean newcomergift = null == msgResult.get("newcomergift") ? false : msgResult.get("newcomergift").toString().equals("0");
                            SessionUtil.setNewcomergift(newcomergift);

                            String unread_num = null == msgResult.get("unread_num") ? "" : msgResult.get("unread_num").toString();
                            SessionUtil.setUnread_num(unread_num);

                            String invite_url = null == msgResult.get("invite_url") ? "" : msgResult.get("invite_url").toString();
                            SessionUtil.setInvite_url(invite_url);

                            String hatimage = null == msgResult.get("hatimage") ? "" : msgResult.get("hatimage").toString();
                            // Stored through the generic string setter under the key "hatimage"
                            // rather than a dedicated accessor, so readers must use the same key.
                            SessionUtil.setValueString("hatimage", hatimage);

                            String anchor_url = null == msgResult.get("anchor_url") ? "" : msgResult.get("anchor_url").toString();
                            SessionUtil.setAnchor_url(anchor_url);

                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                        // Sent even when the try block failed part way, carrying the parsed
                        // profile map and the "my" list.
                        _postListener.onCompletion(new TestEvent("Completion", msgResult, my));
                    }
                });
    }

    /**
     * 加载会员信息数据
     *
     * @param _postListener
     */
    public void loadVipData(final AppPostListener _postListener) {
        // Sends no form parameters; the endpoint returns the list without any per-call input.
        OkHttpPost.ClientPost(null,
                "huhuapi/vip/viplist.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadVipData:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadVipData:" + response.toString());
                        // Unlike loadUserData, this parse is not guarded, so a malformed reply
                        // throws out of the callback.
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });

                        // Here the status key must be present; its text "false" ends the call with
                        // an "Exception" event.
                        if (result.get("status").toString().equals("false")) {
                            _postListener.onCompletion(new TestEvent("Exception"));
                            return;
                        }

                        // For this endpoint msg carries a JSON array string of VIP entries rather
                        // than an object.
                        String vipList = null == result.get("msg") ? "" : result.get("msg").toString();
                        ArrayList<HashMap<String, Object>> vipData =
                                JSON.parseObject(vipList, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                });

                        // The share settings arrive as a separate top-level JSON object string
                        // next to msg.
                        String share = null == result.get("share") ? "" : result.get("share").toString();
                        HashMap<String, Object> shareData =
                                JSON.parseObject(share, new TypeReference<HashMap<String, Object>>() {
                                });

                        // vipDetailText and exchangeNote are read without a null default, so if
                        // vipDetailText is missing the exception is caught here and exchangeNote
                        // is not stored either, while the listener is still notified.
                        try {
                            String vplistAd = null == result.get("viplist_ad") ? "" : result.get("viplist_ad").toString();
                            SessionUtil.setVIPListAd(vplistAd);

                            String vipRuleUrl = result.get("vipDetailText").toString();
                            SessionUtil.setVIPRuleUrl(vipRuleUrl);

                            String exchangeNote = result.get("exchangeNote").toString();
                            SessionUtil.setExchangeNote(exchangeNote);
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                        // The event carries the VIP list first and the share map second, matching
                        // the order callers read them.
                        _postListener.onCompletion(new TestEvent("Completion", vipData, shareData));
                    }
                });
    }

    /**
     * 更新用户信息
     *
     * @param params
     * @param _postListener
     */
    public void upDateUserData(final Map<String, String> params, final AppPostListener _postListener) {
        // The caller supplies the changed fields as form parameters; this method adds nothing to
        // them.
        OkHttpPost.ClientPost(params,
                "huhuapi/center/modifyUser.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response carries the account password, so only its size is logged
                        L.i("====updateUserData: response length " + response.length());
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });
                        // On failure the server text is shown to the user and also passed to
                        // onException, so callers should not show it again.
                        if (result.get("status").toString().equals("false")) {
                            String msg = null == result.get("msg") ? "" : result.get("msg").toString();
                            T.showShort(context, msg);
                            _postListener.onException(msg);
                            return;
                        }

                        // On success msg holds the updated profile as a JSON object string, parsed
                        // to refresh the session copy.
                        HashMap<String, Object> msgResult =
                                JSON.parseObject(result.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                                });

                        try {
                            // Same missing-becomes-empty pattern as in loadUserData, but only for
                            // the subset of fields this endpoint returns.
                            String password = null == msgResult.get("password") ? "" : msgResult.get("password").toString();
                            SessionUtil.setMobilePassword(password);

                            String icon = null == msgResult.get("icon") ? "" : msgResult.get("icon").toString();
                            SessionUtil.setIcon(icon);

                            String nickname = null == msgResult.get("nickname") ? "" : msgResult.get("nickname").toString();
                            SessionUtil.setNickname(nickname);

                            String sex_id = null == msgResult.get("sex_id") ? "" : msgResult.get("sex_id").toString();
                            SessionUtil.setSex_id(sex_id);

                            String birthday = null == msgResult.get("birthday") ? "" : msgResult.get("birthday").toString();
                            SessionUtil.setBirthday(birthday);

                            String loginMobile = null == msgResult.get("login_mobile") ? "" : msgResult.get("login_mobile").toString();
                            SessionUtil.setLogin_mobile(loginMobile);

                            String coin = null == msgResult.get("coin") ? "" : msgResult.get("coin").toString();
                            SessionUtil.setCoin(coin);

                            String couponCount = null == msgResult.get("coupon_count") ? "" : msgResult.get("coupon_count").toString();
                            SessionUtil.setCoupon_count(couponCount);

                            // The openid is taken from the top-level reply, not from the nested
                            // msg object.
                            SessionUtil.setOpenid(null == result.get("openid") ? "" : result.get("openid").toString());

                            String wxbind = null == msgResult.get("wxbind") ? "" : msgResult.get("wxbind").toString();
                            // Only the text "1" stores a bound state; anything else stores false.
                            SessionUtil.setWxbind(wxbind.equals("1"));
                            T.showShort(context,"修改成功");
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                        // Completion fires even if storing failed part way, with the parsed
                        // profile as payload.
                        _postListener.onCompletion(new TestEvent("Completion", msgResult));
                    }
                });
    }

    /**
     * 绑定手机号码
     *
     * @param _mobile
     * @param _validate_code
     * @param _postListener
     */
    public void bindingMobile(String _mobile, String _validate_code, String issave, final AppPostListener _postListener) {
        // The phone number, the verification code and the issave flag are sent as given; no
        // validation happens on this side.
        Map<String, String> params = new HashMap<>();
        params.put("login_mobile", _mobile);
        params.put("verify", _validate_code);
        params.put("issave", issave);
        OkHttpPost.ClientPost(params,
                "huhuapi/center/bindMobile.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("====bindingMobile:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====bindingMobile:" + response.toString());
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });
                        // A false status shows the server text and forwards it to onException,
                        // ending the call.
                        if (result.get("status").toString().equals("false")) {
                            T.showShort(context, result.get("msg").toString());
                            _postListener.onException(result.get("msg").toString());
                            return;
                        }
                        // msg is parsed into a map for the event, while the same raw JSON string
                        // is stored whole through setUserAccountMap.
                        HashMap<String, Object> msg = JSON.parseObject(result.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                        SessionUtil.setUserAccountMap(result.get("msg").toString());
                        // Shown before the listener runs, so the confirmation appears even if the
                        // caller then does nothing.
                        T.showShort(context, "手机号绑定成功");
                        _postListener.onCompletion(new TestEvent("Completion", msg));
                    }
                });
    }

    /**
     * 解绑手机号码
     *
     * @param _postListener
     */
    public void unbindMobile(final AppPostListener _postListener) {
        OkHttpPost.ClientPost(null,
                "huhuapi/center/unbindMobile.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("====bindingMobile:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====bindingMobile:" + response.toString());
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });

                        // A missing msg becomes the empty string so the message shown next is
                        // never null.
                        String msg = null == result.get("msg") ? "" : result.get("msg").toString();

                        // The server message is shown for both success and failure, before the
                        // status is examined.
                        T.showShort(context, msg);

                        // Only the exact text "true" continues; "false" or any other value returns
                        // without calling the listener.
                        if (!result.get("status").toString().equals("true")) {
                            return;
                        }
                        // Success carries no payload; callers only learn that the unbind went
                        // through.
                        _postListener.onCompletion(new TestEvent("Completion", null));
                    }
                });
    }

    /**
     * 解绑微信
     *
     * @param _postListener
     */
    public void unbindWechat(final AppPostListener _postListener) {
        // Posts no parameters; the server acts on the current session's account.
        OkHttpPost.ClientPost(null,
                "huhuapi/center/unbindWechat.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("====bindingMobile:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====bindingMobile:" + response.toString());
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });

                        // The message defaults to empty text and is displayed whatever the
                        // outcome.
                        String msg = null == result.get("msg") ? "" : result.get("msg").toString();
                        T.showShort(context, msg);

                        // Any status other than the exact text "true" ends the call here with no
                        // listener callback.
                        if (!result.get("status").toString().equals("true")) {
                            return;
                        }
                        // A null payload marks success; nothing is stored in SessionUtil by this
                        // method.
                        _postListener.onCompletion(new TestEvent("Completion", null));
                    }
                });
    }

    /**
     * 绑定微信
     *
     * @param params
     * @param _postListener
     */
    public void bingWechat(final Map<String, String> params, final AppPostListener _postListener) {
        // The caller builds the binding parameters; they are forwarded unchanged.
        OkHttpPost.ClientPost(params,
                "huhuapi/center/bindWechat.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e("====bindWechat:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====bindWechat:" + response.toString());
                        HashMap<String, Object> result = JSON.parseObject(
                                response, new TypeReference<HashMap<String, Object>>() {
                                });
                        // On failure a BindWechatFailDialog is shown with a click listener that
                        // does nothing, then the server text goes to onException.
                        if (result.get("status").toString().equals("false")) {
                            new BindWechatFailDialog(new BindWechatFailDialog.SelectDialogWhiteDialogListener() {
                                @Override
                                public void onClick(int dialog) {

                                }
                            }).showTsDialog();

                            _postListener.onException(result.get("msg").toString());
                            return;
                        }
                        // The nested msg object is parsed for the event, and its raw string is
                        // also stored as the account map below.
                        HashMap<String, Object> msg = JSON.parseObject(result.get("msg").toString(),
                                new TypeReference<HashMap<String, Object>>() {
                                });

                        try {
                            SessionUtil.setUserAccountMap(result.get("msg").toString());
                            // A missing wxbind is treated as "0", so the bound flag and openid are
                            // only written when the server reports exactly "1".
                            String wxbind = null == msg.get("wxbind") ? "0" : msg.get("wxbind").toString();
                            if (wxbind.equals("1")) {
                                T.showShort(context, "绑定微信成功");
                                SessionUtil.setWxbind(wxbind.equals("1"));
                                // The openid comes from the top-level reply; if it is absent the
                                // exception is caught and the event is still sent.
                                SessionUtil.setOpenid(result.get("openid").toString());
                            }
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                        // Sent whether or not wxbind was "1", so callers must read the payload to
                        // know the final binding state.
                        _postListener.onCompletion(new TestEvent("Completion", msg));
                    }
                });
    }

    /**
     * 更新用户的头像
     *
     * @param _image
     * @param _postListener
     */
    public void upDateUserIcon(File _image, final AppPostListener _postListener) {
        // The image file is uploaded by ClientPostFile instead of the form-post helper used by the
        // other methods.
        OkHttpPost.ClientPostFile("huhuapi/files/upload_image.html", _image, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.i("====upDateUserIcon:" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                L.i("====upDateUserIcon:" + response.toString());

                HashMap<String, Object> result = JSON.parseObject(
                        response, new TypeReference<HashMap<String, Object>>() {
                        });

                // A false status returns without calling the listener, so callers get no event for
                // a rejected upload.
                if (result.get("status").toString().equals("false")) {
                    return;
                }
                HashMap<String, Object> msg = JSON.parseObject(
                        result.get("msg").toString(), new TypeReference<HashMap<String, Object>>() {
                        });
                // Tagged "upDateUserIcon" rather than "Completion", and carries both the parsed
                // map and the raw msg string so callers can store either form.
                _postListener.onCompletion(new TestEvent("upDateUserIcon", msg, result.get("msg").toString()));
            }
        });
    }

    /**
     * 获取反馈记录
     *
     * @param _postListener
     */
    public void loadFeedBackRecord(final AppPostListener _postListener) {
        // Requests all feedback records of the current session; no parameters are sent.
        OkHttpPost.ClientPost(null,
                "huhuapi/helper/getFeedback.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====loadFeedBackRecord:" + e.toString());
                        // Network errors go to onException with the exception's message text.
                        _postListener.onException(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====loadFeedBackRecord:" + response.toString());

                        Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                        });

                        // A false status only shows the server message; the listener gets no
                        // callback on this branch.
                        if (data.get("status").toString().equals("false")) {
                            T.showShort(context, data.get("msg").toString());
                        } else {
                            String msg = data.get("msg").toString();
                            // An empty msg or the literal "[]" counts as no records; for example a
                            // msg of "[]" yields a Completion event with a null payload instead of
                            // an empty list.
                            if (null != msg && !TextUtils.isEmpty(msg) && !msg.equals("[]")) {
                                ArrayList<HashMap<String, Object>> msgData = JSON.parseObject(msg, new TypeReference<ArrayList<HashMap<String, Object>>>() {
                                });
                                _postListener.onCompletion(new TestEvent("Completion", msgData));
                            } else {
                                _postListener.onCompletion(new TestEvent("Completion", null));
                            }
                        }
                    }
                });
    }

    /**
     * 反馈置为已读
     *
     * @param _id
     * @param _postListener
     */
    public void feedBackRead(String _id, final AppPostListener _postListener) {
        Map<String, String> params = new HashMap<>();
        // The record id is sent as feedback_id exactly as passed in.
        params.put("feedback_id", _id);
        OkHttpPost.ClientPost(params, "huhuapi/helper/setIsReadFeedback.html"
                , new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====feedBackRead:" + e.toString());
                        _postListener.onException(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====feedBackRead:" + response.toString());

                        Map<String, Object> data = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                        });

                        // Only failure gets a reaction, by showing the server text; success
                        // produces no listener callback.
                        if (data.get("status").toString().equals("false")) {
                            T.showShort(context, data.get("msg").toString());
                        }
                    }
                });
    }


    /**
     * 获取新人专区推荐
     *
     * @param _postListener
     */
    public void getNewUserPrefecture(final AppPostListener _postListener) {
        OkHttpPost.ClientPost(null,
                "huhuapi/Information/prefecture.html", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.i("====prefecture：" + e.toString());
                        // Network errors report the fixed text "prefecture" so callers can tell
                        // which request failed.
                        _postListener.onException("prefecture");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        L.i("====prefecture：" + response);
                        // The whole chain of parsing runs in one try, so a missing level or
                        // malformed JSON is logged and the listener is not called.
                        try {
                            Map<String, Object> result = JSON.parseObject(response, new TypeReference<HashMap<String, Object>>() {
                            });

                            if (result.get("status").toString().equals("false")) {
                                return;
                            }

                            // The payload is nested two levels deep: the data object string holds
                            // a prefecture object string, each parsed in turn.
                            Map<String, Object> data2 = JSON.parseObject(result.get("data").toString(), new TypeReference<HashMap<String, Object>>() {
                            });

                            Map<String, Object> result2 = JSON.parseObject(data2.get("prefecture").toString(), new TypeReference<HashMap<String, Object>>() {
                            });
                            // The event is tagged "prefecture" and carries only the innermost map.
                            _postListener.onCompletion(new TestEvent("prefecture", result2));

                        } catch (Exception e) {
                           L.e(e.getMessage());
                        }
                    }
                });
    }
}
