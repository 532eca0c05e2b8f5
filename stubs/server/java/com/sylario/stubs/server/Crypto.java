/*
 * Part of the server stand-in: encrypts what the app decrypts with base.Utils.AesCBC (session signs,
 * story file names), in the same scheme: AES/CBC/PKCS5Padding with AesCBC's key and IV, Base64
 * text. Callers URL-encode the result, as the server does.
 */
package com.sylario.stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    private static final String KEY = "SylarioHuhuAes16";
    private static final String IV = "SylarioHuhuIv016";

    private Crypto() {
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
