package com.sylario.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The screen as a person sees it: the activity's class and its visible texts. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        for (String text : texts(activity.getWindow().getDecorView())) sb.append("  ").append(text).append('\n');
        return sb.toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
