package com.sylario.app.base.MediaPlayer;

import android.media.MediaPlayer;

/**
 * CustomMediaPlayer的回调
 */
public interface CustomMediaPlayerListener {

    /**
     * 播放完成
     */
    void onCompletion(MediaPlayer mp);

    /**
     * 准备完成，可以调用Start()开始播放
     */
    void onPrepared(MediaPlayer mp);

    /**
     * 因短暂失去音频焦点而暂停（FocusPause）后，重新获得焦点
     */
    void AUDIOFOCUS_GAIN();

    /**
     * 失去音频焦点
     *
     * @param type 2长期失去（应暂停），3短暂失去（应FocusPause），4短暂失去但可降低音量继续播放
     */
    void AUDIOFOCUS_LOSS(int type);
}
