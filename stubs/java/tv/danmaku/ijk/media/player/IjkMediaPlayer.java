/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, not served; its native
 * libraries can't be had): the calls are handed on to the platform android.media.MediaPlayer, and
 * its events to the ijk listeners. There are no native libraries to load or profile.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
    }

    /**
     * ijkplayer loads its native libraries here; the platform player needs none.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * ijkplayer starts its native profiler here; the platform player has none.
     */
    public static void native_profileBegin(String libName) {
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        prepared = false;
        player.prepareAsync();
    }

    @Override
    public void start() {
        // Before the platform player reports it is prepared, start does nothing here, while
        // ijkplayer hands start straight to its native player.
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        // Seeking before preparation is dropped here; ijkplayer passes it to its native player.
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    @Override
    public long getDuration() {
        // Before preparation this gives 0 without asking the platform player; ijkplayer asks its
        // native player for duration and position alike.
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
