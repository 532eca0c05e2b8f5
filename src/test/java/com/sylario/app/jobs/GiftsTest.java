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

import java.util.List;

import static com.sylario.app.jobs.PaySteps.go;
import static com.sylario.app.jobs.PaySteps.signIn;
import static com.sylario.app.jobs.PaySteps.start;
import static com.sylario.app.jobs.PaySteps.tap;
import static com.sylario.app.jobs.PaySteps.text;
import static com.sylario.app.jobs.PaySteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16: giving an album from its page, the record of what was given, and the gift cards. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    private final AppHost host = new AppHost();

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void aGivenAlbumIsInTheGiftRecordAndCardsComeOnlyWithPaidVip() {
        AppHost.startServer();
        Activity home = start(host);
        signIn(host, "13800001601");
        Activity give = tap(host, go(host, home, "theme", "102"), R.id.give_story_gift);
        assertTrue(give instanceof GiveStoryActivity);
        assertEquals("恐龙百科", text(give, R.id.give_story_name));
        // The invite is made at the server; WeChat, which would carry it, is not installed here.
        tap(host, give, R.id.give_story_ok);
        assertEquals("您还未安装微信客户端", toast());

        Activity record = go(host, give, "app_within", "my_sendlist");
        assertTrue(record instanceof GiftRecordActivity);
        assertTrue(texts(record).contains("恐龙百科"));
        assertTrue(texts(record).contains("0人领取"));

        Activity cards = go(host, record, "app_within", "my_gift_card");
        assertTrue(cards instanceof MyGiftCardActivity);
        assertFalse(texts(cards).contains("VIP会员卡"));
    }
}
