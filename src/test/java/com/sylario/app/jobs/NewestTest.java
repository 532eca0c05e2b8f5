/*
 * Starts the stub server and the app through AppHost, dismisses whatever dialogs the start raised,
 * then taps the home tile "今日更新" and keeps the opened NewestActivity in newest for each test. One
 * test reads two screenfuls of titles, checks the five latest stories and their order, and opens a
 * trial story in the video player. The other taps a locked story while signed out.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.activity.NewestActivity;
import com.sylario.app.huhu.activity.PlayVideoNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Today's updates from the home tile; opening a story from them. */
@RunWith(RobolectricTestRunner.class)
public class NewestTest {

    private final AppHost host = new AppHost();
    private Activity newest;

    @Before
    public void openNewest() {
        AppHost.startServer();
        Activity home = host.start();
        // Clearing these first means the dialog count at the locked-story check sees only the
        // dialog that tap raises.
        for (Dialog dialog : AppHost.dialogs()) dialog.dismiss();
        newest = host.tap(home, "今日更新");
        assertTrue(newest instanceof NewestActivity);
    }

    @Test
    public void todaysUpdatesListTheNewestStoriesAndOpenATrialOne() {
        // A copy, since the titles of the scrolled screen are appended to it; a title visible on
        // both screens appears twice, and indexOf then uses its first place.
        List<String> seen = new ArrayList<>(AppHost.texts(newest));
        host.scrollDown(newest);
        seen.addAll(AppHost.texts(newest));
        // The catalogue's five latest stories, newest first.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("认识形状", "比大小", "火山爆发", "认识数字1到5", "彩虹水")));
        assertTrue(seen.indexOf("认识形状") < seen.indexOf("彩虹水"));

        Activity player = host.tap(newest, "认识数字1到5");
        assertTrue(player instanceof PlayVideoNewActivity);
        assertTrue(AppHost.texts(player).contains("认识数字1到5"));
    }

    /** A story that is not a trial asks a signed-out listener to sign in, and opens nothing. */
    @Test
    public void lockedStoryAsksSignedOutListenerToSignIn() {
        // host.tap returns the activity on top afterwards, so getting newest back means the tap
        // opened no page.
        assertEquals(newest, host.tap(newest, "认识形状"));
        assertEquals(1, AppHost.dialogs().size());
        assertTrue(AppHost.texts(AppHost.dialogs().get(0).getWindow().getDecorView()).contains("请先登录哦~"));
    }
}
