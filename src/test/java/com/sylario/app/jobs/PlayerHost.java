package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.AppHost;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.stubs.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the player and download jobs: each test starts as a new process would (the
 * app's static state is dropped), the platform's media player knows the server's audio files, the
 * device's network can be switched, and a user can sign in by phone code through the app's models.
 */
final class PlayerHost {

    static final int AUDIO_MILLIS = 240000;

    private PlayerHost() {
    }

    /** Starts the server and the app as a new process; the platform knows every story's audio. */
    static AppHost start() {
        freshProcess();
        String base = AppHost.startServer();
        StubServer.reset();
        for (int id = 10618; id <= 10646; id++) knowMedia(base + "media/audio/" + id + ".wav");
        // the app's own sounds (R.raw), as MediaPlayer.create names them
        for (Field sound : R.raw.class.getFields()) {
            try {
                knowMedia("android.resource://" + BaseApp.context.getPackageName() + "/" + sound.getInt(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        AppHost host = new AppHost();
        host.launch();
        host.follow();
        host.settle();
        host.follow();
        return host;
    }

    /** Registers a playable file or URL with the platform's (shadow) media player. */
    static void knowMedia(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(AUDIO_MILLIS, 0));
    }

    /** Drops the static state a previous test left in this JVM, as a new process starts without it. */
    static void freshProcess() {
        try {
            set(EventBus.class, "defaultInstance", null);
            set(BaseHelper.class, "instance", null);
            set(GoActivity.class, "firstTime", 0L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Opens what the app routes with this map (opentype, openvar), as its lists and banners do. */
    static Activity go(AppHost host, String opentype, String openvar) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("opentype", opentype);
        map.put("openvar", openvar);
        sleep(600); // GoActivity ignores a second tap within 500 ms
        GoActivity.startActivity(host.top(), map);
        return tap(host, null);
    }

    /** Taps a view (none: just lets the app run), then follows what the app opens. */
    static Activity tap(AppHost host, View view) {
        if (view != null) view.performClick();
        host.settle();
        host.follow();
        host.settle();
        return host.follow();
    }

    /**
     * Taps a button that closes the screen; as the platform does, the closed screen is destroyed
     * and the one below comes back to the front (AppHost leaves both as they were).
     */
    static Activity back(AppHost host, int id) {
        tap(host, id);
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get().isFinishing()) {
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } else {
                below = controller;
            }
        }
        if (below != null) below.pause().resume();
        host.settle();
        return host.top();
    }

    static Activity tap(AppHost host, int id) {
        return tap(host, host.top().findViewById(id));
    }

    /** Taps the text the user sees on the top screen (the tappable view holding it). */
    static Activity tapText(AppHost host, String text) {
        View view = find(host.top().getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        if (view == null) throw new AssertionError("nothing to tap showing " + text);
        return tap(host, view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list showing the title (the user scrolls to the top first). */
    static View row(AppHost host, RecyclerView list, String title) {
        list.scrollToPosition(0);
        host.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + AppHost.texts(list));
    }

    /** Lets app time pass (the player plays on). */
    static void listen(AppHost host, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    /** Runs the app until the condition holds, waiting for work on other threads (downloads). */
    static boolean waitFor(AppHost host, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(25);
        }
        host.settle();
        return condition.getAsBoolean();
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        return String.join(" ", AppHost.texts(dialog.getWindow().getDecorView()));
    }

    /** The text of the toast shown last (the app's toasts are a layout of their own). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        // A toast's view is never laid out in a window, so the host's on-screen texts miss it.
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    static boolean playing() {
        return PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying();
    }

    /** What the platform's media player was given to play for the story. */
    static DataSource playedSource() {
        try {
            Field field = PlayMusicService.storyPlayer.getClass().getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return shadowOf((MediaPlayer) field.get(PlayMusicService.storyPlayer)).getDataSource();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String storyId() {
        return PlayMusicService.story == null ? "" : PlayMusicService.story.get("id").toString();
    }

    /** The device on Wi-Fi, on mobile data, or with no network. */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Signs in by phone code through the app's own models (the code is read as the SMS gateway prints it). */
    static void signIn(AppHost host, String mobile) {
        AppPostListener ignore = new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String error) {
            }
        };
        new YZMModel(host.app()).loadLoginYZM(mobile, ignore);
        host.settle();
        new LoginModel(host.app()).LoginInMobile(mobile, StubServer.lastCode(mobile), "", ignore);
        host.settle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
