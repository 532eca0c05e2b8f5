package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.AppHost;
import com.sylario.app.GoActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.CheckAliveDialog;
import com.sylario.stubs.server.StubServer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the purchase, VIP, coupon and gift tests share: a user's taps on the real views, the phone
 * login as a user goes through it, and the platform's part when a screen closes.
 */
final class PaySteps {

    private PaySteps() {
    }

    /** Taps the view and lets the app settle (ButterKnife ignores a second tap before the looper runs). */
    static Activity tap(AppHost host, View view) {
        view.performClick();
        host.settle();
        return host.follow();
    }

    static Activity tap(AppHost host, Activity activity, int id) {
        return tap(host, activity.findViewById(id));
    }

    /**
     * A moment between two routed taps: GoActivity ignores a second route within half a second
     * of the clock on the wall, as a double tap.
     */
    private static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps the view showing the text (or the nearest ancestor that takes taps), as a user taps a list item. */
    static Activity tapText(AppHost host, Activity activity, String text) {
        pause();
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return tap(host, view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's T shows it in its own layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view).getText().toString();
    }

    /** Types into the text field. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The item view at the position of the list, laid out as on a phone screen. */
    static View item(Activity activity, int listId, int position) {
        return item(activity.getWindow().getDecorView(), listId, position);
    }

    /** The item view at the position of the list inside the view (a tab's page). */
    static View item(View within, int listId, int position) {
        RecyclerView list = within.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The launcher, then the home screen. Each test is a fresh start of the app, but the app's
     * static screen stack outlives a test: it starts empty again, as in a new process.
     */
    static Activity start(AppHost host) {
        ActivityManager.activityStack = null;
        host.launch();
        host.follow();
        host.settle();
        return host.follow();
    }

    /**
     * Signs in as a user does from a login gate: the phone login, the SMS code the server stand-in
     * sent, then back to the screen beneath.
     */
    static Activity signIn(AppHost host, String mobile) {
        int beneath = host.activities.size();
        Activity login = host.open(new Intent(host.app(), WXLoginActivity.class));
        tap(host, login, R.id.private_select);
        Activity phone = tap(host, login, R.id.ll_mobile_login);
        type(phone, R.id.etext_mobile, mobile);
        tap(host, phone, R.id.text_yzm);
        tap(host, CheckAliveDialog.dialog.findViewById(R.id.text_btn_ok));
        type(phone, R.id.etext_key, StubServer.lastCode(mobile));
        tap(host, phone, R.id.text_mobile_login);
        // A first login goes on to ask for the child's details; the user goes back instead.
        for (int i = beneath; i < host.activities.size(); i++) host.activities.get(i).get().finish();
        return back(host);
    }

    /** Opens what the app routes the map to, as a list item or banner does. */
    static Activity go(AppHost host, Activity from, String opentype, String openvar) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("opentype", opentype);
        map.put("openvar", openvar);
        pause();
        GoActivity.startActivity(from, map);
        host.settle();
        host.follow();
        host.settle();
        return host.follow();
    }

    /**
     * The platform's part when the screens on top have finished: each is destroyed and its result
     * handed to the screen beneath, which comes back through onRestart, onStart and onResume.
     */
    static Activity back(AppHost host) {
        boolean closed = false;
        for (int i = host.activities.size() - 1; i > 0 && host.activities.get(i).get().isFinishing(); i--) {
            ActivityController<? extends Activity> top = host.activities.get(i);
            Activity below = host.activities.get(i - 1).get();
            try {
                shadowOf(below).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                        shadowOf(top.get()).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // The screen was started with startActivity: nobody waits for its result.
            }
            top.pause().stop().destroy();
            host.activities.remove(i);
            closed = true;
        }
        Activity top = host.top();
        if (closed) {
            for (ActivityController<? extends Activity> controller : host.activities) {
                if (controller.get() == top) controller.pause().stop().restart().start().resume();
            }
        }
        host.settle();
        return host.follow();
    }
}
