/*
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder, not served): records from the
 * microphone with the platform's AudioRecord on a worker thread and, on stopRecording, writes the
 * recording to <external storage>/HuHu/recording.mp3, the file the recording screens play and
 * upload. The platform has no MP3 encoder, so the file holds RIFF/WAVE PCM data under its .mp3 name.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;

    private final File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    public MP3Recorder() {
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HuHu/recording.mp3");
    }

    public void startRecording() throws IOException {
        if (recording) {
            return;
        }
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            throw new IOException("the microphone can't be opened: " + e.getMessage());
        }
        synchronized (pcm) {
            pcm.reset();
        }
        recording = true;
        thread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long started = System.nanoTime();
                long bytes = 0;
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        synchronized (pcm) {
                            pcm.write(buffer, 0, read);
                        }
                        bytes += read;
                        // a source that answers at once is held to real time
                        long due = bytes * 1000L / (SAMPLE_RATE * 2) - (System.nanoTime() - started) / 1000000L;
                        if (due > 0) {
                            try {
                                Thread.sleep(due);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }
        };
        thread.start();
    }

    public void stopRecording() throws IOException {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            audioRecord.stop();
        } catch (RuntimeException e) {
            // already stopped
        }
        audioRecord.release();
        audioRecord = null;
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(wavHeader(data.length));
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, 36 + dataLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
