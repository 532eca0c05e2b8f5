/*
 * Three tests of coupons, redeem codes, orders and purchases, each signed in with its own mobile
 * number through mine, which starts the server and the app and leaves the home screen on the "我的"
 * tab. Redeeming adds a coupon to the coupon list; wrong codes on both redeem screens give toasts
 * and change nothing. The last test makes an unpaid order for album 102, cancels it from the
 * pending tab, then sets a server paid record and finds the album in the bought list.
 */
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

import static com.sylario.app.jobs.LoginGateSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Coupons and redeem codes, album orders and purchases, from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndOrdersTest {

    private final AppHost host = new AppHost();

    /** The home screen on the "我的" tab of a signed-in user. */
    private Activity mine(String mobile) {
        AppHost.startServer();
        host.start();
        Activity home = signIn(host, mobile);
        // The tab switch stays within the home activity, so home is returned rather than the tap's
        // result.
        host.tap(home, "我的");
        return home;
    }

    @Test
    public void aRedeemedCouponIsListedAsUnused() {
        Activity home = mine("13800001501");
        Activity coupons = host.tap(home, "优惠券");
        assertTrue(coupons instanceof CouponActivity);
        Activity add = host.click(coupons, R.id.header_text_right);
        AppHost.type(add, R.id.etext_key, "huhu5");
        host.click(add, R.id.text_add);
        // Back must land on the same coupon list, which now shows the redeemed five-yuan coupon
        // with its 满9可用 condition.
        assertEquals(coupons, host.back());
        assertTrue(AppHost.texts(coupons).contains("五元优惠券"));
        assertTrue(AppHost.texts(coupons).contains("满9可用"));
    }

    @Test
    public void wrongOrEmptyCodesRedeemNothing() {
        Activity home = mine("13800001502");
        Activity add = host.go("opentype", "app_within", "openvar", "addCoupons");
        // The add button takes no clicks while the code field is empty.
        assertFalse(add.findViewById(R.id.text_add).isClickable());
        AppHost.type(add, R.id.etext_key, "NOSUCH");
        // A wrong code keeps the add screen open and only shows a toast.
        assertEquals(add, host.click(add, R.id.text_add));
        assertEquals("兑换码无效", AppHost.toast());
        assertTrue(add instanceof AddCouponActivity && !add.isFinishing());
        // The add screen is finished and left, so home is on top again for the scroll below.
        add.finish();
        host.back();

        // The server's grid lies below the first screenful of the tab.
        host.scrollDown(home);
        Activity code = host.tap(home, "兑换码");
        AppHost.type(code, R.id.vip_use_code_edt, "VIP2024");
        host.click(code, R.id.vip_use_code_ok);
        assertEquals("兑换码无效或已过期", AppHost.toast());
        // The session's VIP state stays off after the refused code.
        assertFalse(SessionUtil.isVIP());
    }

    @Test
    public void anUnpaidOrderCanBeCancelledAndAPaidAlbumIsListedAsBought() {
        Activity home = mine("13800001503");
        // Opens album 102 and taps its pay layout; host.top() is then the checkout screen.
        host.click(host.go("opentype", "theme", "openvar", "102"), R.id.layout_pay);
        Activity pay = host.top();
        // With the paid flag at its default the payment answers unpaid, so the server keeps an
        // order waiting for payment.
        host.click(pay, R.id.text_pay_btn);
        pay.finish();
        // Closes the checkout and then the album page, leaving home on top.
        host.back().finish();
        host.back();

        host.scrollDown(home);
        Activity orders = host.tap(home, "我的订单");
        assertTrue(orders instanceof MyDingdanActivity);
        host.tap(orders, "待支付");
        // The activity's static frgment2 field holds the fragment whose view lists the waiting
        // orders.
        View waiting = MyDingdanActivity.frgment2.getView();
        assertTrue(AppHost.texts(waiting).contains("¥9.90"));
        // Paying again reaches the Huawei stand-in, which answers unpaid: the order stays.
        host.click(host.row(waiting.findViewById(R.id.recyclerView), 0).findViewById(R.id.text_pay));
        assertTrue(AppHost.texts(waiting).contains("¥9.90"));
        host.click(host.row(waiting.findViewById(R.id.recyclerView), 0).findViewById(R.id.text_pay_cancel));
        // Cancelling removes the order from the pending list.
        assertFalse(AppHost.texts(waiting).contains("¥9.90"));

        StubServer.setPaid("13800001503", "102");
        orders.finish();
        host.back();
        // With the server's paid record set, the bought list shows the album with no expiry mark.
        Activity bought = host.click(home, R.id.dtext_pay);
        assertTrue(bought instanceof MyPayActivity);
        assertTrue(AppHost.texts(bought).contains("恐龙百科"));
        assertFalse(AppHost.texts(bought).contains("已过期"));
    }
}
