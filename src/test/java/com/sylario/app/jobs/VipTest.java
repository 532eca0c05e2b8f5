/*
 * Robolectric tests of the VIP tab and of buying a plan; both sign in through LoginGateSteps and
 * read screens with AppHost helpers. The Huawei pay stub is a static flag: the second test sets it
 * to answer paid before the open button is clicked, and the @After method clears it. After the
 * paid answer, the server is made VIP before the next screen is followed, and the success page
 * then reports the gift cards.
 */
package com.sylario.app.jobs;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.VIPCateListActivity;
import com.sylario.app.huhu.activity.gift.BuyVipSuccessActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sylario.app.jobs.LoginGateSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP tab, the plans in VIPActivity, and what follows a payment. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private final AppHost host = new AppHost();

    @After
    public void unpaid() {
        // The flag is static, so without this reset a paid answer would carry into the next test.
        HMSAgent.Pay.setPaidForTest(false);
    }

    @Test
    public void vipTabLeadsToTheVipAlbumsAndPlansAndAnUnpaidAnswerOpensNothing() {
        AppHost.startServer();
        host.start();
        Activity home = signIn(host, "13800001301");
        host.tap(home, "会员");
        assertTrue(AppHost.texts(home).contains("您还没有开通VIP"));
        Activity classics = host.tap(home, "会员免费听");
        assertTrue(classics instanceof VIPCateListActivity);
        assertTrue(AppHost.texts(classics).contains("成语故事"));
        classics.finish();
        host.back();


        Activity vip = host.click(home, R.id.vip_login_text_btn);
        assertTrue(vip instanceof VIPActivity);
        assertTrue(AppHost.texts(vip).contains("月卡"));
        // With the pay stub unpaid, the click opens nothing: the VIP page stays on top and the end
        // date stays unset.
        assertEquals(vip, host.click(vip, R.id.text_open_vip));
        assertEquals("未开通", AppHost.text(vip, R.id.end_date));
    }

    @Test
    public void buyVipSuccessShowsTheGiftCardsOnceAPaidAnswerReachedTheServer() {
        AppHost.startServer();
        host.start();
        signIn(host, "13800001302");
        Activity vip = host.go("opentype", "app_within", "openvar", "my_vip");
        // Row positions start at zero, so this picks the third plan in the list.
        host.click(host.row(vip.findViewById(R.id.recyclerView), 2));
        HMSAgent.Pay.setPaidForTest(true);
        vip.findViewById(R.id.text_open_vip).performClick();
        host.settle();
        // Huawei tells the server of the payment of the year card; the app then checks it.
        StubServer.setVip("13800001302", "2099-12-31");
        Activity success = host.follow();
        assertTrue(success instanceof BuyVipSuccessActivity);
        // Settled again after the success page opens, before its card count is read.
        host.settle();
        assertTrue(AppHost.text(success, R.id.text_card_number).contains("2张礼品卡"));

        Activity cards = host.click(success, R.id.text_label_my_card);
        assertTrue(AppHost.texts(cards).contains("VIP会员卡"));
        Activity gains = host.go("opentype", "app_within", "openvar", "my_vip_rechargelist");
        assertTrue(AppHost.texts(gains).contains("+390天VIP"));
    }
}
