/*
 * The prepared flag guards start, seekTo and the getters. It is set only in onPrepared and cleared
 * by play, reset, release and onError, so before preparation the getters return 0 and Start only
 * asks for focus. Since onPrepared only notifies the listener, the caller has to call Start again
 * once it arrives for playback to begin. Focus changes are passed on to the listener as codes
 * rather than acted on here.
 */
package com.sylario.app.base.MediaPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sylario.app.base.Utils.L;

/**
 * 对android.media.MediaPlayer的封装，处理音频焦点
 * play(地址)异步准备，准备好后回调onPrepared；Start()申请焦点并开始播放。
 * Pause()是用户暂停，放弃焦点；FocusPause()是短暂失去焦点时的暂停，重新获得焦点时回调AUDIOFOCUS_GAIN()；
 * pause()只暂停播放器，用于reset()、release()之前。
 */
public class CustomMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private CustomMediaPlayerListener listener;
    //是否已准备好
    private boolean prepared = false;
    //是否因短暂失去焦点而暂停
    private boolean focusPaused = false;

    public CustomMediaPlayer(Context context, CustomMediaPlayerListener listener) {
        this.listener = listener;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * 播放网址或本地文件，准备好后回调onPrepared
     */
    public void play(String path) {
        try {
            // Cleared before reset, so isPlaying and the getters report nothing while the new
            // source prepares. If setDataSource throws, prepared stays false and the failure is
            // only logged.
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // Returns at once; prepared becomes true only later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.e("CustomMediaPlayer play: " + e.getMessage());
        }
    }

    /**
     * 申请音频焦点并开始播放
     */
    public void Start() {
        focusPaused = false;
        // Focus is asked for even when the player is not prepared yet; playback then needs another
        // Start after onPrepared.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (prepared) {
            mediaPlayer.start();
        }
    }

    /**
     * 暂停并放弃音频焦点
     */
    public void Pause() {
        focusPaused = false;
        pause();
        audioManager.abandonAudioFocus(this);
    }

    /**
     * 短暂失去焦点时暂停，保留焦点申请
     */
    public void FocusPause() {
        // focusPaused is set only when something was really playing, so a later focus gain is
        // reported only after a pause made here.
        if (isPlaying()) {
            mediaPlayer.pause();
            focusPaused = true;
        }
    }

    /**
     * 只暂停播放器
     */
    public void pause() {
        // isPlaying checks prepared first, so before preparation or after an error this does
        // nothing.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void reset() {
        // Audio focus is kept here; only Pause and release give it up.
        prepared = false;
        focusPaused = false;
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            L.e("CustomMediaPlayer reset: " + e.getMessage());
        }
    }

    public void release() {
        prepared = false;
        focusPaused = false;
        audioManager.abandonAudioFocus(this);
        try {
            // A released MediaPlayer cannot be used again, so a later play only logs the
            // IllegalStateException.
            mediaPlayer.release();
        } catch (Exception e) {
            L.e("CustomMediaPlayer release: " + e.getMessage());
        }
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException in some player states; that case counts as
            // not playing.
            return prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 当前位置（毫秒），未准备好时为0
     */
    public int getCurrentPosition() {
        try {
            return prepared ? mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * 总时长（毫秒），未准备好时为0
     */
    public int getDuration() {
        try {
            return prepared ? mediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.e("CustomMediaPlayer error: what=" + what + " extra=" + extra);
        // With prepared cleared, the getters return 0 and Start does not start playback until play
        // prepares a source again.
        prepared = false;
        //返回true，出错时不再回调onCompletion
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A gain while focusPaused is false is not reported, so the listener hears of a
                // resume only after a FocusPause.
                if (focusPaused) {
                    focusPaused = false;
                    listener.AUDIOFOCUS_GAIN();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 2, 3 and 4 are the codes CustomMediaPlayerListener documents; this class does
                // not pause itself and leaves that to the listener.
                listener.AUDIOFOCUS_LOSS(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.AUDIOFOCUS_LOSS(3);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.AUDIOFOCUS_LOSS(4);
                break;
            default:
                break;
        }
    }
}
