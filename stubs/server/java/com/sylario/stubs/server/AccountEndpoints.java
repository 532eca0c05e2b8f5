/*
 * Part of the server stand-in: start-up, login codes, logins and sessions, the profile and its
 * bindings, feedback and the start-up popups.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.sylario.stubs.server.StubServer.NOT_SIGNED_IN;
import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.list;
import static com.sylario.stubs.server.StubServer.ok;
import static com.sylario.stubs.server.StubServer.on;
import static com.sylario.stubs.server.StubServer.section;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        on("huhuapi/Newstartup/memberStartUp", r -> ok(startUp(r.user())));
        on("Gapi/Member/checkUuidIsLogin", r -> {
            boolean signedIn = r.user() != null;
            JSONObject msg = new JSONObject(true);
            msg.put("uuidislogin", signedIn ? "1" : "0");
            msg.put("uuidisloginmsg", signedIn ? "" : "登录已失效，请重新登录");
            return ok(msg);
        });
        on("huhuapi/startup/sendSms", r -> {
            if (!isMobile(r.get("login_mobile"))) return fail("请输入正确的手机号码");
            JSONObject answer = sendCode(r, "验证码已发送");
            answer.put("issend", "1");
            return answer;
        });
        on("huhuapi/Startup/sendCall", r -> sendCode(r, "语音验证码已发送，请注意接听"));
        on("huhuapi/NewStartup/mobileLogin", AccountEndpoints::mobileLogin);
        on("huhuapi/NewStartup/wechatLogin", r -> accountLogin(r, "wx", r.get("openid", r.get("unionid")), r.get("headimgurl", r.get("icon")), "微信授权失败"));
        on("huhuapi/Newstartup/huaweiLogin", r -> accountLogin(r, "huawei", r.get("openid"), r.get("icon"), "华为帐号授权失败"));
        on("huhuapi/Newstartup/memberLogout", r -> {
            StubServer.closeSession(r.get("sign"));
            return ok("退出成功");
        });
        on("huhuapi/center/index", r -> ok(center(r.user())));
        on("huhuapi/center/modifyUser", AccountEndpoints::modifyUser);
        on("huhuapi/center/bindMobile", AccountEndpoints::bindMobile);
        on("huhuapi/center/unbindMobile", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (user.mobile.isEmpty()) return fail("尚未绑定手机号");
            if (user.wxOpenid.isEmpty() && user.huaweiOpenid.isEmpty()) return fail("手机号是唯一的登录方式，请先绑定微信");
            user.mobile = "";
            user.password = "";
            return ok("解绑成功");
        });
        on("huhuapi/center/bindWechat", AccountEndpoints::bindWechat);
        on("huhuapi/center/unbindWechat", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (user.wxOpenid.isEmpty()) return fail("尚未绑定微信");
            if (user.mobile.isEmpty() && user.huaweiOpenid.isEmpty()) return fail("微信是唯一的登录方式，请先绑定手机号");
            user.wxOpenid = "";
            user.wxUnionid = "";
            return ok("解绑成功");
        });
        on("huhuapi/files/upload_image", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (r.files.isEmpty()) return fail("请选择图片");
            JSONObject msg = new JSONObject(true);
            msg.put("file_url", CommunityEndpoints.storeUpload(r, "image"));
            return ok(msg);
        });
        on("huhuapi/helper/getFeedback", r -> {
            User user = r.user();
            JSONArray items = new JSONArray();
            if (user != null) for (JSONObject item : user.feedback) items.add(copy(item));
            return ok(items.isEmpty() ? "[]" : items);
        });
        on("huhuapi/helper/setIsReadFeedback", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            for (JSONObject item : user.feedback) {
                if (item.getString("id").equals(r.get("feedback_id"))) {
                    item.put("is_read", "1");
                    return ok("ok");
                }
            }
            return fail("反馈不存在");
        });
        on("huhuapi/Startup/getPopupnew", r -> {
            User user = r.user();
            JSONObject msg = new JSONObject(true);
            msg.put("upgrade", copy(section("upgrade")));
            // The big gift is for newcomers: devices not signed in and users who have not taken it.
            msg.put("bigGift", user == null || "0".equals(user.newcomerGift) ? copy(section("bigGift")) : "[]");
            return ok(msg);
        });
        // VIP is only ever granted by a test's own call, so there is no present to take.
        on("huhuapi/startUP/getPresentSetup", r -> ok("暂无可领取的礼包"));
        on("huhuapi/startup/savePresent", r -> fail("暂无可领取的礼包"));
        on("huhuapi/Newstartup/saveNewcomergift", r -> fail("暂无可领取的礼包"));
        on("huhuapi/Newstartup/getVipDate", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject msg = new JSONObject(true);
            msg.put("vip_end_date", user.vipEndDate);
            msg.put("myvip", user.myvip());
            return ok(msg);
        });
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** Issues a login code to the mobile (login_mobile), as a text or a voice call brings it. */
    private static JSONObject sendCode(StubServer.Request r, String sent) {
        if (!isMobile(r.get("login_mobile"))) return fail("请输入正确的手机号码");
        StubServer.issueCode(r.get("login_mobile"));
        return ok(sent);
    }

    /**
     * A login by a WeChat ("wx") or Huawei ("huawei") account: the user it belongs to, or a new
     * user with the account's name and picture.
     */
    private static Object accountLogin(StubServer.Request r, String provider, String openid, String icon, String refused) {
        if (openid.isEmpty()) return fail(refused);
        User user = StubServer.userByOpenid(provider, openid);
        boolean isNew = user == null;
        if (isNew) {
            user = StubServer.newUser();
            if (provider.equals("wx")) {
                user.wxOpenid = openid;
                user.wxUnionid = r.get("unionid");
            } else {
                user.huaweiOpenid = openid;
            }
            user.nickname = r.get("nickname");
            user.icon = icon;
        }
        return ok(login(user, isNew));
    }

    /** The start-up settings, with the user's VIP state and WeChat binding. */
    static JSONObject startUp(User user) {
        JSONObject msg = copy(section("start"));
        JSONObject settings = section("settings");
        for (String key : new String[]{"hhxb_name", "play_minutes", "check_push_on", "is_vip_invite_on", "play_next", "youzanurl"}) {
            msg.put(key, settings.getString(key));
        }
        msg.put("vip_end_date", user == null ? "" : user.vipEndDate);
        msg.put("myvip", user == null ? "0" : user.myvip());
        msg.put("wxbind", user == null ? "0" : user.wxbind());
        msg.put("anchor_data", "[]");
        return msg;
    }

    /** Code login when a code is given, password login (the app sends the SHA of it) otherwise. */
    private static Object mobileLogin(StubServer.Request r) {
        String mobile = r.get("login_mobile").trim();
        if (!isMobile(mobile)) return fail("请输入正确的手机号码");
        User user = StubServer.userByMobile(mobile);
        boolean isNew = false;
        if (!r.get("verify").isEmpty()) {
            if (!StubServer.useCode(mobile, r.get("verify").trim())) return fail("验证码错误，请重新输入！");
            if (user == null) {
                user = StubServer.newUser();
                user.mobile = mobile;
                isNew = true;
            }
        } else {
            if (user == null || user.password.isEmpty() || !user.password.equals(r.get("password"))) return fail("手机号或密码错误");
        }
        return ok(login(user, isNew));
    }

    /** Opens a session and answers what the logins store: sign, is_set (profile), anchor_data, myvip. */
    static JSONObject login(User user, boolean isNew) {
        JSONObject msg = new JSONObject(true);
        msg.put("sign", StubServer.openSession(user));
        msg.put("is_set", user.profile());
        JSONObject anchor = new JSONObject(true);
        anchor.put("anchor_id", "");
        msg.put("anchor_data", anchor);
        msg.put("myvip", user.myvip());
        msg.put("is_new", isNew ? "1" : "0");
        msg.put("is_get_vip", "0");
        msg.put("is_fission_new", "0");
        msg.put("is_get_egg", "0");
        msg.put("password", user.password);
        return msg;
    }

    /** The "my" page: the profile when signed in, and the grid (with its counts) either way. */
    static JSONObject center(User user) {
        JSONObject settings = section("settings");
        JSONObject msg = new JSONObject(true);
        JSONArray grid = new JSONArray();
        for (Object o : list("my_grid")) {
            JSONObject item = copy((JSONObject) o);
            String count = item.getString("count");
            item.remove("count");
            int n = user == null ? 0 : count.equals("coupons") ? ShopEndpoints.usableCoupons(user).size()
                    : count.equals("giftcards") ? ShopEndpoints.giftCards(user, "1").size()
                    : count.equals("orders") ? user.orders.size()
                    : count.equals("feedback") ? user.feedback.size() : 0;
            item.put("num", n > 0 ? String.valueOf(n) : "");
            grid.add(item);
        }
        msg.put("my", grid);
        msg.put("unicomOperatorUrl", settings.getString("unicomOperatorUrl"));
        msg.put("zeroBuyImage", settings.getString("zeroBuyImage"));
        msg.put("zeroBuyImageRatio", settings.getString("zeroBuyImageRatio"));
        msg.put("invite_url", settings.getString("invite_url"));
        msg.put("hatimage", settings.getString("hatimage"));
        msg.put("anchor_url", settings.getString("anchor_url"));
        if (user != null) {
            msg.putAll(profileFields(user));
            msg.put("giftcardnum", String.valueOf(ShopEndpoints.giftCards(user, "1").size()));
            msg.put("vip_end_date", user.vipEndDate);
            msg.put("myvip", user.myvip());
            msg.put("newcomergift", user.newcomerGift);
            msg.put("unread_num", String.valueOf(unreadFeedback(user)));
        }
        return msg;
    }

    static JSONObject profileFields(User user) {
        JSONObject map = new JSONObject(true);
        map.put("sso_id", user.ssoId);
        map.put("password", user.password);
        map.put("icon", user.icon);
        map.put("nickname", user.nickname);
        map.put("sex_id", user.sexId);
        map.put("birthday", user.birthday);
        map.put("login_mobile", user.mobile);
        map.put("coin", "0");
        map.put("coupon_count", String.valueOf(ShopEndpoints.usableCoupons(user).size()));
        map.put("wxbind", user.wxbind());
        return map;
    }

    private static int unreadFeedback(User user) {
        int unread = 0;
        for (JSONObject item : user.feedback) if (!"1".equals(item.getString("is_read"))) unread++;
        return unread;
    }

    /** Changes the fields sent (nickname, icon, sex_id, birthday, password) and answers the profile. */
    private static Object modifyUser(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        if (r.fields.containsKey("nickname")) {
            if (r.get("nickname").trim().isEmpty()) return fail("昵称不能为空");
            user.nickname = r.get("nickname").trim();
        }
        if (r.fields.containsKey("icon")) user.icon = r.get("icon");
        if (r.fields.containsKey("sex_id")) user.sexId = r.get("sex_id");
        if (r.fields.containsKey("birthday")) {
            if (!r.get("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return fail("生日格式不正确");
            user.birthday = r.get("birthday");
        }
        if (r.fields.containsKey("password")) user.password = r.get("password");
        JSONObject answer = ok(profileFields(user));
        answer.put("openid", user.wxOpenid);
        return answer;
    }

    /**
     * Binds the mobile the code was sent to. When another account holds it, issave "0" answers
     * both accounts for the merge screen (login_mobile empty) and issave "1" merges that account
     * into this one.
     */
    private static Object bindMobile(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        String mobile = r.get("login_mobile").trim();
        if (!isMobile(mobile)) return fail("请输入正确的手机号码");
        String issued = StubServer.codesByMobile.get(mobile);
        if (issued == null || !issued.equals(r.get("verify").trim())) return fail("验证码错误，请重新输入！");
        User holder = StubServer.userByMobile(mobile);
        if (holder != null && holder != user) {
            if (!"1".equals(r.get("issave"))) return ok(mergeChoice(user, holder, "mobile"));
            merge(holder, user);
        }
        StubServer.useCode(mobile, issued);
        user.mobile = mobile;
        JSONObject msg = profileFields(user);
        msg.put("mobile", mobile);
        return ok(msg);
    }

    private static Object bindWechat(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        String openid = r.get("openid", r.get("unionid"));
        if (openid.isEmpty()) return fail("微信授权失败");
        User holder = StubServer.userByOpenid("wx", openid);
        if (holder != null && holder != user) {
            if (!"1".equals(r.get("issave"))) {
                JSONObject msg = mergeChoice(user, holder, "wechat");
                msg.put("wxbind", "0");
                return ok(msg);
            }
            merge(holder, user);
        }
        user.wxOpenid = openid;
        user.wxUnionid = r.get("unionid");
        JSONObject answer = ok(profileFields(user));
        answer.put("openid", openid);
        return answer;
    }

    /** What the merge screen lists: the other account ("data"), this one and the one it would become. */
    private static JSONObject mergeChoice(User user, User holder, String by) {
        JSONObject msg = new JSONObject(true);
        msg.put("login_mobile", "");
        JSONArray data = new JSONArray();
        data.add(accountSummary(holder));
        msg.put("data", data);
        msg.put("currentdata", accountSummary(user));
        JSONObject merged = accountSummary(user);
        merged.put("vip_end_date", later(user.vipEndDate, holder.vipEndDate));
        merged.put("vipday", String.valueOf(vipDaysLeft(merged.getString("vip_end_date"))));
        merged.put("score", String.valueOf(user.score + holder.score));
        merged.getJSONArray("vipCateList").addAll(accountSummary(holder).getJSONArray("vipCateList"));
        msg.put("binddata", merged);
        msg.put("rule", StubServer.baseUrl() + "index/helper/index.html");
        msg.put("ratio", "1");
        msg.put("by", by);
        return msg;
    }

    private static JSONObject accountSummary(User user) {
        JSONObject map = new JSONObject(true);
        map.put("sso_id", user.ssoId);
        map.put("nickname", user.nickname);
        map.put("icon", user.icon);
        map.put("mobile", user.mobile);
        map.put("score", String.valueOf(user.score));
        map.put("coin", "0");
        map.put("vip_end_date", user.vipEndDate);
        map.put("vipday", String.valueOf(vipDaysLeft(user.vipEndDate)));
        JSONArray cates = new JSONArray();
        for (String cateId : user.boughtCates) {
            JSONObject album = CatalogueEndpoints.album(cateId);
            JSONObject cate = new JSONObject(true);
            cate.put("catename", album == null ? cateId : album.getString("name"));
            cates.add(cate);
        }
        map.put("vipCateList", cates);
        return map;
    }

    /** Days from today to the VIP end date, 0 when none or past. */
    private static long vipDaysLeft(String vipEndDate) {
        return vipEndDate.isEmpty() ? 0 : Math.max(0, StubServer.daysBetween(StubServer.today(), vipEndDate) + 1);
    }

    /** Moves the other account's entitlements and records into this one; the other loses its logins. */
    private static void merge(User from, User into) {
        into.boughtCates.addAll(from.boughtCates);
        into.sharedCates.addAll(from.sharedCates);
        into.vipEndDate = later(into.vipEndDate, from.vipEndDate);
        into.coupons.addAll(from.coupons);
        into.giftCards.addAll(from.giftCards);
        into.orders.addAll(from.orders);
        into.eggs += from.eggs;
        into.score += from.score;
        from.score = 0;
        if (into.wxOpenid.isEmpty()) {
            into.wxOpenid = from.wxOpenid;
            into.wxUnionid = from.wxUnionid;
        }
        from.mobile = "";
        from.wxOpenid = "";
        from.wxUnionid = "";
        from.boughtCates.clear();
        from.coupons.clear();
        from.giftCards.clear();
        from.orders.clear();
        from.vipEndDate = "";
    }

    private static String later(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
