/*
 * Stand-in for the zlw recorder library's RecordHelper (com.zlw.main.recorderlib, not served): records
 * from the microphone with the platform's AudioRecord on a worker thread, collecting the PCM samples
 * across pauses, and writes the file on pause (what is recorded so far, which the callers play and
 * upload before they stop) and again on stop. WAV and MP3 recordings are written as a RIFF/WAVE file
 * of that PCM data (the platform has no MP3 encoder, so an MP3 recording carries WAV data under its
 * .mp3 name); PCM recordings are the raw samples. Listeners are told on the Android main thread.
 */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordHelper {

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordConfig config;
    private File resultFile;
    private File pcmFile;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private Thread recordThread;
    /** When the segment being recorded began, and when it ended (SystemClock.elapsedRealtime). */
    private volatile long segmentStart;
    private volatile long segmentEnd;

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    /**
     * Starts a new recording into resultFile, replacing what the file held.
     */
    public synchronized void start(File resultFile, RecordConfig config, RecordStateListener stateListener,
                                   RecordResultListener resultListener) {
        if (state != RecordState.IDLE && state != RecordState.FINISH) {
            notifyError("the recorder is busy: " + state);
            return;
        }
        this.resultFile = resultFile;
        this.config = config;
        this.stateListener = stateListener;
        this.resultListener = resultListener;
        File dir = resultFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            notifyError("cannot make the folder " + dir);
            return;
        }
        pcmFile = new File(resultFile.getPath() + ".part");
        if (pcmFile.exists() && !pcmFile.delete()) {
            notifyError("cannot clear " + pcmFile);
            return;
        }
        startRecordThread();
    }

    public synchronized void pause() {
        if (state != RecordState.RECORDING) {
            return;
        }
        segmentEnd = SystemClock.elapsedRealtime();
        changeState(RecordState.PAUSE);
        joinRecordThread();
        try {
            writeResult(false);
        } catch (IOException e) {
            notifyError("cannot write " + resultFile + ": " + e.getMessage());
        }
    }

    public synchronized void resume() {
        if (state != RecordState.PAUSE) {
            return;
        }
        startRecordThread();
    }

    /**
     * Ends the recording and writes the file; the result listener gets it.
     */
    public synchronized void stop() {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
            return;
        }
        if (state == RecordState.RECORDING) {
            segmentEnd = SystemClock.elapsedRealtime();
        }
        changeState(RecordState.STOP);
        joinRecordThread();
        try {
            writeResult(true);
        } catch (IOException e) {
            notifyError("cannot write " + resultFile + ": " + e.getMessage());
            changeState(RecordState.IDLE);
            return;
        }
        changeState(RecordState.FINISH);
        final File file = resultFile;
        final RecordResultListener listener = resultListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(file);
                }
            });
        }
    }

    /**
     * Opens the microphone and records on a worker thread; when it can't be opened the state goes
     * back to IDLE.
     */
    private void startRecordThread() {
        int sampleRate = config.getSampleRate();
        int encoding = config.getEncodingConfig();
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
        final int bufferSize = minBufferSize > 0 ? minBufferSize : sampleRate * config.getBitsPerSample() / 8 / 10;
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize);
        } catch (IllegalArgumentException e) {
            notifyError("cannot open the microphone: " + e.getMessage());
            changeState(RecordState.IDLE);
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError("cannot open the microphone");
            changeState(RecordState.IDLE);
            return;
        }
        segmentStart = SystemClock.elapsedRealtime();
        changeState(RecordState.RECORDING);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, bufferSize);
            }
        }, "RecordHelper");
        recordThread.start();
    }

    private void joinRecordThread() {
        if (recordThread == null) {
            return;
        }
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
    }

    /**
     * Reads the microphone while the state is RECORDING and appends the samples to the PCM file.
     */
    private void record(AudioRecord audioRecord, int bufferSize) {
        long bytesPerSecond = (long) config.getSampleRate() * config.getBitsPerSample() / 8;
        int frame = config.getBitsPerSample() / 8;
        byte[] buffer = new byte[bufferSize];
        OutputStream out = null;
        try {
            out = new FileOutputStream(pcmFile, true);
            audioRecord.startRecording();
            long written = 0;
            while (true) {
                // A microphone delivers the samples of the time that has passed; where read()
                // answers at once, no more is taken than that, and once the segment has ended it is
                // read up to its end.
                boolean recording = state == RecordState.RECORDING;
                long until = recording ? SystemClock.elapsedRealtime() : segmentEnd;
                long covered = (until - segmentStart) * bytesPerSecond / 1000;
                if (recording && written == 0) {
                    // the first buffer comes as soon as the microphone starts
                    covered = Math.max(covered, buffer.length);
                }
                covered -= covered % frame;
                if (written >= covered) {
                    if (!recording) {
                        break;
                    }
                    Thread.sleep(10);
                    continue;
                }
                int read = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, covered - written));
                if (read < 0) {
                    notifyError("the microphone stopped: " + read);
                    break;
                }
                if (read == 0 && !recording) {
                    break;
                }
                out.write(buffer, 0, read);
                written += read;
            }
        } catch (IOException e) {
            notifyError("cannot write " + pcmFile + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            audioRecord.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the samples written so far stay
                }
            }
        }
    }

    /**
     * Writes the samples recorded so far to the result file; the last write (on stop) also clears
     * the collected samples.
     */
    private void writeResult(boolean last) throws IOException {
        long dataLength = pcmFile.exists() ? pcmFile.length() : 0;
        OutputStream out = new FileOutputStream(resultFile);
        try {
            if (config.getFormat() != RecordConfig.RecordFormat.PCM) {
                out.write(waveHeader(dataLength, config.getSampleRate(), 1, config.getBitsPerSample()));
            }
            if (dataLength > 0) {
                InputStream in = new FileInputStream(pcmFile);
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
        if (last) {
            pcmFile.delete();
        }
    }

    /**
     * The 44-byte RIFF/WAVE header of little-endian PCM data.
     */
    private static byte[] waveHeader(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, (int) (dataLength + 36));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bitsPerSample);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataLength);
        return header;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }

    private void changeState(final RecordState newState) {
        state = newState;
        final RecordStateListener listener = stateListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChange(newState);
                }
            });
        }
    }

    private void notifyError(final String error) {
        final RecordStateListener listener = stateListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    public enum RecordState {
        IDLE,
        RECORDING,
        PAUSE,
        STOP,
        FINISH
    }
}
