package com.sylario.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.stubs.server.StubServer;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, shared by the start runner and the tests:
 * starts the server stand-in, launches activities and services as the platform would, runs the main
 * looper until the network answers have come back, and reads the screen; and a user's hand on the
 * screens: taps, routes, the phone login.
 */
public class AppHost {

    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<String> startedServices = new HashSet<>();

    /** A new run of the app, as a new process. */
    public AppHost() {
        freshProcess();
        // The host's media player decodes nothing: every source the app plays lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * What a new process starts without: the static state an earlier test's run of the app left in
     * this JVM (the screen stack, the player, a recorder never stopped as its screens are never
     * destroyed here, the router's last tap).
     */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(GoActivity.class, "firstTime", 0L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(BaseHelper.class, "instance", null);
        PlayMusicService.story = null;
        PlayMusicService.storyList = null;
        PlayMusicService.cate = null;
        PlayMusicService.playedStory = null;
        PlayMusicService.position = -1;
        PlayMusicService.storyPlayer = null;
        PlayMusicService.advertPlayer = null;
        PlayMusicService.LOOP = "0";
        PlayMusicService.TIME_SET = PlayMusicService.TIME_SET_DEFAULT;
        PlayMusicService.countDownTimer = null;
        DownUtils.threadTag = "0";
        DownUtils.down = null;
        BaseApp.SET_TIME = -1;
        BaseApp.SHOULD_CREATE = false;
        BaseApp.SHOULD_RESTART_PLAY_MUSIC = false;
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        ActivityManager.activityStack = null;
        Data.intentData = null;
        RecordHelper.getInstance().stop();
    }

    /** Starts the server stand-in afresh (no user, session or record of an earlier test) and points the app at it. */
    public static String startServer() {
        String base = StubServer.start();
        StubServer.reset();
        System.setProperty(StubServer.PROPERTY, base);
        return base;
    }

    /** The host's part of playing media: the length (ms) of each source, a path on the server or a file or resource address. */
    public static void media(int millis, String... sources) {
        for (String source : sources) {
            String address = source.contains(":") || source.startsWith("/") ? source : System.getProperty(StubServer.PROPERTY) + source;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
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
        return step();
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

    /** Runs the app until the condition holds, waiting for work on other threads (downloads, pictures); whether it came to hold. */
    public boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(25);
        }
        settle();
        return condition.getAsBoolean();
    }

    /** The app runs on until it settles, and the screens it asked for open; returns the top one. */
    public Activity step() {
        settle();
        return follow();
    }

    /** Follows the app's startActivity calls, opening each activity it asked for; returns the top one. */
    public Activity follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
        }
        return top();
    }

    private boolean startServices() {
        boolean started = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null || !startedServices.add(next.getComponent().getClassName())) continue;
            startService(next);
            started = true;
        }
        return started;
    }

    /** Creates and starts the service the intent names, as the platform does for startService. */
    @SuppressWarnings("unchecked")
    public static ServiceController<? extends Service> startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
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

    /** A finger on the view (see press); then the app settles and is followed. Returns the top activity. */
    public Activity tap(View view) {
        press(view);
        return step();
    }

    /**
     * A finger on the view, a moment after the last tap: the innermost view under it that listens
     * for clicks gets the click, or else the list item it lies in.
     */
    public void press(View view) {
        // A person takes a moment between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitOutRouteGuard();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** Clicks the view itself, lets the app settle and follows it; returns the top activity. */
    public Activity click(View view) {
        view.performClick();
        return step();
    }

    public Activity click(Activity activity, int id) {
        return click(activity.findViewById(id));
    }

    /** Clicks the view with the id on the top activity. */
    public Activity click(int id) {
        return click(top(), id);
    }

    /**
     * A person's next tap comes later than the host's: GoActivity (and the push click, which routes
     * through it) drops a route within 500 ms of the last one it took, by the clock on the wall,
     * while the host's main looper runs on a clock of its own.
     */
    public static void waitOutRouteGuard() {
        long last = ReflectionHelpers.getStaticField(GoActivity.class, "firstTime");
        sleep(last + 510 - System.currentTimeMillis());
    }

    /**
     * Routes the map (key, value, ...) through GoActivity from the context, as a list item, banner,
     * page or push does, a moment after the user's last tap.
     */
    public static void route(Context from, String... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        waitOutRouteGuard();
        GoActivity.startActivity(from, map);
    }

    /** Routes the map from the top activity; returns the screen the app opens. */
    public Activity go(String... keysAndValues) {
        route(top(), keysAndValues);
        return step();
    }

    /**
     * The platform's part when the screens on top have finished: each is destroyed and its result
     * handed to the screen beneath, which comes back through onRestart, onStart and onResume.
     */
    public Activity back() {
        boolean closed = false;
        for (int i = activities.size() - 1; i > 0 && activities.get(i).get().isFinishing(); i--) {
            ActivityController<? extends Activity> top = activities.get(i);
            Activity below = activities.get(i - 1).get();
            try {
                shadowOf(below).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                        shadowOf(top.get()).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // The screen was started with startActivity: nobody waits for its result.
            }
            top.pause().stop().destroy();
            activities.remove(i);
            closed = true;
        }
        Activity top = top();
        if (closed) {
            for (ActivityController<? extends Activity> controller : activities) {
                if (controller.get() == top) controller.pause().stop().restart().resume();
            }
        }
        return step();
    }

    /** The screen comes back to the front (the one above it closed, or it was left a moment). */
    public void resume(Activity activity) {
        settle();
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) controller.pause().resume();
        }
        settle();
    }

    /** The dialogs showing now, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) out.add(dialog);
        return out;
    }

    /** The dialog on top, or null when none is showing. */
    public static Dialog dialog() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The texts of the dialog on top; none when no dialog is showing. */
    public static List<String> dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? new ArrayList<String>() : texts(dialog);
    }

    /**
     * The text of the latest toast since the last one asked for, plain or the app's own (T, layout
     * toast_layout), or null. A toast's view is never laid out in a window, so the on-screen texts
     * miss it.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        String shown = text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return shown;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the text field. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The row of the list that shows the text, the list scrolled down from its top until one does. */
    public View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The row at the position of the list, scrolled into view. */
    public View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in by phone and SMS code through the app's own models, as its login screen does. */
    public void signIn(String mobile) {
        AppPostListener ignore = new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String error) {
            }
        };
        new YZMModel(app()).loadLoginYZM(mobile, ignore);
        settle();
        new LoginModel(app()).LoginInMobile(mobile, StubServer.lastCode(mobile), "", ignore);
        settle();
    }

    /** Signs in by phone from the login screen on top (WXLoginActivity). */
    public Activity phoneLogin(String mobile) {
        return codeLogin(phoneScreen(), mobile);
    }

    /** From the login screen on top (WXLoginActivity): agrees to the terms and opens the phone login. */
    public Activity phoneScreen() {
        Activity gate = top();
        click(gate, R.id.private_select);
        return click(gate, R.id.ll_mobile_login);
    }

    /**
     * On a phone screen (login or binding): asks for the SMS code and confirms the number, types the
     * code the stand-in sent, logs in, and skips the child's details a new user is asked for next.
     */
    public Activity codeLogin(Activity phone, String mobile) {
        type(phone, R.id.etext_mobile, mobile);
        click(phone, R.id.text_yzm);
        click(dialog().findViewById(R.id.text_btn_ok));
        type(phone, R.id.etext_key, StubServer.lastCode(mobile));
        Activity next = click(phone, R.id.text_mobile_login);
        return next instanceof SexAndAgeActivity ? click(next, R.id.header_text_right) : next;
    }

    /** The screen as a person sees it: the activity's class and its visible texts, then the dialogs over it. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: ").append(activity.getClass().getName()).append('\n');
        for (String text : texts(activity)) sb.append("  ").append(text).append('\n');
        for (Dialog dialog : dialogs()) {
            sb.append("Dialog: ").append(dialog.getClass().getName()).append('\n');
            List<String> texts = texts(dialog);
            if (texts.isEmpty()) sb.append("  (pictures only)\n");
            for (String text : texts) sb.append("  ").append(text).append('\n');
        }
        return sb.toString();
    }

    /** GET, or POST of url-encoded fields (name, value, ...) as a browser sends a form; the body of the answer. */
    public static byte[] fetch(String url, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (fields.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toByteArray();
            }
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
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
