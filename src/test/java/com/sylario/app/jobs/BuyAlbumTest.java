package com.sylario.app.jobs;

import android.app.Activity;
import android.view.View;

import com.huawei.android.hms.agent.HMSAgent;
import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sylario.app.jobs.PaySteps.back;
import static com.sylario.app.jobs.PaySteps.go;
import static com.sylario.app.jobs.PaySteps.item;
import static com.sylario.app.jobs.PaySteps.signIn;
import static com.sylario.app.jobs.PaySteps.start;
import static com.sylario.app.jobs.PaySteps.tap;
import static com.sylario.app.jobs.PaySteps.tapText;
import static com.sylario.app.jobs.PaySteps.text;
import static com.sylario.app.jobs.PaySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: buying the pay-per-album "恐龙百科" (102, ¥9.90) from its album page, with a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BuyAlbumTest {

    private final AppHost host = new AppHost();

    @After
    public void unpaid() {
        HMSAgent.Pay.setPaidForTest(false);
    }

    /** Opens the album page and its checkout, signed in with the coupon code redeemed. */
    private Activity checkout(String mobile) {
        AppHost.startServer();
        Activity home = start(host);
        signIn(host, mobile);
        Activity add = go(host, home, "app_within", "addCoupons");
        type(add, R.id.etext_key, "DINO3");
        tap(host, add, R.id.text_add);
        Activity album = go(host, back(host), "theme", "102");
        assertTrue(album instanceof StoryActivity);
        return tap(host, album, R.id.layout_pay);
    }

    @Test
    public void couponLowersThePriceAndAnUnpaidAnswerLeavesTheAlbumLocked() {
        Activity pay = checkout("13800001201");
        assertTrue(pay instanceof PayStoryActivity);
        assertEquals("¥ 9.90元", text(pay, R.id.text_pay_money));
        assertEquals("1张优惠券可用", text(pay, R.id.text_coupon));

        Activity select = tap(host, pay, R.id.layout_coupon);
        tap(host, item(select, R.id.recyclerView, 0).findViewById(R.id.layout_item));
        assertEquals(pay, back(host));
        assertEquals("¥ 6.90元", text(pay, R.id.text_pay_money));
        assertEquals("优惠3元", text(pay, R.id.text_coupon));

        // The order is made at the server; the Huawei payment stand-in answers unpaid.
        assertEquals(pay, tap(host, pay, R.id.text_pay_btn));
        assertFalse(pay.isFinishing());
        Activity orders = go(host, pay, "app_within", "my_order");
        tapText(host, orders, "待支付");
        assertTrue(AppHost.texts(orders.getWindow().getDecorView()).contains("¥6.90"));

        Activity album = go(host, orders, "theme", "102");
        assertEquals(View.VISIBLE, album.findViewById(R.id.layout_pay).getVisibility());
    }

    @Test
    public void onlyTheServersPaidRecordUnlocksTheAlbum() {
        Activity pay = checkout("13800001202");
        // A paid answer whose signature does not check against the app's key completes nothing.
        HMSAgent.Pay.setPaidForTest(true);
        assertEquals(pay, tap(host, pay, R.id.text_pay_btn));
        assertFalse(pay.isFinishing());

        StubServer.setPaid("13800001202", "102");
        Activity album = go(host, pay, "theme", "102");
        assertFalse(AppHost.texts(album.getWindow().getDecorView()).contains("¥9.90购买"));
    }
}
