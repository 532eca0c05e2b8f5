package com.sylario.app.jobs;

import android.app.Activity;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.GiftRecordActivity;
import com.sylario.app.huhu.activity.GiveStoryActivity;
import com.sylario.app.huhu.activity.gift.MyGiftCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.sylario.app.jobs.LoginGateSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Giving an album from its page, the record of what was given, and the gift cards. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    private final AppHost host = new AppHost();

    @Test
    public void aGivenAlbumIsInTheGiftRecordAndCardsComeOnlyWithPaidVip() {
        AppHost.startServer();
        host.start();
        signIn(host, "13800001601");
        Activity give = host.click(host.go("opentype", "theme", "openvar", "102"), R.id.give_story_gift);
        assertTrue(give instanceof GiveStoryActivity);
        assertEquals("恐龙百科", AppHost.text(give, R.id.give_story_name));
        // The invite is made at the server; WeChat, which would carry it, is not installed here.
        host.click(give, R.id.give_story_ok);
        assertEquals("您还未安装微信客户端", AppHost.toast());

        Activity record = host.go("opentype", "app_within", "openvar", "my_sendlist");
        assertTrue(record instanceof GiftRecordActivity);
        assertTrue(AppHost.texts(record).contains("恐龙百科"));
        assertTrue(AppHost.texts(record).contains("0人领取"));

        Activity cards = host.go("opentype", "app_within", "openvar", "my_gift_card");
        assertTrue(cards instanceof MyGiftCardActivity);
        assertFalse(AppHost.texts(cards).contains("VIP会员卡"));

        // Turned to landscape (the screen is made anew), then away to the gift record and back.
        RuntimeEnvironment.setQualifiers("+land");
        for (ActivityController<? extends Activity> screen : host.activities) {
            if (screen.get() == cards) cards = screen.configurationChange().visible().get();
        }
        host.settle();
        host.click(host.go("opentype", "app_within", "openvar", "my_sendlist"), R.id.header_back);
        assertSame(cards, host.back());
        assertTrue(AppHost.texts(cards).contains("暂无内容"));
    }
}
