package com.sylario.app.huhu.tools;

import android.graphics.Bitmap;

import com.sylario.app.huhu.wxapi.MD5Util;

import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the oldest version: an MD5 key for a text (cache keys of pictures) and a round
 * picture.
 */
public class Tools {

    public static String md5(String text) {
        return MD5Util.getMessageDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        return ConnectionManager.getRoundedCornerBitmap(bitmap, 0);
    }
}
