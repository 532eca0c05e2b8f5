/*
 * Stand-in for the zlw recorder library's state listener (com.zlw.main.recorderlib, not served):
 * told each state change of the recording, and any error, on the Android main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
