/*
 * Loads local images at a reduced size and scales bitmaps to exact dimensions.
 */
package com.sylario.app.base.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片处理
 */
public class BitmapUtils {

    //读取本地图片时的最大边长
    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 读取本地图片，边长超过1280时按2的倍数缩小
     *
     * @param path 图片路径
     * @return 图片，读取失败时为null
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated. An
        // unreadable file leaves both sizes at -1, so the loop does not run and the second decode
        // returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit: a 4000x3000 image tries 1, 2, then 4, and
        // loads at 1000x750.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩放到指定宽高（如微信分享缩略图）
     */
    public static Bitmap setBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
