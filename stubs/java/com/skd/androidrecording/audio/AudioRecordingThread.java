/*
 * Stand-in for android-recording's AudioRecordingThread (com.skd.androidrecording, not served): the
 * recording screen only keeps a field of this type; nothing is recorded through it.
 */
package com.skd.androidrecording.audio;

public class AudioRecordingThread extends Thread {
}
