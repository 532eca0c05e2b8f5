package com.sylario.app.huhu.dialog.record;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone with the platform AudioRecord while it runs: SoundRecordStartDialog
 * starts it on press and stops it on release. The samples go to a WAV file in the SoundRecorder
 * folder of the external storage; its path is stored as "audio_path" at the start, and its length
 * in whole seconds as "audio_file_second" at the stop. While recording, the level in dB (0-90) of
 * the loudest recent sample is broadcast every 200 ms as the "db" extra of the record audio action.
 */
public class RecordingService extends Service {

    private static final int LEVEL_INTERVAL_MS = 200;
    private static final int SAMPLE_RATE = 16000;

    private Thread mRecordThread;
    private volatile boolean mRecording = false;
    /** Loudest sample read since the last level broadcast. */
    private volatile int mPeak = 0;
    private File mFile;
    private File mPcmFile;
    private volatile long mStartTime = 0;
    private volatile long mStopTime = 0;
    private final Handler mHandler = new Handler();

    private final Runnable mLevelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            int peak = mPeak;
            mPeak = 0;
            int db = peak > 1 ? (int) (20 * Math.log10(peak)) : 0;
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
        if (!mRecording) {
            startRecording();
        }
        return START_NOT_STICKY;
    }

    private void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mFile = new File(folder, "record_" + System.currentTimeMillis() + ".wav");
        mPcmFile = new File(mFile.getPath() + ".pcm");
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE / 5;
        }
        final AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                L.e("RecordingService: the microphone cannot be opened");
                stopSelf();
                return;
            }
            recorder.startRecording();
        } catch (Exception e) {
            L.e("RecordingService start failed: " + e.getMessage());
            stopSelf();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mRecording = true;
        final int size = bufferSize;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(recorder, size);
            }
        }, "RecordingService");
        mRecordThread.start();
        SessionUtil.setValueString(pathKey(), mFile.getAbsolutePath());
        mHandler.postDelayed(mLevelRunnable, LEVEL_INTERVAL_MS);
    }

    /**
     * Appends the microphone's samples to the PCM file while recording, keeping the loudest one for
     * the level.
     */
    private void record(AudioRecord recorder, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long written = 0;
        OutputStream out = null;
        try {
            out = new FileOutputStream(mPcmFile);
            while (true) {
                // A microphone delivers the samples of the time that has passed; where read()
                // answers at once, no more is taken than that, and once stopped the recording is
                // read up to the stop.
                boolean recording = mRecording;
                long until = recording ? SystemClock.elapsedRealtime() : mStopTime;
                long covered = (until - mStartTime) * SAMPLE_RATE * 2 / 1000;
                covered -= covered % 2;
                if (written >= covered) {
                    if (!recording) {
                        break;
                    }
                    Thread.sleep(20);
                    continue;
                }
                int read = recorder.read(buffer, 0, (int) Math.min(buffer.length, covered - written));
                if (read < 0) {
                    L.e("RecordingService: the microphone stopped: " + read);
                    break;
                }
                if (read == 0 && !recording) {
                    break;
                }
                for (int i = 0; i + 1 < read; i += 2) {
                    int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                    if (sample > mPeak) {
                        mPeak = sample;
                    }
                }
                out.write(buffer, 0, read);
                written += read;
            }
        } catch (IOException e) {
            L.e("RecordingService cannot write: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                L.e(e.getMessage());
            }
            recorder.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    L.e(e.getMessage());
                }
            }
        }
    }

    private void stopRecording() {
        mHandler.removeCallbacks(mLevelRunnable);
        if (!mRecording) {
            return;
        }
        mStopTime = SystemClock.elapsedRealtime();
        long elapsed = mStopTime - mStartTime;
        mRecording = false;
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecordThread = null;
        try {
            writeWave(mPcmFile, mFile);
        } catch (IOException e) {
            L.e("RecordingService stop failed: " + e.getMessage());
        }
        mPcmFile.delete();
        SessionUtil.setValueString(secondKey(), String.valueOf((elapsed + 500) / 1000));
    }

    /**
     * Writes the 16-bit mono PCM samples as a RIFF/WAVE file.
     */
    private static void writeWave(File pcm, File wave) throws IOException {
        long length = pcm.exists() ? pcm.length() : 0;
        int byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        putText(header, 0, "RIFF");
        putNumber(header, 4, length + 36, 4);
        putText(header, 8, "WAVEfmt ");
        putNumber(header, 16, 16, 4);
        putNumber(header, 20, 1, 2);
        putNumber(header, 22, 1, 2);
        putNumber(header, 24, SAMPLE_RATE, 4);
        putNumber(header, 28, byteRate, 4);
        putNumber(header, 32, 2, 2);
        putNumber(header, 34, 16, 2);
        putText(header, 36, "data");
        putNumber(header, 40, length, 4);
        OutputStream out = new FileOutputStream(wave);
        try {
            out.write(header);
            if (length > 0) {
                InputStream in = new FileInputStream(pcm);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    private static void putText(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putNumber(byte[] target, int offset, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
