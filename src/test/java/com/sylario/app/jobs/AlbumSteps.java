package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.stubs.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps for the album, anchor, comments and favourites tests: the app starts from its
 * launcher as a new process (no static state of an earlier test, the server stand-in fresh), and
 * every step is a tap on the app's own views, after which the app settles and the screens it
 * opens are followed.
 */
final class AlbumSteps {

    final AppHost host = new AppHost();
    Activity top;

    /** The launcher, followed to the home screen. */
    static AlbumSteps launch() {
        freshProcess();
        AppHost.startServer();
        StubServer.reset();
        // The host's part: the platform decodes the app's sounds (the pay prompts play one).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AlbumSteps steps = new AlbumSteps();
        steps.host.launch();
        steps.step();
        return steps;
    }

    /** What a new process starts without: statics an earlier test in this JVM left behind. */
    private static void freshProcess() {
        try {
            set(GoActivity.class, "firstTime", 0L);
            set(EventBus.class, "defaultInstance", null);
            set(BaseHelper.class, "instance", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ActivityManager.activityStack = null;
        PlayMusicService.story = null;
        PlayMusicService.storyPlayer = null;
        T.toast = null;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    void step() {
        host.settle();
        top = host.follow();
        host.settle();
        top = host.follow();
    }

    View view(int id) {
        View view = top.findViewById(id);
        if (view == null) throw new AssertionError("no view " + top.getResources().getResourceEntryName(id) + " on " + top);
        return view;
    }

    /** The view and every view around it are visible. */
    static boolean visible(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        view(id).performClick();
        step();
    }

    /** Taps the visible text, as a finger on it reaches the nearest view that takes clicks. */
    void tapText(String text) {
        tapIn(top.getWindow().getDecorView(), text);
    }

    void tapIn(View root, String text) {
        beforeRoute();
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + AppHost.texts(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        step();
    }

    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The app's router (GoActivity) ignores a tap within 500 ms (wall clock) of the one before, as
     * a double tap; a person's next tap comes later than the host's.
     */
    static void beforeRoute() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The back key: the screen on top closes. */
    void back() {
        top.finish();
        step();
    }

    /**
     * The back key, and the screen below comes back as on a phone: it was stopped while covered,
     * so it restarts (the host opens screens over others without stopping them).
     */
    void backAndRestart() {
        top.finish();
        host.settle();
        for (int i = host.activities.size() - 1; i >= 0; i--) {
            if (!host.activities.get(i).get().isFinishing()) {
                host.activities.get(i).pause().stop().restart().resume();
                break;
            }
        }
        step();
    }

    /** The texts a user sees on the screen. */
    List<String> screen() {
        return AppHost.texts(top.getWindow().getDecorView());
    }

    /** The activity the app asked for last, taken before the host opens it. */
    Intent started() {
        return shadowOf(host.app()).getNextStartedActivity();
    }

    /** The message of the app's last toast (its own centred toast view), then forgotten. */
    String toast() {
        if (T.toast == null) return null;
        String text = ((TextView) T.toast.getView().findViewById(R.id.text_toast)).getText().toString();
        T.toast = null;
        return text;
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    List<String> dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? new ArrayList<String>() : AppHost.texts(dialog.getWindow().getDecorView());
    }

    void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        step();
    }

    void closeDialog() {
        if (dialog() != null) dialog().dismiss();
        step();
    }

    /**
     * Phone login from the app's login screen (on top): agree to the terms, ask for the code, read
     * the SMS the stand-in sent, log in, and skip the profile page a new user is shown.
     */
    void login(String mobile) {
        tap(R.id.private_select);
        tap(R.id.ll_mobile_login);
        ((TextView) view(R.id.etext_mobile)).setText(mobile);
        tap(R.id.text_yzm);
        tapInDialog(R.id.text_btn_ok);
        ((TextView) view(R.id.etext_key)).setText(StubServer.lastCode(mobile));
        tap(R.id.text_mobile_login);
        if (top instanceof SexAndAgeActivity) tap(R.id.header_text_right);
    }

    /** Scrolls the home feed until the album shows, and taps it. */
    void openFromFeed(String name) {
        RecyclerView feed = (RecyclerView) view(R.id.rv_home);
        for (int i = 0; i < feed.getAdapter().getItemCount() && find(feed, name) == null; i++) {
            feed.scrollToPosition(i);
            host.settle();
        }
        tapIn(feed, name);
    }

    /** Taps row n of the list, scrolled into view first. */
    void tapRow(int listId, int n) {
        RecyclerView list = (RecyclerView) view(listId);
        list.scrollToPosition(n);
        host.settle();
        list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.layout_item).performClick();
    }
}
