/*
 * Part of the server stand-in: VIP products, album and VIP orders, payment results, coupons, gift
 * cards, redeem codes, album gifts and the red-packet and balance endpoints. Every order is created
 * unpaid and stays so; only a test's StubServer.setPaid / setVip marks orders paid.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static com.sylario.stubs.server.StubServer.NOT_SIGNED_IN;
import static com.sylario.stubs.server.StubServer.copy;
import static com.sylario.stubs.server.StubServer.fail;
import static com.sylario.stubs.server.StubServer.find;
import static com.sylario.stubs.server.StubServer.list;
import static com.sylario.stubs.server.StubServer.ok;
import static com.sylario.stubs.server.StubServer.on;
import static com.sylario.stubs.server.StubServer.section;

/**
 * Answers each shop route from seeded sections and per-user lists kept by StubServer, and no route
 * here changes an order to paid, since only markPaid sets pay_status to "1". The payment request
 * it returns uses fixed merchant and application ids, and its sign is just a SHA-256 hex digest of
 * the request's own JSON text. The withdraw route only sets the balance to zero, with nothing paid
 * out.
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register() {
        on("huhuapi/vip/viplist", r -> {
            JSONArray products = new JSONArray();
            for (Object o : list("vip_products")) {
                JSONObject product = copy((JSONObject) o);
                product.remove("months");
                product.remove("gift_cards");
                products.add(product);
            }
            JSONObject answer = ok(products);
            answer.put("share", copy(section("share_card")));
            answer.put("viplist_ad", section("vip_list_ad").toJSONString());
            answer.put("vipDetailText", section("settings").getString("vip_rule"));
            answer.put("exchangeNote", section("settings").getString("exchange_note"));
            return answer;
        });
        on("huhuapi/vip/confirmPay", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject product = find("vip_products", "id", r.get("vip_id"));
            if (product == null) return fail("会员套餐不存在");
            JSONObject order = newOrder(user, "vip", product.getString("price"), r.get("pay_method"));
            order.put("vip_id", product.getString("id"));
            order.put("cate_name", "VIP" + product.getString("name"));
            order.put("cate_image", StubServer.baseUrl() + "media/image/vip-" + product.getString("id") + ".png");
            return ok(payRequest(order));
        });
        on("huhuapi/vip/payResult", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            JSONObject msg = orderState(order);
            msg.put("vip_end_date", user.vipEndDate);
            msg.put("myvip", user.myvip());
            return ok(msg);
        });
        on("huhuapi/Vip/checkPaySuccess", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            if (!"1".equals(order.getString("pay_status"))) return fail("订单未支付");
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject card : user.giftCards) if (order.getString("id").equals(card.getString("order_id"))) cards.add(card);
            JSONObject template = section("gift_card");
            JSONObject msg = new JSONObject(true);
            msg.put("id", cards.isEmpty() ? "0" : cards.get(0).getString("id"));
            msg.put("count", String.valueOf(cards.size()));
            msg.put("value", template.getString("value"));
            msg.put("detail", template.getString("detail"));
            msg.put("from", user.nickname);
            msg.put("listen", template.getString("listen"));
            msg.put("expire", cards.isEmpty() ? "" : cards.get(0).getString("expired_time"));
            msg.put("totalcount", String.valueOf(giftCards(user, "1").size()));
            return ok(msg);
        });
        on("huhuapi/order/confirmPay", ShopEndpoints::confirmAlbumPay);
        on("huhuapi/order/continuePay", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            if (!"0".equals(order.getString("pay_status"))) return fail("订单已支付或已取消");
            if (!r.get("pay_method").isEmpty()) order.put("pay_method", r.get("pay_method"));
            return ok(payRequest(order));
        });
        on("huhuapi/order/checkPaySuccess", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            return ok(orderState(order));
        });
        on("huhuapi/order/payResult", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            JSONObject msg = orderState(order);
            msg.put("is_buy", user.boughtCates.contains(order.getString("cate_id")) ? "1" : "0");
            return ok(msg);
        });
        on("huhuapi/center/cancelOrder", r -> {
            User user = r.user();
            JSONObject order = orderOf(user, r.get("order_id"));
            if (order == null) return fail(user == null ? NOT_SIGNED_IN : "订单不存在");
            if (!"0".equals(order.getString("pay_status"))) return fail("订单已支付或已取消");
            order.put("pay_status", "2");
            JSONObject coupon = coupon(user, order.getString("coupon_id"));
            if (coupon != null) coupon.put("order_id", "");
            return ok("订单已取消");
        });
        on("huhuapi/order/payFor", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
            if (album == null) return fail("专辑不存在");
            JSONArray coupons = new JSONArray();
            for (JSONObject coupon : usableCoupons(user)) {
                if (appliesTo(coupon, album, price(user, album))) coupons.add(couponView(coupon, "1"));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("story_cate", CatalogueEndpoints.albumRecord(user, album));
            msg.put("coupon", coupons);
            return ok(msg);
        });
        on("huhuapi/NewStartup/getRate", r -> {
            User user = r.user();
            JSONObject msg = new JSONObject(true);
            msg.put("is_rate", user != null && user.rated ? "1" : "0");
            return ok(msg);
        });
        on("huhuapi/NewStartup/updateRate", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            user.rated = true;
            return ok("ok");
        });
        on("huhuapi/center/coupon", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray items = new JSONArray();
            for (JSONObject coupon : user.coupons) {
                if (couponStatus(coupon).equals(r.get("status", "1"))) items.add(couponView(coupon, couponStatus(coupon)));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("result", CatalogueEndpoints.page(items, r.page()));
            return ok(msg);
        });
        on("huhuapi/center/addCoupon", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            String code = r.get("code").trim().toUpperCase();
            JSONObject template = find("coupon_codes", "code", code);
            if (template == null) return fail("兑换码无效");
            for (JSONObject coupon : user.coupons) if (code.equals(coupon.getString("code"))) return fail("该兑换码已使用过");
            JSONObject coupon = copy(template);
            coupon.put("id", String.valueOf(StubServer.next("coupon")));
            coupon.put("expired_time", StubServer.plusDays(StubServer.today(), template.getIntValue("valid_days")));
            coupon.put("used", "0");
            coupon.put("order_id", "");
            user.coupons.add(coupon);
            return ok("兑换成功");
        });
        on("/huhuapi/Center/giftcard", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray items = new JSONArray();
            for (JSONObject card : giftCards(user, r.get("status", "1"))) items.add(copy(card));
            JSONObject msg = new JSONObject(true);
            msg.put("result", CatalogueEndpoints.page(items, r.page()));
            return ok(msg);
        });
        // VIP is only ever granted by a test's own call (StubServer.setVip), so no code redeems.
        on("huhuapi/vipcoupon/couponIt", r -> r.user() == null ? fail(NOT_SIGNED_IN)
                : r.get("coupon").trim().isEmpty() ? fail("请输入兑换码") : fail("兑换码无效或已过期"));
        on("huhuapi/Viputil/getVipGainDetail", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray items = new JSONArray();
            for (JSONObject gain : user.vipGains) items.add(copy(gain));
            return ok(CatalogueEndpoints.page(items, r.page()));
        });
        on("huhuapi/activity/inviteSend", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
            if (album == null) return fail("专辑不存在");
            JSONObject sent = null;
            for (JSONObject gift : user.giftsSent) if (album.getString("id").equals(gift.getString("cate_id"))) sent = gift;
            if (sent == null) {
                sent = new JSONObject(true);
                sent.put("invite_id", String.valueOf(StubServer.next("invite")));
                sent.put("cate_id", album.getString("id"));
                sent.put("name", album.getString("name"));
                sent.put("image", CatalogueEndpoints.albumImage(album));
                sent.put("invite_count", "0");
                sent.put("create_time", StubServer.now());
                user.giftsSent.add(sent);
            }
            JSONObject invite = section("invite_send");
            JSONObject msg = new JSONObject(true);
            // GiveStoryActivity puts the invite id into the mini-program path it shares.
            msg.put("invite_id", sent.getString("invite_id"));
            msg.put("xcxuserName", invite.getString("xcxuserName"));
            msg.put("title", album.getString("name"));
            msg.put("detailText", invite.getString("detailText"));
            msg.put("imagUrl", CatalogueEndpoints.albumImage(album));
            msg.put("webUrl", invite.getString("webUrl") + "?cate_id=" + album.getString("id") + "&from_sso_id=" + user.ssoId);
            return ok(msg);
        });
        on("huhuapi/activity/inviteRecord", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONArray items = new JSONArray();
            for (JSONObject gift : user.giftsSent) items.add(copy(gift));
            JSONArray page = CatalogueEndpoints.page(items, r.page());
            return ok(page.isEmpty() ? "[]" : page);
        });
        on("huhushare/red/getRedDefault", r -> {
            JSONObject red = section("red_packet");
            JSONObject msg = new JSONObject(true);
            msg.put("title", red.getString("title"));
            msg.put("list", CatalogueEndpoints.copyAll(red.getJSONArray("images")));
            return ok(msg);
        });
        on("huhushare/red/getRedRole", r -> ok(copy(section("red_packet").getJSONObject("role"))));
        on("huhushare/red/sendRed", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (r.get("title").trim().isEmpty()) return fail("请填写红包标题");
            JSONObject red = new JSONObject(true);
            red.put("red_id", String.valueOf(StubServer.next("red")));
            for (String key : new String[]{"is_own_mp3", "title", "image", "image_send", "image_receive", "image_withdraw", "mp3", "second"}) {
                red.put(key, r.get(key));
            }
            red.put("create_time", StubServer.now());
            user.reds.add(red);
            JSONObject msg = new JSONObject(true);
            msg.put("red_id", red.getString("red_id"));
            return ok(msg);
        });
        on("huhushare/red/withdraw", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            if (user.balance.compareTo(BigDecimal.ONE) < 0) return fail("余额满1元才可提现");
            user.balance = BigDecimal.ZERO;
            return ok("提现申请已提交");
        });
        on("huhushare/Fission/wxSubscribe", r -> {
            User user = r.user();
            if (user == null) return fail(NOT_SIGNED_IN);
            JSONObject msg = new JSONObject(true);
            // Following the official account needs a WeChat account bound to this one.
            msg.put("is_subscribe", user.wxbind());
            return ok(msg);
        });
    }

    // ---------------------------------------------------------------- orders

    /** Creates an unpaid album order: the album price (the VIP price for members), less a coupon. */
    private static Object confirmAlbumPay(StubServer.Request r) {
        User user = r.user();
        if (user == null) return fail(NOT_SIGNED_IN);
        JSONObject album = CatalogueEndpoints.album(r.get("cate_id"));
        if (album == null) return fail("专辑不存在");
        if (user.boughtCates.contains(album.getString("id"))) return fail("您已购买该专辑");
        BigDecimal price = price(user, album);
        if (price.signum() <= 0) return fail("该专辑无需购买");
        JSONObject coupon = null;
        if (!r.get("coupon_id").isEmpty()) {
            coupon = coupon(user, r.get("coupon_id"));
            if (coupon == null || !"1".equals(couponStatus(coupon)) || !coupon.getString("order_id").isEmpty()
                    || !appliesTo(coupon, album, price)) {
                return fail("优惠券不可用");
            }
            price = price.subtract(new BigDecimal(coupon.getString("coin"))).max(new BigDecimal("0.01"));
        }
        JSONObject order = newOrder(user, "album", price.setScale(2, RoundingMode.HALF_UP).toPlainString(), r.get("pay_method"));
        order.put("cate_id", album.getString("id"));
        order.put("cate_name", album.getString("name"));
        order.put("cate_image", CatalogueEndpoints.albumImage(album));
        order.put("story_num", String.valueOf(CatalogueEndpoints.storiesOf(album.getString("id")).size()));
        order.put("sale_price", album.getString("needcoins"));
        order.put("coupon_id", coupon == null ? "" : coupon.getString("id"));
        if (coupon != null) coupon.put("order_id", order.getString("id"));
        return ok(payRequest(order));
    }

    static BigDecimal price(User user, JSONObject album) {
        BigDecimal price = new BigDecimal(album.getString("needcoins"));
        BigDecimal vipPrice = new BigDecimal(album.getString("vip_price"));
        return user.isVip() && vipPrice.signum() > 0 ? vipPrice : price;
    }

    private static JSONObject newOrder(User user, String kind, String amount, String payMethod) {
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(StubServer.next("order")));
        order.put("order_id", order.getString("id"));
        order.put("kind", kind);
        order.put("cate_id", "");
        order.put("total_free", amount);
        order.put("sale_price", amount);
        order.put("pay_method", payMethod);
        order.put("pay_status", "0");
        order.put("coupon_id", "");
        order.put("create_time", StubServer.now());
        user.orders.add(order);
        return order;
    }

    static JSONObject orderOf(User user, String orderId) {
        if (user == null) return null;
        for (JSONObject order : user.orders) if (order.getString("id").equals(orderId)) return order;
        return null;
    }

    /** The order, and the request the app hands to the payment SDK (a JSON text under "response"). */
    private static JSONObject payRequest(JSONObject order) {
        JSONObject request = new JSONObject(true);
        request.put("amount", order.getString("total_free"));
        request.put("productName", order.getString("cate_name"));
        request.put("productDesc", "呼呼收音机-" + order.getString("cate_name"));
        request.put("merchantId", "stub-merchant");
        request.put("applicationID", "stub-application");
        request.put("requestId", order.getString("id") + "-" + System.currentTimeMillis());
        request.put("country", "CN");
        request.put("currency", "CNY");
        request.put("sdkChannel", "1");
        request.put("urlVer", "2");
        request.put("url", StubServer.baseUrl() + "huhuapi/notify/callback.html");
        request.put("merchantName", "呼呼收音机");
        request.put("serviceCatalog", "X6");
        request.put("extReserved", order.getString("id"));
        request.put("sign", sha256(request.toJSONString()));
        JSONObject msg = new JSONObject(true);
        msg.put("order_id", order.getString("id"));
        msg.put("pay_method", order.getString("pay_method"));
        msg.put("total_free", order.getString("total_free"));
        msg.put("response", request.toJSONString());
        return msg;
    }

    private static JSONObject orderState(JSONObject order) {
        JSONObject msg = new JSONObject(true);
        msg.put("order_id", order.getString("id"));
        msg.put("pay_status", order.getString("pay_status"));
        msg.put("cate_id", order.getString("cate_id"));
        msg.put("total_free", order.getString("total_free"));
        return msg;
    }

    /** Marks an order paid (test hooks only): an album is bought, a VIP order brings its gift cards. */
    static void markPaid(User user, JSONObject order) {
        order.put("pay_status", "1");
        JSONObject coupon = coupon(user, order.getString("coupon_id"));
        if (coupon != null) coupon.put("used", "1");
        if ("album".equals(order.getString("kind"))) {
            user.boughtCates.add(order.getString("cate_id"));
            return;
        }
        JSONObject product = find("vip_products", "id", order.getString("vip_id"));
        JSONObject template = section("gift_card");
        for (int i = 0; i < product.getIntValue("gift_cards"); i++) {
            JSONObject card = new JSONObject(true);
            card.put("id", String.valueOf(StubServer.next("giftcard")));
            card.put("order_id", order.getString("id"));
            card.put("name", template.getString("name"));
            card.put("detail", template.getString("detail"));
            card.put("image", template.getString("image"));
            card.put("from", user.nickname);
            card.put("nickname", "");
            card.put("sent", "0");
            card.put("expired_time", StubServer.plusDays(StubServer.today(), template.getIntValue("valid_days")));
            user.giftCards.add(card);
        }
        JSONObject gain = new JSONObject(true);
        // The days gained, shown as "+390天VIP" for the year card (a month counts 30 days).
        gain.put("name", (product.getIntValue("months") * 30 + product.getIntValue("extra_days")) + "天");
        gain.put("type_name", "购买会员");
        gain.put("updated_at", StubServer.now());
        user.vipGains.add(0, gain);
    }

    // ---------------------------------------------------------------- coupons and gift cards

    static JSONObject coupon(User user, String id) {
        for (JSONObject coupon : user.coupons) if (coupon.getString("id").equals(id)) return coupon;
        return null;
    }

    /** "1" usable, "2" used, "3" expired. */
    static String couponStatus(JSONObject coupon) {
        if ("1".equals(coupon.getString("used"))) return "2";
        return coupon.getString("expired_time").compareTo(StubServer.today()) < 0 ? "3" : "1";
    }

    static List<JSONObject> usableCoupons(User user) {
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : user.coupons) if ("1".equals(couponStatus(coupon)) && coupon.getString("order_id").isEmpty()) coupons.add(coupon);
        return coupons;
    }

    /** A coupon fits an album when it names no album or this one, and the price reaches its minimum. */
    static boolean appliesTo(JSONObject coupon, JSONObject album, BigDecimal price) {
        String themeId = coupon.getString("theme_id");
        return (themeId.isEmpty() || themeId.equals(album.getString("id")))
                && price.compareTo(new BigDecimal(coupon.getString("minimum"))) >= 0;
    }

    private static JSONObject couponView(JSONObject coupon, String status) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"id", "name", "coin", "minimum", "theme_id", "catename", "expired_time"}) view.put(key, coupon.getString(key));
        view.put("status", status);
        return view;
    }

    /** Gift cards by status: "1" can be given, "2" given, "3" expired. */
    static List<JSONObject> giftCards(User user, String status) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : user.giftCards) {
            String cardStatus = "1".equals(card.getString("sent")) ? "2" : card.getString("expired_time").compareTo(StubServer.today()) < 0 ? "3" : "1";
            if (cardStatus.equals(status)) cards.add(card);
        }
        return cards;
    }

    // ---------------------------------------------------------------- helpers

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
