/*
 * Signs one user in by phone and walks the daily sign-in over two days of the stub server's clock.
 * It compares two screens: SignInActivity, opened from the home feed's "签到" entry, and
 * NewUserSignInActivity, opened by route. At each step it checks the reward text, whether
 * sign_in_btn is still clickable, and lit, the number of shown "on" markers among the seven days.
 * StubServer.advanceDays moves the clock to the second day, where both calendars must count on.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.view.View;

import com.sylario.app.AppHost;
import com.sylario.app.GoActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.NewUserSignInActivity;
import com.sylario.app.huhu.activity.PersonDetailActivity;
import com.sylario.app.huhu.activity.SignInActivity;
import com.sylario.app.huhu.activity.SignInDetailActivity;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The daily sign-in from the home feed and the new-user sign-in, for one user over two days
 * of the stand-in's clock; a second sign-in on the same day is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppHost host = new AppHost();
    private Activity home;

    @Test
    public void signInOverTwoDays() {
        AppHost.startServer();
        home = host.start();
        host.tap(home, "签到");
        assertTrue(host.top() instanceof WXLoginActivity);
        // The tap while signed out led to the login gate; after the phone login, home is resumed
        // so the next tap lands on it.
        host.phoneLogin("13800000001");
        host.resume(home);

        // Day one: the first sign-in, its reward and the points record.
        Activity signIn = openSignIn();
        // No day is lit before the first sign-in.
        assertEquals(0, lit(signIn));
        host.click(signIn, R.id.sign_in_btn);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).contains("恭喜您获得5个积分"));
        ShadowDialog.getLatestDialog().dismiss();
        // After the first sign-in the screen's total shows 5.
        assertTrue(AppHost.texts(signIn).contains("5"));
        assertEquals(1, lit(signIn));
        host.click(signIn, R.id.sign_in_points_detail_btn);
        assertTrue(host.top() instanceof SignInDetailActivity);
        // The points record lists the daily sign-in with its +5.
        assertTrue(AppHost.texts(host.top()).containsAll(java.util.Arrays.asList("每日签到", "+5")));
        host.top().finish();
        signIn.finish();
        signIn = openSignIn();
        // A fresh screen on the same day keeps the button unclickable, so no second sign-in is
        // offered.
        assertFalse(signIn.findViewById(R.id.sign_in_btn).isClickable());
        signIn.finish();
        Activity welfare = openWelfare();
        // The welfare screen still answers the click with a dialog, but the count stays at 1 and
        // the button becomes unclickable.
        host.click(welfare, R.id.sign_in_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(welfare.findViewById(R.id.sign_in_btn).isClickable());
        assertEquals(1, lit(welfare));
        welfare.finish();

        // Day two: the streak goes on in both calendars.
        StubServer.advanceDays(1);
        signIn = openSignIn();
        assertTrue(signIn.findViewById(R.id.sign_in_btn).isClickable());
        host.click(signIn, R.id.sign_in_btn);
        ShadowDialog.getLatestDialog().dismiss();
        // The total grows from 5 to 10 on the second day.
        assertTrue(AppHost.texts(signIn).contains("10"));
        assertEquals(2, lit(signIn));
        welfare = openWelfare();
        host.click(welfare, R.id.sign_in_btn);
        // The welfare calendar reaches two days as well.
        assertEquals(2, lit(welfare));
        welfare.finish();

        // The links: the profile for the sex reward, VIP, the lottery page.
        host.click(signIn, R.id.sign_in_to_modify);
        assertTrue(host.top() instanceof PersonDetailActivity);
        host.top().finish();
        host.click(signIn, R.id.sign_in_new_user_to_pay);
        assertTrue(host.top() instanceof VIPActivity);
        host.top().finish();
        host.click(signIn, R.id.sign_in_gif);
        assertTrue(host.top() instanceof WebViewActivity);
    }

    private Activity openSignIn() {
        Activity signIn = host.tap(home, "签到");
        assertTrue(signIn instanceof SignInActivity);
        return signIn;
    }

    /** GoActivity's new_welfare, as a server item or a push opens it. */
    private Activity openWelfare() {
        Activity welfare = host.go("opentype", "app_within", "openvar", "new_welfare");
        assertTrue(welfare instanceof NewUserSignInActivity);
        return welfare;
    }

    /** How many days of the calendar are lit. */
    private static int lit(Activity activity) {
        int days = 0;
        // The seven "on" markers are counted in a fixed order, so the count runs from 0 to 7; an
        // activity missing any of them makes findViewById return null and the call throws
        // NullPointerException.
        for (int id : new int[]{R.id.sign_in_one_day_on, R.id.sign_in_two_day_on, R.id.sign_in_three_day_on,
                R.id.sign_in_four_day_on, R.id.sign_in_five_day_on, R.id.sign_in_six_day_on, R.id.sign_in_seven_day_on}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) days++;
        }
        return days;
    }
}
