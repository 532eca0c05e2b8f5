/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the digest as lowercase hex; null
 * input or any digest error gives an empty string.
 */
package com.sylario.app.base.Utils;

import java.security.MessageDigest;

/**
 * 密码摘要：SHA-1，40位小写十六进制
 */
public class MySHA {

    private MySHA() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String encode(String str) {
        if (str == null) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte becomes
                // exactly two hex digits: -1 becomes "ff". The 20 digest bytes give 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            L.e(e.getMessage());
            return "";
        }
    }
}
