package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.stubs.server.StubServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The user's steps shared by the video album and interactive course tests. */
class VideoHost {

    final AppHost host = new AppHost();
    final String base;

    VideoHost() {
        base = AppHost.startServer();
        StubServer.reset();
    }

    /** Starts the program and follows it to the home screen. */
    Activity start() {
        host.launch();
        host.follow();
        host.settle();
        return host.follow();
    }

    /** The host's part of playing media: the length of each file the app plays (ms). */
    void media(int duration, String... paths) {
        for (String path : paths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path.startsWith("android.resource:") ? path : base + path),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    /** Signs in by phone and SMS code through the app's own models. */
    void signIn(String mobile) {
        AppPostListener ignore = new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String msg) {
            }
        };
        new YZMModel(host.app()).loadLoginYZM(mobile, ignore);
        host.settle();
        new LoginModel(host.app()).LoginInMobile(mobile, StubServer.lastCode(mobile), "", ignore);
        host.settle();
    }

    /** Taps the view showing the text: in the dialog on top, else on the screen (scrolling its lists). */
    void tap(String text) {
        View view = dialog() == null ? null : find(dialog().getWindow().getDecorView(), text);
        View screen = host.top().getWindow().getDecorView();
        if (view == null) view = reveal(screen, screen, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + AppHost.screen(host.top()) + dialogTexts());
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        click(view);
    }

    /** Finds the text under root, scrolling each list below it (outer lists first) until it shows. */
    private View reveal(View screen, View root, String text) {
        View view = find(screen, text);
        if (view != null || !(root instanceof ViewGroup)) return view;
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.settle(500);
                view = find(screen, text);
                for (int c = 0; view == null && c < list.getChildCount(); c++) view = reveal(screen, list.getChildAt(c), text);
            }
            return view;
        }
        for (int c = 0; view == null && c < ((ViewGroup) root).getChildCount(); c++) view = reveal(screen, ((ViewGroup) root).getChildAt(c), text);
        return view;
    }

    /** Taps an entry that goes through GoActivity, once its double-tap window has passed. */
    void tapEntry(String text) {
        pastDoubleTap();
        tap(text);
    }

    /** GoActivity drops a call within 500 ms (real time) of the one before as a double tap. */
    void pastDoubleTap() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void click(View view) {
        view.performClick();
        host.settle();
        host.follow();
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Whether a dialog showing the text was shown, even if it has closed since (some close on a timer). */
    static boolean wasShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    static List<String> dialogTexts() {
        Dialog dialog = dialog();
        return AppHost.texts(dialog == null ? null : dialog.getWindow().getDecorView());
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
}
