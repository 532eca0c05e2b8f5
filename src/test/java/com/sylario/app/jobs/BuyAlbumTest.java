/*
 * Drives the purchase of album 102 through the app's own screens. checkout starts the server and
 * the app, signs in the given number, redeems the code DINO3 on the add-coupon screen, opens the
 * album by its route and taps its pay layout. The first test applies the coupon and checks the
 * price, the pending order and the still-locked album. The second switches the payment answer to
 * paid and shows that only the server's paid record (StubServer.setPaid) removes the buy price.
 * The @After hook resets the paid flag before the next test.
 */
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

import static com.sylario.app.jobs.LoginGateSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying the pay-per-album "恐龙百科" (102, ¥9.90) from its album page, with a coupon. */
@RunWith(RobolectricTestRunner.class)
public class BuyAlbumTest {

    private final AppHost host = new AppHost();

    /**
     * The paid flag is set through a static call, so a paid answer left set here would carry into
     * tests that run later in the same JVM.
     */
    @After
    public void unpaid() {
        HMSAgent.Pay.setPaidForTest(false);
    }

    /** Opens the album page and its checkout, signed in with the coupon code redeemed. */
    private Activity checkout(String mobile) {
        // Each test passes its own mobile number, and the server keys paid records by mobile, so
        // one test's orders and purchases stay out of the other's.
        AppHost.startServer();
        host.start();
        signIn(host, mobile);
        Activity add = host.go("opentype", "app_within", "openvar", "addCoupons");
        AppHost.type(add, R.id.etext_key, "DINO3");
        host.click(add, R.id.text_add);
        // Leaves the redeem screen so the album route opens from the screen below it.
        host.back();
        Activity album = host.go("opentype", "theme", "openvar", "102");
        assertTrue(album instanceof StoryActivity);
        // Whatever screen the pay tap leads to is returned; the callers then check that it is
        // PayStoryActivity.
        return host.click(album, R.id.layout_pay);
    }

    @Test
    public void couponLowersThePriceAndAnUnpaidAnswerLeavesTheAlbumLocked() {
        Activity pay = checkout("13800001201");
        assertTrue(pay instanceof PayStoryActivity);
        assertEquals("¥ 9.90元", AppHost.text(pay, R.id.text_pay_money));
        assertEquals("1张优惠券可用", AppHost.text(pay, R.id.text_coupon));

        Activity select = host.click(pay, R.id.layout_coupon);
        // Picks the first coupon row, the one DINO3 added; back must return to the same checkout,
        // which now shows ¥9.90 less ¥3, that is ¥6.90.
        host.click(host.row(select.findViewById(R.id.recyclerView), 0).findViewById(R.id.layout_item));
        assertEquals(pay, host.back());
        assertEquals("¥ 6.90元", AppHost.text(pay, R.id.text_pay_money));
        assertEquals("优惠3元", AppHost.text(pay, R.id.text_coupon));

        // The order is made at the server; the Huawei payment stand-in answers unpaid.
        assertEquals(pay, host.click(pay, R.id.text_pay_btn));
        // The pay tap returns the same checkout and it is not finishing, so an unpaid answer keeps
        // the user on checkout.
        assertFalse(pay.isFinishing());
        Activity orders = host.go("opentype", "app_within", "openvar", "my_order");
        host.tap(orders, "待支付");
        assertTrue(AppHost.texts(orders).contains("¥6.90"));
        // The discount: ¥9.90 less ¥6.90 is ¥3, not the float difference 2.9999995 cut to ¥2.
        assertTrue(AppHost.texts(orders).contains("¥3"));

        Activity album = host.go("opentype", "theme", "openvar", "102");
        // The pay layout still showing is how the album page marks it as not yet bought.
        assertEquals(View.VISIBLE, album.findViewById(R.id.layout_pay).getVisibility());
    }

    @Test
    public void onlyTheServersPaidRecordUnlocksTheAlbum() {
        Activity pay = checkout("13800001202");
        // A paid answer whose signature does not check against the app's key completes nothing.
        HMSAgent.Pay.setPaidForTest(true);
        // Even with the paid flag set, the checkout stays open and unfinished.
        assertEquals(pay, host.click(pay, R.id.text_pay_btn));
        assertFalse(pay.isFinishing());

        StubServer.setPaid("13800001202", "102");
        Activity album = host.go("opentype", "theme", "openvar", "102");
        // Once the server holds the paid record, the reopened album no longer offers the ¥9.90
        // purchase.
        assertFalse(AppHost.texts(album).contains("¥9.90购买"));
    }
}
