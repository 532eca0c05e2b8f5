package com.sylario.app.jobs;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sylario.app.AppHost;
import com.sylario.app.BaseApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.service.PlayMusicService;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the player and download jobs: the platform's media player knows the
 * server's audio files, the player's state can be read, and the device's network can be switched.
 */
final class PlayerHost {

    static final int AUDIO_MILLIS = 240000;

    private PlayerHost() {
    }

    /** Starts the server and the app as a new process; the platform knows every story's audio and the app's own sounds. */
    static AppHost start() {
        AppHost host = new AppHost();
        AppHost.startServer();
        for (int id = 10618; id <= 10646; id++) AppHost.media(AUDIO_MILLIS, "media/audio/" + id + ".wav");
        // the app's own sounds (R.raw), as MediaPlayer.create names them
        for (Field sound : R.raw.class.getFields()) {
            try {
                AppHost.media(AUDIO_MILLIS, "android.resource://" + BaseApp.context.getPackageName() + "/" + sound.getInt(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        host.start();
        return host;
    }

    /** Lets app time pass (the player plays on). */
    static void listen(AppHost host, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    static boolean playing() {
        return PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying();
    }

    /** What the platform's media player was given to play for the story. */
    static DataSource playedSource() {
        MediaPlayer player = ReflectionHelpers.getField(PlayMusicService.storyPlayer, "mediaPlayer");
        return shadowOf(player).getDataSource();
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
}
