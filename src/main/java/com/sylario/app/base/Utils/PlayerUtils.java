/*
 * Plays short sounds from a path or URL with one shared MediaPlayer, and checks whether one of
 * this app's services is running. initPlayMusic and the completion callback both lock on the
 * class, so starting, finishing and releasing never interleave. release is the one place that
 * frees the player and clears the field.
 */
package com.sylario.app.base.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

/**
 * 播放相关
 */
public class PlayerUtils {

    //提示音播放器，同一时间只播放一个
    private static MediaPlayer mediaPlayer;

    private PlayerUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 播放一段提示音（本地路径或网址），播完释放；再次调用时先停掉上一段
     */
    public static synchronized void initPlayMusic(String path) {
        if (path == null || path.isEmpty()) return;
        // Stopping the previous sound first keeps a single player alive at a time.
        release();
        try {
            final MediaPlayer player = new MediaPlayer();
            // The field is set before preparing so that, if setDataSource or prepare throws, the
            // release call in the catch block also frees this player.
            mediaPlayer = player;
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (PlayerUtils.class) {
                        // The identity check stops a late completion from an older player from
                        // releasing the player that replaced it.
                        if (mediaPlayer == mp) {
                            release();
                        }
                    }
                }
            });
            // prepare is synchronous, so for a URL the calling thread waits until the source is
            // ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            L.e(e.getMessage());
            release();
        }
    }

    private static void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            mediaPlayer = null;
        }
    }

    /**
     * 本应用的某个服务是否在运行
     *
     * @param serviceName 服务的类名（不含包名），如"PlayMusicService"
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // The package check limits matches to this app. The class may be given by full or
            // simple name: "PlayMusicService" matches "a.b.PlayMusicService" but not
            // "a.b.MyPlayMusicService", because the dot is required.
            if (context.getPackageName().equals(info.service.getPackageName())
                    && (className.equals(serviceName) || className.endsWith("." + serviceName))) {
                return true;
            }
        }
        return false;
    }
}
