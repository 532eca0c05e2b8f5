/*
 * Runs one shared camera preview through static state: startCamera releases any open camera, opens
 * the requested one, chooses a preview size and starts drawing into the given SurfaceHolder. It
 * records the context, holder and camera id in static fields so changeCamera can restart on the
 * other camera without arguments. stopCamera releases the camera and clears the context and
 * holder, so changeCamera only works after startCamera and before stopCamera.
 */
package com.sylario.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.sylario.app.base.Utils.L;

import java.util.List;

/**
 * 系统摄像头工具类
 */
public class CameraUtils {

    //定义系统所用的照相机
    public static Camera camera = null;

    public static SurfaceHolder mSurfaceHolder;

    /**
     * Camera id last passed to Camera.open; changeCamera flips it between the back and front
     * facing constants.
     */
    public static int mTag = 0;

    public static Context mContext;

    /**
     * 构造私有化工具类
     */
    private CameraUtils() {
        // Throwing here means even a reflective call cannot produce an instance.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean addPermissions(Activity mActivity, String[] permissions) {
        return false;
    }

    /**
     * 开始摄像
     *
     * @param mContext       上下文
     * @param mSurfaceHolder Surface对象
     * @param tag            0为后置摄像头（默认）；1为前置摄像头
     */
    public static void startCamera(Context mContext, SurfaceHolder mSurfaceHolder,
                                   int tag) {
        //释放已打开的摄像头
        if (camera != null) {
            // Detaching the callback and stopping the preview before release ensures no frames
            // arrive for a camera being closed, and the device must be released before it can be
            // opened again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            CameraUtils.mContext = mContext;
            CameraUtils.mSurfaceHolder = mSurfaceHolder;
            CameraUtils.mTag = tag;
            camera = Camera.open(tag);
            camera.setPreviewDisplay(mSurfaceHolder);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            Camera.Size closelySize = null;
            // First pass: take an exact 1280x720 preview size if the camera lists one.
            for (Camera.Size size : sizeList) {
                if ((size.width == 1280) && (size.height == 720)) {
                    closelySize = size;
                }
            }
            // Fallback: among sizes at least 1024 wide, take the one whose width/height ratio is
            // nearest 16:9 (about 1.778); for example 1920x1080 gives a difference of 0 and beats
            // 1024x768 at about 0.444, and ties keep the size listed first.
            if (closelySize == null) {
                final float requestRatio = 16.0f / 9.0f;
                float minRatio = Float.MAX_VALUE;
                for (Camera.Size size : sizeList) {
                    if (size.width >= 1024) {
                        float curRatio = ((float) size.width) / size.height;
                        float deltaRatio = Math.abs(requestRatio - curRatio);
                        if (deltaRatio < minRatio) {
                            minRatio = deltaRatio;
                            closelySize = size;
                        }
                    }
                }
            }
            // If neither pass found a size, the parameters are left as they are and no preview is
            // started, though the camera stays open.
            if (closelySize != null) {
                L.i("changePreviewSize", "预览尺寸修改为：" + closelySize.width + "*" + closelySize.height);
                parameters.setPreviewSize(closelySize.width, closelySize.height);
                // The orientation parameter is set to portrait in every configuration except
                // landscape.
                if (mContext.getResources().getConfiguration().orientation !=
                        Configuration.ORIENTATION_LANDSCAPE) {
                    parameters.set("orientation", "portrait");  //竖屏适配
                } else {
                    parameters.set("orientation", "landscape");  //横屏适配
                }
                camera.setParameters(parameters);
                camera.startPreview();
            }
        } catch (Exception e) {
            // Any failure, including an unknown camera id, releases the camera and finishes the
            // caller, so mContext must be an Activity or the cast itself throws.
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            camera = null;
            ((Activity) mContext).finish();
        }
    }

    protected void changePreviewSize(Camera camera, int viewWidth, int viewHeight) {

    }

    /**
     * 停止摄像
     */
    public static void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            mContext = null;
            mSurfaceHolder = null;
        }
    }

    /**
     * 切换摄像头
     */
    public static void changeCamera() {
        // Toggles the stored id and restarts with the saved context and holder from the last
        // startCamera.
        if (CameraUtils.mTag == Camera.CameraInfo.CAMERA_FACING_BACK) {
            CameraUtils.mTag = Camera.CameraInfo.CAMERA_FACING_FRONT;
            startCamera(CameraUtils.mContext, CameraUtils.mSurfaceHolder, CameraUtils.mTag);
        } else {
            CameraUtils.mTag = Camera.CameraInfo.CAMERA_FACING_BACK;
            startCamera(CameraUtils.mContext, CameraUtils.mSurfaceHolder, CameraUtils.mTag);
        }
    }
}
