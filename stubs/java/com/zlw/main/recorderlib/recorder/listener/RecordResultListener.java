/*
 * Stand-in for the zlw recorder library's result listener (com.zlw.main.recorderlib, not served):
 * given the finished recording file on the Android main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {

    void onResult(File result);
}
