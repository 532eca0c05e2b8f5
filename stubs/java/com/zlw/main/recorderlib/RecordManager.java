/*
 * Stand-in for the zlw recorder library's RecordManager (com.zlw.main.recorderlib, not served): keeps
 * the recording settings and listeners and has RecordHelper record with the platform's AudioRecord.
 * Each recording goes to the folder given to changeRecordDir under the name record_20190510 plus the
 * format's extension, the file the callers read back (CommonRecordActivity, InteractiveVideoPlayActivity
 * and InteractiveVideoQAActivity keep "<folder>record_20190510.mp3"); a new recording replaces it.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;

public class RecordManager {

    private static final String RECORD_NAME = "record_20190510";
    private static final RecordManager INSTANCE = new RecordManager();

    private Application application;
    private RecordConfig recordConfig = new RecordConfig();
    private RecordStateListener recordStateListener;
    private RecordResultListener recordResultListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        recordConfig.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public void changeRecordDir(String recordDir) {
        recordConfig.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.recordStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.recordResultListener = listener;
    }

    public void start() {
        String dir = recordConfig.getRecordDir();
        if (dir == null) {
            dir = application.getFilesDir().getPath();
        }
        File file = new File(dir, RECORD_NAME + recordConfig.getFormat().getExtension());
        RecordHelper.getInstance().start(file, recordConfig, recordStateListener, recordResultListener);
    }

    public void pause() {
        RecordHelper.getInstance().pause();
    }

    public void resume() {
        RecordHelper.getInstance().resume();
    }

    public void stop() {
        RecordHelper.getInstance().stop();
    }
}
