package com.sylario.app.huhu.wxapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 for WeChat pay signatures
 */
public final class MD5Util {

    private MD5Util() {
    }

    /**
     * @return the MD5 of the bytes as 32 lower-case hex digits
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder(md.length * 2);
            for (byte b : md) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
