/*
 * Part of the server stand-in: the endpoints of the models ShareModel (share cards and share
 * records), SignInModel (daily points sign-in, new-user sign-in and rewards), SpellOrderModel (group
 * buy state) and ShopedModel (the user's album orders).
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.sylario.stubs.server.StubServer.NOT_SIGNED_IN;
import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.find;
import static com.sylario.stubs.server.StubServer.ok;
import static com.sylario.stubs.server.StubServer.on;
import static com.sylario.stubs.server.StubServer.section;

final class ShareSignInOrderEndpoints {

    private ShareSignInOrderEndpoints() {
    }

    static void register() {
        registerShare();
        registerSignIn();
        on("huhushare/Groupbuy/checkGroupbuy", ShareSignInOrderEndpoints::checkGroupbuy);
        on("huhuapi/center/shopedProgram", ShareSignInOrderEndpoints::shopedProgram);
    }

    // ---------------------------------------------------------------- share

    private static void registerShare() {
        on("huhushare/Share/getShareInfo", r -> {
            JSONObject record = find("share_records", "activity_id", r.get("share_id"));
            return record == null ? fail("分享活动不存在") : ok(copy(record));
        });
        on("huhuapi/center/getMallSetupByMp", r -> {
            JSONObject mall = find("mini_programs", "mp", r.get("mp"));
            return mall == null ? fail("小程序不存在") : ok(copy(mall));
        });
        on("huhushare/Share/getWXMiniShareInfo", r -> ok(copy(section("wx_mini_share"))));
        // The share card of one item: a story, album or anchor (by id), else the app's own card.
        on("huhushare/Share/getMpSharePicture", r -> {
            String id = r.get("id");
            JSONObject card = copy(section("share_card"));
            JSONObject story = CatalogueEndpoints.story(id);
            JSONObject album = CatalogueEndpoints.album(id);
            JSONObject anchor = find("anchors", "anchor_id", id);
            if (story != null) {
                JSONObject storyAlbum = CatalogueEndpoints.album(story.getString("cate_id"));
                card.put("name", story.getString("title"));
                card.put("detail", "来自专辑《" + storyAlbum.getString("name") + "》");
                card.put("image", CatalogueEndpoints.albumImage(storyAlbum));
            } else if (album != null) {
                card.put("name", album.getString("name"));
                card.put("detail", album.getString("introduction"));
                card.put("image", CatalogueEndpoints.albumImage(album));
            } else if (anchor != null) {
                card.put("name", anchor.getString("anchor_name"));
                card.put("detail", anchor.getString("introduction"));
                card.put("image", anchor.getString("anchor_icon"));
            }
            card.put("type", r.get("type", card.getString("type")));
            card.put("picture_id", id.isEmpty() ? card.getString("picture_id") : id);
            card.put("channel_id", r.get("channel_id", card.getString("channel_id")));
            return ok(card);
        });
    }

    // ---------------------------------------------------------------- sign-in

    private static void registerSignIn() {
        on("huhuapi/Sign/index", r -> {
            User user = r.user();
            return user == null ? fail(NOT_SIGNED_IN) : ok(signInState(user));
        });
        on("huhuapi/Sign/signIn", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            String today = StubServer.today();
            if (today.equals(user.signDay)) return fail("今天已经签到过了");
            user.streak = StubServer.plusDays(today, -1).equals(user.signDay) ? user.streak + 1 : 1;
            user.signDay = today;
            JSONObject config = section("signin");
            JSONArray scores = config.getJSONArray("scores");
            int give = scores.getIntValue(Math.min(user.streak, scores.size()) - 1);
            int extra = user.streak % 7 == 0 ? config.getIntValue("week_bonus") : 0;
            user.score += give + extra;
            addScoreRecord(user, "每日签到", give);
            if (extra > 0) addScoreRecord(user, "连续签到七天奖励", extra);
            JSONObject msg = signInState(user);
            msg.put("give_score", String.valueOf(give));
            msg.put("extra_score", String.valueOf(extra));
            return ok(msg);
        });
        on("huhuapi/Sign/newcomerInfo", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject config = section("signin");
            JSONObject msg = new JSONObject(true);
            msg.put("is_today_sign", user.newcomerSignDays.contains(StubServer.today()) ? "true" : "false");
            msg.put("sign_count", String.valueOf(user.newcomerSignDays.size()));
            msg.put("is_show_vip", user.isVip() ? "false" : "true");
            // The VIP rewards are never given here (VIP comes only from a test's setVip).
            msg.put("is_get_newcomerinvite_vip", "false");
            msg.put("is_set_newcomerinvite", "false");
            msg.put("newcomerinvite_tip", config.getString("newcomerinvite_tip"));
            msg.put("sex_tip", config.getString("sex_tip"));
            msg.put("mobile_tip", config.getString("mobile_tip"));
            msg.put("is_get_sex_vip", "false");
            msg.put("is_set_sex", "0".equals(user.sexId) || user.sexId.isEmpty() ? "false" : "true");
            msg.put("is_get_mobile_vip", "false");
            msg.put("is_set_mobile", user.mobile.isEmpty() ? "false" : "true");
            return ok(msg);
        });
        on("huhuapi/Sign/newcomerSign", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (user.newcomerSignDays.size() >= section("signin").getIntValue("newcomer_days")) return fail("新人签到已完成");
            if (!user.newcomerSignDays.add(StubServer.today())) return fail("今天已经签到过了");
            JSONObject msg = new JSONObject(true);
            msg.put("is_get_vip", "false");
            msg.put("vip_day", "0");
            msg.put("sign_count", String.valueOf(user.newcomerSignDays.size()));
            return ok(msg);
        });
        on("huhuapi/Sign/getSexVip", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            return "0".equals(user.sexId) || user.sexId.isEmpty() ? fail("请先设置宝宝性别") : fail(NO_VIP_REWARD);
        });
        on("huhuapi/Sign/getMobileVip", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            return user.mobile.isEmpty() ? fail("请先绑定手机号") : fail(NO_VIP_REWARD);
        });
        on("huhuapi/Sign/getNewcomergiftVip", r -> r.user() == null ? fail(NOT_SIGNED_IN) : fail("请先邀请好友"));
        on("huhuapi/Sign/scoreList", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray items = new JSONArray();
            for (JSONObject record : user.scoreRecords) items.add(copy(record));
            return ok(CatalogueEndpoints.page(items, r.page()));
        });
    }

    static final String NO_VIP_REWARD = "VIP奖励暂未开放领取";

    /** score, check_in ("1" signed today) and check_day (the streak, 0 once a day is missed). */
    private static JSONObject signInState(User user) {
        String today = StubServer.today();
        boolean going = today.equals(user.signDay) || StubServer.plusDays(today, -1).equals(user.signDay);
        JSONObject msg = new JSONObject(true);
        msg.put("score", String.valueOf(user.score));
        msg.put("check_in", today.equals(user.signDay) ? "1" : "0");
        msg.put("check_day", String.valueOf(going ? user.streak : 0));
        return msg;
    }

    private static void addScoreRecord(User user, String content, int score) {
        JSONObject record = new JSONObject(true);
        record.put("content", content);
        record.put("score", "+" + score);
        record.put("update_time", StubServer.now());
        user.scoreRecords.add(0, record);
    }

    // ---------------------------------------------------------------- group buy and orders

    /**
     * "0" free or bought; "3" a group-buy album not bought and in no group: it may be bought or a
     * group opened (StoryActivity and PayStoryDialog go on to the purchase only on "3"); "1" an
     * album without group buy; "2" would be a group joined and not yet complete (no group is ever
     * joined here, as a group opens only once its price is paid).
     */
    private static Object checkGroupbuy(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
        if (album == null) return fail("专辑不存在");
        boolean open = "0".equals(album.getString("vip_type")) || user.boughtCates.contains(album.getString("id"));
        JSONObject msg = new JSONObject(true);
        boolean groupBuy = "1".equals(album.getString("isgroupbuycate"));
        msg.put("status", open ? "0" : groupBuy ? "3" : "1");
        msg.put("type", "0");
        msg.put("specid", "0");
        msg.put("msg", open ? "已拥有该专辑" : groupBuy ? "可发起拼团" : "该专辑不支持拼团");
        return ok(msg);
    }

    /** type "2": the albums bought, for good; type "1": album orders waiting for payment. */
    private static Object shopedProgram(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        JSONArray items = new JSONArray();
        if ("1".equals(r.get("type"))) {
            for (JSONObject order : user.orders) {
                if ("album".equals(order.getString("kind")) && "0".equals(order.getString("pay_status"))) items.add(copy(order));
            }
        } else {
            for (String cateId : user.boughtCates) {
                JSONObject album = CatalogueEndpoints.album(cateId);
                if (album == null) continue;
                JSONObject item = new JSONObject(true);
                item.put("cate_id", cateId);
                item.put("cate_name", album.getString("name"));
                item.put("cate_image", CatalogueEndpoints.albumImage(album));
                item.put("introduction", album.getString("introduction"));
                item.put("views", album.getString("views"));
                // A bought album is the user's for good (MyPayAdapter marks others past validity as expired).
                item.put("isforever", "1");
                item.put("validity", "");
                item.put("sale_price", album.getString("needcoins"));
                String paid = album.getString("needcoins");
                for (JSONObject order : user.orders) {
                    if (cateId.equals(order.getString("cate_id")) && "1".equals(order.getString("pay_status"))) paid = order.getString("total_free");
                }
                item.put("total_free", paid);
                item.put("story_num", String.valueOf(CatalogueEndpoints.storiesOf(cateId).size()));
                items.add(item);
            }
        }
        return ok(items);
    }
}
