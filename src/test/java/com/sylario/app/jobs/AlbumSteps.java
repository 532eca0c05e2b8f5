package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps for the album, anchor, comments and favourites tests: the app starts from its
 * launcher as a new process, and every step is a tap on the app's own views, after which the app
 * settles and the screens it opens are followed.
 */
final class AlbumSteps {

    final AppHost host = new AppHost();
    Activity top;

    /** The launcher, followed to the home screen. */
    static AlbumSteps launch() {
        AppHost.startServer();
        // The host's part: the platform decodes the app's sounds (the pay prompts play one).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AlbumSteps steps = new AlbumSteps();
        steps.top = steps.host.start();
        return steps;
    }

    void step() {
        top = host.step();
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
        top = host.click(view(id));
    }

    /** Taps the visible text, as a finger on it reaches the nearest view that takes clicks. */
    void tapText(String text) {
        tapIn(top.getWindow().getDecorView(), text);
    }

    void tapIn(View root, String text) {
        View view = AppHost.find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + AppHost.texts(root));
        top = host.tap(view);
    }

    /** The back key: the screen on top closes, and the one below comes back. */
    void back() {
        top.finish();
        top = host.back();
    }

    /** The texts a user sees on the screen. */
    List<String> screen() {
        return AppHost.texts(top);
    }

    /** The activity the app asked for last, taken before the host opens it. */
    Intent started() {
        return shadowOf(host.app()).getNextStartedActivity();
    }

    void tapInDialog(int id) {
        top = host.click(AppHost.dialog().findViewById(id));
    }

    void closeDialog() {
        if (AppHost.dialog() != null) AppHost.dialog().dismiss();
        step();
    }

    /** Phone login from the app's login screen (on top). */
    void login(String mobile) {
        top = host.phoneLogin(mobile);
    }

    /** Scrolls the home feed until the album shows, and taps it. */
    void openFromFeed(String name) {
        RecyclerView feed = (RecyclerView) view(R.id.rv_home);
        for (int i = 0; i < feed.getAdapter().getItemCount() && AppHost.find(feed, name) == null; i++) {
            feed.scrollToPosition(i);
            host.settle();
        }
        tapIn(feed, name);
    }

    /** Taps row n of the list, scrolled into view first. */
    void tapRow(int listId, int n) {
        host.row((RecyclerView) view(listId), n).findViewById(R.id.layout_item).performClick();
    }
}
