/*
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder, not served): records from the
 * microphone through a RecordHelper of the zlw recorder stand-in of its own (44.1 kHz mono 16-bit)
 * and, on stopRecording, writes the recording to <external storage>/HuHu/recording.mp3, the file the
 * recording screens play and upload. The platform has no MP3 encoder, so the file holds RIFF/WAVE PCM
 * data under its .mp3 name.
 */
package com.czt.mp3recorder;

import android.os.Environment;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;

    private final File file;
    private final RecordConfig config = new RecordConfig().setSampleRate(SAMPLE_RATE);
    private final RecordHelper recorder = new RecordHelper();

    public MP3Recorder() {
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HuHu/recording.mp3");
    }

    public void startRecording() throws IOException {
        if (recorder.getState() == RecordHelper.RecordState.RECORDING) {
            return;
        }
        recorder.start(file, config, null, null);
        if (recorder.getState() != RecordHelper.RecordState.RECORDING) {
            throw new IOException("can't record into " + file);
        }
    }

    public void stopRecording() throws IOException {
        if (recorder.getState() != RecordHelper.RecordState.RECORDING) {
            return;
        }
        recorder.stop();
        if (recorder.getState() != RecordHelper.RecordState.FINISH) {
            throw new IOException("can't write " + file);
        }
    }
}
