/*
 * Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player, not served): the player
 * interface and its listeners, as the app's video screens use them. IjkMediaPlayer implements it on
 * the platform MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void start();

    void pause();

    void seekTo(long msec);

    long getDuration();

    long getCurrentPosition();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
