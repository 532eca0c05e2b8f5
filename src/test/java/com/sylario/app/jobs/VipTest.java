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

import java.util.List;

import static com.sylario.app.jobs.PaySteps.back;
import static com.sylario.app.jobs.PaySteps.go;
import static com.sylario.app.jobs.PaySteps.item;
import static com.sylario.app.jobs.PaySteps.signIn;
import static com.sylario.app.jobs.PaySteps.start;
import static com.sylario.app.jobs.PaySteps.tap;
import static com.sylario.app.jobs.PaySteps.tapText;
import static com.sylario.app.jobs.PaySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13: the VIP tab, the plans in VIPActivity, and what follows a payment. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private final AppHost host = new AppHost();

    @After
    public void unpaid() {
        HMSAgent.Pay.setPaidForTest(false);
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void vipTabLeadsToTheVipAlbumsAndPlansAndAnUnpaidAnswerOpensNothing() {
        AppHost.startServer();
        start(host);
        Activity home = signIn(host, "13800001301");
        tapText(host, home, "会员");
        assertTrue(texts(home).contains("您还没有开通VIP"));
        Activity classics = tapText(host, home, "会员免费听");
        assertTrue(classics instanceof VIPCateListActivity);
        assertTrue(texts(classics).contains("成语故事"));
        classics.finish();
        back(host);


        Activity vip = tap(host, home, R.id.vip_login_text_btn);
        assertTrue(vip instanceof VIPActivity);
        assertTrue(texts(vip).contains("月卡"));
        assertEquals(vip, tap(host, vip, R.id.text_open_vip));
        assertEquals("未开通", text(vip, R.id.end_date));
    }

    @Test
    public void buyVipSuccessShowsTheGiftCardsOnceAPaidAnswerReachedTheServer() {
        AppHost.startServer();
        Activity home = start(host);
        signIn(host, "13800001302");
        Activity vip = go(host, home, "app_within", "my_vip");
        tap(host, item(vip, R.id.recyclerView, 2));
        HMSAgent.Pay.setPaidForTest(true);
        vip.findViewById(R.id.text_open_vip).performClick();
        host.settle();
        // Huawei tells the server of the payment of the year card; the app then checks it.
        StubServer.setVip("13800001302", "2099-12-31");
        Activity success = host.follow();
        assertTrue(success instanceof BuyVipSuccessActivity);
        host.settle();
        assertTrue(text(success, R.id.text_card_number).contains("2张礼品卡"));

        Activity cards = tap(host, success, R.id.text_label_my_card);
        assertTrue(texts(cards).contains("VIP会员卡"));
        Activity gains = go(host, cards, "app_within", "my_vip_rechargelist");
        assertTrue(texts(gains).contains("+390天VIP"));
    }
}
