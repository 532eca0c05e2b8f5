/*
 * A Robolectric test that starts the app from its launcher intent, taps the splash picture and
 * follows to the WebViewActivity that the tap opens. It uses WebHost to read the page the WebView
 * loaded from the stub server. It then acts as the page would: it calls the jsCallNative bridge
 * with a button's argument and taps a link that the app's WebViewClient takes. The last step
 * answers the script the app evaluated, and the screen then finishes.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.NewestActivity;
import com.sylario.app.huhu.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 campaign page in WebViewActivity, its "#hh:" commands and the jsCallNative bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final AppHost host = new AppHost();

    @Test
    public void splashOpensCampaignPageWhoseCommandsReachTheApp() {
        // The stub server's base address is kept to check the page's full address.
        String base = AppHost.startServer();
        // The launcher's splash: the user taps the start picture before its countdown ends.
        Intent launch = host.app().getPackageManager().getLaunchIntentForPackage(host.app().getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launchActivity(launch), launch).setup();
        host.activities.add(splash);
        host.settle(1000);
        splash.get().findViewById(R.id.img_main).performClick();

        // Other screens started on the way are opened, and the web screen is built at once, so its
        // first loaded address is what gets read.
        WebHost.Page page = WebHost.follow(host, WebViewActivity.class);
        assertTrue(page.url, page.url.startsWith(base + "index/activity/summer.html?os_version=6.5.1&os=android"));
        assertTrue(page.html().contains("暑期每天听故事领奖励"));

        // The page's button calls the bridge as the page's script does.
        ((WebViewActivity) shadowOf(page.view).getJavascriptInterface("jsCallNative"))
                .jsCallAndroid(WebHost.bridgeCall(page, "看今日更新"));
        assertTrue(host.step() instanceof NewestActivity);

        // "#hh:{"opentype":"back"}": the app asks the page's cancelCreateProgram(), which the page lacks.
        assertTrue(WebHost.tapLink(page, "关闭"));
        assertEquals("javascript:cancelCreateProgram()", shadowOf(page.view).getLastEvaluatedJavascript());
        shadowOf(page.view).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(page.activity.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchActivity(Intent launch) {
        // The launcher class is found by name; a missing class becomes an unchecked error, so the
        // test fails at once.
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
