package com.sylario.app.huhu.dialog.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sylario.app.base.Utils.L;

/**
 * Tells whether the microphone can really be used. Some ROMs (Oppo) report the record permission
 * as granted while refusing the microphone, so the check opens a short AudioRecord and reads from
 * it: a recorder that does not start or reads nothing means no permission.
 */
public class CheckAudioPermission {

    private static final int SAMPLE_RATE = 44100;

    public static boolean isHasPermission(Context context) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[bufferSize / 2];
            int read = audioRecord.read(buffer, 0, buffer.length);
            return read > 0;
        } catch (Exception e) {
            L.e(e.getMessage());
            return false;
        } finally {
            if (audioRecord != null) {
                try {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                audioRecord.release();
            }
        }
    }
}
