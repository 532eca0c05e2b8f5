/*
 * Walks from the home screen through nearby screens with touches dispatched at each control's
 * centre, and checks the layout of every screen it reaches. touch finds the view's centre in
 * window coordinates and asserts that it lies inside its root window. It then sends a down and an
 * up at that point to the root, idles the main looper for one second and returns host.step().
 * check walks the decor view of the activity and of each open dialog. It collects every visible
 * clickable view or non-blank TextView that has zero size or does not fit inside its window,
 * without going into scrolling containers, so one assertion reports all faults of a screen.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ClassHomeActivity;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within a few touches of the start on a phone of 360 by 740 dp (robolectric.properties),
 * each way in taken by a finger at the control's place: every control and text on them has a size,
 * lies on the screen (or in a list or pager that scrolls it in), and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    private final AppHost host = new AppHost();

    @Test
    public void screensNearTheStartShowEachControlAndTakeTouches() {
        // The home screen opens with a dialog; it must be closed through its close image before
        // the tabs are checked, and AppHost.dialog() is then null.
        AppHost.startServer();
        Activity home = host.start();
        assertTrue(home instanceof HomeActivity);
        touch(AppHost.dialog().findViewById(R.id.img_close));
        assertEquals(null, AppHost.dialog());
        check(home);
        // Tabs are found by their shown text rather than by id.
        touch(AppHost.find(home.getWindow().getDecorView(), "会员"));
        check(home);
        touch(AppHost.find(home.getWindow().getDecorView(), "我的"));
        check(home);

        // Touching "收藏" while signed out leads to the WeChat login gate.
        Activity gate = touch(AppHost.find(home.getWindow().getDecorView(), "收藏"));
        assertTrue(gate instanceof WXLoginActivity);
        check(gate);
        touch(gate.findViewById(R.id.private_select));
        Activity phone = touch(gate.findViewById(R.id.ll_mobile_login));
        assertTrue(phone instanceof LoginActivity);
        check(phone);
        // Both login screens are finished and the host goes back, so the next tabs are touched on
        // the home screen.
        phone.finish();
        gate.finish();
        host.back();

        touch(AppHost.find(home.getWindow().getDecorView(), "主页"));
        Activity categories = touch(AppHost.find(home.getWindow().getDecorView(), "分类"));
        assertTrue(categories instanceof ClassHomeActivity);
        check(categories);
        Activity player = touch(categories.findViewById(R.id.rl_play_music));
        assertTrue(player instanceof PlayMusicActivity);
        check(player);
        // The player is checked with its dialog open and again after dismissing it, covering both
        // layouts.
        AppHost.dialog().dismiss();
        check(player);
    }

    /** A finger down and up at the middle of the view, where it shows on its window; returns the top screen then. */
    private Activity touch(View view) {
        // isShown is false unless the view and all its ancestors are visible and attached to a
        // window.
        assertTrue("no control to touch", view != null && view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (100, 200) sized 80 by 40 is touched at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        Rect bounds = new Rect(0, 0, window.getWidth(), window.getHeight());
        // Rect.contains takes left and top as inside and right and bottom as outside, so a centre
        // on the right or bottom edge fails.
        assertTrue(describe(view) + " lies off its window", bounds.contains((int) x, (int) y));
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view, so hit-testing runs through the view tree as for a real
        // finger, and a view covered by another does not get the touch.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up shares the down's downTime and comes 50 ms after it.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of idling lets click handlers and posted work run before the top screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return host.step();
    }

    /** Each shown control (it takes clicks) and text of the screen and its dialogs: a size, a place on the screen. */
    private void check(Activity activity) {
        List<String> faults = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        // The decor view's own size is the screen, since each place is measured in window
        // coordinates.
        check(decor, new Rect(0, 0, decor.getWidth(), decor.getHeight()), faults);
        for (Dialog dialog : AppHost.dialogs()) {
            View window = dialog.getWindow().getDecorView();
            check(window, new Rect(0, 0, window.getWidth(), window.getHeight()), faults);
        }
        assertTrue(activity.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View view, Rect screen, List<String> faults) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        boolean control = view.hasOnClickListeners()
                || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (control) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // A zero-size view is reported only as such; only views with a size are tested against
            // the screen, which must hold the whole rectangle.
            if (view.getWidth() == 0 || view.getHeight() == 0) faults.add(describe(view) + " is 0 px");
            else if (!screen.contains(place)) faults.add(describe(view) + " lies off the screen at " + place);
        }
        // A scrolling container is checked itself, but its children are not, since they may lie
        // beyond the screen until scrolled in.
        if (view instanceof ViewGroup && !scrolls(view)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), screen, faults);
        }
    }

    /** Lists, pagers and scrolling views bring their children in as they scroll; what lies beyond is not a fault. */
    private static boolean scrolls(View view) {
        // The name pattern catches custom containers that do not extend the platform's lists or
        // scroll views.
        return view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager
                || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view.getClass().getSimpleName().matches(".*(Scroll|Refresh|HeaderViewPager).*");
    }

    private static String describe(View view) {
        String name = "";
        try {
            // A view without an id keeps an empty name; when the resource lookup throws, for
            // example for an id made at runtime, the raw number is used.
            if (view.getId() != View.NO_ID) name = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noResourceName) {
            name = "#" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + name + text;
    }
}
