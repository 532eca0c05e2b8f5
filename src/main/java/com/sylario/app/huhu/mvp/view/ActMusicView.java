/*
 * View callbacks that take story and reply data as string-keyed maps to set up playback, a seek
 * bar and content.
 */
package com.sylario.app.huhu.mvp.view;

import java.util.HashMap;

public interface ActMusicView {
    void initMusicPlay(HashMap<String, Object> story);

    void initReply(HashMap<String, Object> reply);

    void initSeekBar();

    void initContentView(HashMap<String, Object> story);
}
