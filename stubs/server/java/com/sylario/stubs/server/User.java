/*
 * Part of the server stand-in: one account as the stand-in keeps it in memory.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** An account: its profile, entitlements and the records it owns. */
final class User {
    final String ssoId;
    String mobile = "";
    String password = "";
    String nickname = "";
    String icon = "";
    String sexId = "0";
    String birthday = "";
    String wxOpenid = "";
    String wxUnionid = "";
    String huaweiOpenid = "";
    /** yyyy-MM-dd, or "" when never VIP. */
    String vipEndDate = "";
    /** Set once the new-user gift has been taken ("1"). */
    String newcomerGift = "0";
    int eggs;
    int listenCount;
    /** The day (yyyy-MM-dd) the listening egg was last given. */
    String eggDay = "";
    boolean rated;
    /** Sign-in points, the last day signed in and the run of days. */
    int score;
    String signDay = "";
    int streak;
    /** Red-packet balance, in yuan. */
    BigDecimal balance = BigDecimal.ZERO;

    final Set<String> boughtCates = new LinkedHashSet<>();
    final Set<String> sharedCates = new LinkedHashSet<>();
    final List<JSONObject> favourites = new ArrayList<>();
    final List<JSONObject> coupons = new ArrayList<>();
    final List<JSONObject> giftCards = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> vipGains = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> giftsSent = new ArrayList<>();
    final List<JSONObject> reds = new ArrayList<>();
    final List<JSONObject> scoreRecords = new ArrayList<>();
    final Set<String> newcomerSignDays = new LinkedHashSet<>();
    /** Interactive lesson progress by story id: video seen, answers given, points reviewed. */
    final Map<String, JSONObject> lessons = new HashMap<>();

    User(String ssoId) {
        this.ssoId = ssoId;
    }

    /** VIP while the end date is today or later. */
    boolean isVip() {
        return !vipEndDate.isEmpty() && vipEndDate.compareTo(StubServer.today()) >= 0;
    }

    String myvip() {
        return isVip() ? "1" : "0";
    }

    String wxbind() {
        return wxOpenid.isEmpty() ? "0" : "1";
    }

    /** The profile block the logins answer under "is_set". */
    JSONObject profile() {
        JSONObject map = new JSONObject(true);
        map.put("openid", wxOpenid);
        map.put("wxbind", wxbind());
        map.put("newcomergift", newcomerGift);
        map.put("icon", icon);
        map.put("nickname", nickname);
        map.put("sex_id", sexId);
        map.put("birthday", birthday);
        map.put("mobile", mobile);
        map.put("vip_end_date", vipEndDate);
        return map;
    }
}
