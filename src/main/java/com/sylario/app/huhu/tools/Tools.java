package com.sylario.app.huhu.tools;

import android.graphics.Bitmap;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the oldest version: an MD5 key for a text (cache keys of pictures) and a round
 * picture.
 */
public class Tools {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        return ConnectionManager.getRoundedCornerBitmap(bitmap);
    }
}
