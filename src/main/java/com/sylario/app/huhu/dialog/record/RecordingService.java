package com.sylario.app.huhu.dialog.record;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;

import java.io.File;

/**
 * Records the microphone with the platform MediaRecorder while it runs: SoundRecordStartDialog
 * starts it on press and stops it on release. The file goes to the SoundRecorder folder of the
 * external storage; its path is stored as "audio_path" at the start, and its length in whole
 * seconds as "audio_file_second" at the stop. While recording, the level in dB (0-90) is broadcast
 * every 200 ms as the "db" extra of the record audio action.
 */
public class RecordingService extends Service {

    private static final int LEVEL_INTERVAL_MS = 200;

    private MediaRecorder mRecorder;
    private long mStartTime = 0;
    private final Handler mHandler = new Handler();

    private final Runnable mLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            int db = 0;
            try {
                int amplitude = mRecorder.getMaxAmplitude();
                if (amplitude > 1) {
                    db = (int) (20 * Math.log10(amplitude));
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            Intent intent = new Intent(levelAction());
            intent.putExtra("db", db);
            sendBroadcast(intent);
            mHandler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    /**
     * Session key of the recording's file path.
     */
    protected String pathKey() {
        return "audio_path";
    }

    /**
     * Session key of the recording's length in seconds.
     */
    protected String secondKey() {
        return "audio_file_second";
    }

    /**
     * Action of the level broadcast the recording dialog listens to.
     */
    protected String levelAction() {
        return "com.sylario.app.widget.view.record.audio.broadcast";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while recording keeps the running recording.
        if (mRecorder == null) {
            startRecording();
        }
        return START_NOT_STICKY;
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String path = new File(folder, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            L.e("RecordingService start failed: " + e.getMessage());
            recorder.release();
            stopSelf();
            return;
        }
        mRecorder = recorder;
        mStartTime = SystemClock.elapsedRealtime();
        SessionUtil.setValueString(pathKey(), path);
        mHandler.postDelayed(mLevelRunnable, LEVEL_INTERVAL_MS);
    }

    private void stopRecording() {
        mHandler.removeCallbacks(mLevelRunnable);
        if (mRecorder == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop() throws when nothing was recorded yet; the file is then unusable.
            L.e("RecordingService stop failed: " + e.getMessage());
        }
        mRecorder.release();
        mRecorder = null;
        SessionUtil.setValueString(secondKey(), String.valueOf((elapsed + 500) / 1000));
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
