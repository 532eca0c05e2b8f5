package com.sylario.app.jobs;

import android.app.Activity;
import android.view.View;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.AddCouponActivity;
import com.sylario.app.huhu.activity.CouponActivity;
import com.sylario.app.huhu.activity.MyDingdanActivity;
import com.sylario.app.huhu.activity.MyPayActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.sylario.app.jobs.PaySteps.back;
import static com.sylario.app.jobs.PaySteps.go;
import static com.sylario.app.jobs.PaySteps.item;
import static com.sylario.app.jobs.PaySteps.signIn;
import static com.sylario.app.jobs.PaySteps.start;
import static com.sylario.app.jobs.PaySteps.tap;
import static com.sylario.app.jobs.PaySteps.tapText;
import static com.sylario.app.jobs.PaySteps.toast;
import static com.sylario.app.jobs.PaySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: coupons and redeem codes, album orders and purchases, from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndOrdersTest {

    private final AppHost host = new AppHost();

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** The home screen on the "我的" tab of a signed-in user. */
    private Activity mine(String mobile) {
        AppHost.startServer();
        start(host);
        Activity home = signIn(host, mobile);
        tapText(host, home, "我的");
        return home;
    }

    @Test
    public void aRedeemedCouponIsListedAsUnused() {
        Activity home = mine("13800001501");
        Activity coupons = tapText(host, home, "优惠券");
        assertTrue(coupons instanceof CouponActivity);
        Activity add = tap(host, coupons, R.id.header_text_right);
        type(add, R.id.etext_key, "huhu5");
        tap(host, add, R.id.text_add);
        assertEquals(coupons, back(host));
        assertTrue(texts(coupons).contains("五元优惠券"));
        assertTrue(texts(coupons).contains("满9可用"));
    }

    @Test
    public void wrongOrEmptyCodesRedeemNothing() {
        Activity home = mine("13800001502");
        Activity add = go(host, home, "app_within", "addCoupons");
        assertFalse(add.findViewById(R.id.text_add).isClickable());
        type(add, R.id.etext_key, "NOSUCH");
        assertEquals(add, tap(host, add, R.id.text_add));
        assertEquals("兑换码无效", toast());
        assertTrue(add instanceof AddCouponActivity && !add.isFinishing());
        add.finish();

        Activity code = tapText(host, back(host), "兑换码");
        type(code, R.id.vip_use_code_edt, "VIP2024");
        tap(host, code, R.id.vip_use_code_ok);
        assertEquals("兑换码无效或已过期", toast());
        assertFalse(SessionUtil.isVIP());
    }

    @Test
    public void anUnpaidOrderCanBeCancelledAndAPaidAlbumIsListedAsBought() {
        Activity home = mine("13800001503");
        tap(host, go(host, home, "theme", "102"), R.id.layout_pay);
        Activity pay = host.top();
        tap(host, pay, R.id.text_pay_btn);
        pay.finish();
        back(host).finish();
        back(host);

        Activity orders = tapText(host, home, "我的订单");
        assertTrue(orders instanceof MyDingdanActivity);
        tapText(host, orders, "待支付");
        View waiting = MyDingdanActivity.frgment2.getView();
        assertTrue(AppHost.texts(waiting).contains("¥9.90"));
        // Paying again reaches the Huawei stand-in, which answers unpaid: the order stays.
        tap(host, item(waiting, R.id.recyclerView, 0).findViewById(R.id.text_pay));
        assertTrue(AppHost.texts(waiting).contains("¥9.90"));
        tap(host, item(waiting, R.id.recyclerView, 0).findViewById(R.id.text_pay_cancel));
        assertFalse(AppHost.texts(waiting).contains("¥9.90"));

        StubServer.setPaid("13800001503", "102");
        orders.finish();
        back(host);
        Activity bought = tap(host, home, R.id.dtext_pay);
        assertTrue(bought instanceof MyPayActivity);
        assertTrue(texts(bought).contains("恐龙百科"));
        assertFalse(texts(bought).contains("已过期"));
    }
}
