/*
 * Stand-in for the Mp3Recorder library (com.buihha.audiorecorder, not served; a LAME MP3 encoder on
 * the microphone): a plain stand-in that records nothing; startRecording/stopRecording only mark
 * whether it is "recording".
 */
package com.buihha.audiorecorder;

import java.io.IOException;

public class Mp3Recorder {

    private boolean recording;

    public void startRecording() throws IOException {
        recording = true;
    }

    public void stopRecording() throws IOException {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
