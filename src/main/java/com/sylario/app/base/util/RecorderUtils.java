/*
 * Records camera video with sound into a file through one static MediaRecorder, so only one
 * recording exists at a time. startRecorder first stops any recording still running, takes over
 * the camera held in CameraUtils.camera, configures and starts the recorder and sets tag to 1.
 * stopRecorder, and any failure while starting, both end in releaseRecorder, which frees the
 * recorder and locks the camera back.
 */
package com.sylario.app.base.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.sylario.app.base.Utils.L;

import java.io.File;

/**
 * Records video (with sound) from the camera that CameraUtils has open into a file.
 */
public class RecorderUtils {

    /**
     * 1 while recording; the screen sets it back to 0 when the user may record again.
     */
    public static int tag = 0;

    /**
     * Null whenever no recording is set up; stopRecorder relies on this to do nothing.
     */
    private static MediaRecorder mediaRecorder;

    private RecorderUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @param cameraTag 0 back camera, 1 front camera (as CameraUtils.startCamera)
     */
    public static void startRecorder(Context context, SurfaceHolder surfaceHolder, int cameraTag, File file) {
        // Frees any earlier recorder first, so it does not hold the camera while the new one takes
        // it.
        stopRecorder();
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            mediaRecorder = new MediaRecorder();
            Camera camera = CameraUtils.camera;
            if (camera != null) {
                // The camera must be unlocked before the recorder can use it; releaseRecorder
                // locks it again.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            // Sources go before setProfile, and the output file before prepare, as MediaRecorder
            // requires this order.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraTag, CamcorderProfile.QUALITY_HIGH));
            mediaRecorder.setOrientationHint(cameraTag == 1 ? 270 : 90);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            tag = 1;
        } catch (Exception e) {
            L.i("RecorderUtils", "start failed: " + e);
            // Any failure releases the half-set recorder; tag stays as it was and nothing is
            // thrown to the caller.
            releaseRecorder();
        }
    }

    public static void stopRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start has no data; the file is unusable
            L.i("RecorderUtils", "stop: " + e);
        }
        releaseRecorder();
    }

    private static void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (CameraUtils.camera != null) {
            try {
                CameraUtils.camera.lock();
            } catch (RuntimeException e) {
                L.i("RecorderUtils", "lock: " + e);
            }
        }
    }
}
