package com.sylario.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylario.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, shared by the start runner and the tests:
 * starts the server stand-in, launches activities and services as the platform would, runs the main
 * looper until the network answers have come back, and reads the screen.
 */
public class AppHost {

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<String> startedServices = new HashSet<>();
    private static long lastTap;

    public AppHost() {
        // The host's media player decodes nothing: every source the app plays lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Starts the server stand-in and points the app at it. */
    public static String startServer() {
        String base = StubServer.start();
        System.setProperty(StubServer.PROPERTY, base);
        return base;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity that the manifest names. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** Starts the app from its launcher and follows it, past the splash, to the screen it settles on. */
    public Activity start() {
        launch();
        follow();
        settle();
        return follow();
    }

    /** Opens the activity the intent names, as the platform does for startActivity. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last one opened that has not finished. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    /**
     * Runs the main looper, starting services the app asked for, until the network calls have come
     * back and nothing is due on the looper within the next few seconds; the clock moves on in small
     * steps, at most maxMillis of app time.
     */
    public void settle(long maxMillis) {
        long quiet = 0;
        for (long spent = 0; spent < maxMillis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            boolean busy = startServices() | (OkHttpPost.okHttpClient != null
                    && OkHttpPost.okHttpClient.dispatcher().runningCallsCount() > 0);
            quiet = busy ? 0 : quiet + 50;
            if (busy) sleep(20);
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean due = !next.isZero() && next.toMillis() - android.os.SystemClock.uptimeMillis() < 5000;
            if (quiet >= 400 && !due) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A frame: as drawing does, lets each view on screen move on its running scroll (pagers, scroll views). */
    private void frame() {
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isFinishing()) computeScroll(controller.get().getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) computeScroll(dialog.getWindow().getDecorView());
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    public void settle() {
        settle(10000);
    }

    /** Follows the app's startActivity calls, opening each activity it asked for; returns the top one. */
    public Activity follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
        }
        return top();
    }

    @SuppressWarnings("unchecked")
    private boolean startServices() {
        boolean started = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null || !startedServices.add(next.getComponent().getClassName())) continue;
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(type, next).create().startCommand(0, 1);
                started = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /** The visible texts of the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Views hidden, of no size, or wholly outside their parents' bounds (off-screen pages, pulled-away headers) are not seen. */
    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first visible text view under root that shows the text, or null. */
    public static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(new Rect())) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text where it shows, in the topmost dialog that shows it or else on the activity; returns the top activity then. */
    public Activity tap(Activity activity, String text) {
        List<Dialog> shown = dialogs();
        TextView found = null;
        for (int i = shown.size() - 1; i >= 0 && found == null; i--) found = find(shown.get(i).getWindow().getDecorView(), text);
        if (found == null) found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no visible text \"" + text + "\" on " + screen(activity));
        return tap(found);
    }

    /**
     * A finger on the view: the innermost view under it that listens for clicks gets the click, or
     * else the list item it lies in; then the app settles and is followed. Returns the top activity.
     */
    public Activity tap(View view) {
        // A person takes a moment between taps; the app ignores taps that come too quickly by its
        // (real) clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sleep(lastTap + 600 - System.currentTimeMillis());
        lastTap = System.currentTimeMillis();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
        return follow();
    }

    /** The dialogs showing now, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) out.add(dialog);
        return out;
    }

    /** The screen as a person sees it: the activity's class and its visible texts, then the dialogs over it. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        for (String text : texts(activity.getWindow().getDecorView())) sb.append("  ").append(text).append('\n');
        for (Dialog dialog : dialogs()) {
            sb.append("Dialog: ").append(dialog.getClass().getName()).append('\n');
            List<String> texts = texts(dialog.getWindow().getDecorView());
            if (texts.isEmpty()) sb.append("  (pictures only)\n");
            for (String text : texts) sb.append("  ").append(text).append('\n');
        }
        return sb.toString();
    }

    /**
     * Swipes the screen's main list (its tallest view that can scroll further down) up by one page
     * and lets the app settle; returns that list, or null when nothing scrolls further.
     */
    public View scrollDown(Activity activity) {
        View list = scrollable(activity.getWindow().getDecorView(), null);
        if (list == null) return null;
        if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight());
        else list.scrollBy(0, list.getHeight());
        settle();
        return list;
    }

    private static View scrollable(View view, View best) {
        if (view == null || view.getVisibility() != View.VISIBLE) return best;
        if (view.canScrollVertically(1) && (best == null || view.getHeight() > best.getHeight())) best = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) best = scrollable(((ViewGroup) view).getChildAt(i), best);
        }
        return best;
    }

    private static void sleep(long millis) {
        if (millis <= 0) return;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
