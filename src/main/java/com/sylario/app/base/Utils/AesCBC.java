/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under one fixed key and IV held in this
 * class, and carries the ciphertext as Base64 text. The package-private cipher factory is also
 * used by AesCryptFile, so strings and files are handled with the same parameters.
 */
package com.sylario.app.base.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/CBC/PKCS5Padding，128位密钥），密文为Base64文本（NO_WRAP，标准字母表）
 * 服务端下发的加密内容（节目地址、sign等）用同一组密钥和向量加密，再做URL编码。
 */
public class AesCBC {

    //密钥，16个ASCII字符
    private static final String KEY = "SylarioHuhuAes16";
    //偏移量，16个ASCII字符
    private static final String IV = "SylarioHuhuIv016";

    //解密失败时的返回值
    private static final String ERROR = "error";

    private static AesCBC instance = null;

    private AesCBC() {
    }

    public static synchronized AesCBC getInstance() {
        if (instance == null) {
            instance = new AesCBC();
        }
        return instance;
    }

    /**
     * 按模式初始化的密码器（AesCryptFile加解密文件也用它）
     */
    static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built and initialised on every call, so callers share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes("ASCII"), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes("ASCII"));
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }

    /**
     * 加密
     *
     * @param sSrc     明文
     * @param encoding 明文的字符编码
     * @return Base64密文，失败时为"error"
     */
    public String encrypt(String sSrc, String encoding) {
        try {
            // Padding always adds bytes, rounding up to the next multiple of 16: 5 bytes give 16
            // bytes (24 Base64 chars), and 16 bytes give 32 (44 chars).
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(sSrc.getBytes(encoding));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("AesCBC encrypt: " + e.getMessage());
            return ERROR;
        }
    }

    /**
     * 解密
     *
     * @param sSrc     Base64密文
     * @param encoding 明文的字符编码
     * @return 明文，失败时为"error"
     */
    public String decrypt(String sSrc, String encoding) {
        try {
            // DEFAULT decoding also accepts the NO_WRAP output of encrypt; a wrong key or IV, or
            // truncated input, fails in doFinal and yields the error text.
            byte[] encrypted = Base64.decode(sSrc, Base64.DEFAULT);
            byte[] original = cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
            return new String(original, encoding);
        } catch (Exception e) {
            L.e("AesCBC decrypt: " + e.getMessage());
            return ERROR;
        }
    }
}
