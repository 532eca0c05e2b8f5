/*
 * Encrypts and decrypts whole files with the cipher from AesCBC, streaming through an 8 KB buffer
 * so that no file is held in memory whole. encrypt writes to the path it is given; decrypt writes
 * into the temp folder from BaseFlie, under a name built from the name it is given. Each returns
 * the absolute output path, or deletes the partial output and returns an empty string when any
 * step throws.
 */
package com.sylario.app.base.Utils;

import com.sylario.app.base.BaseFlie;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * 下载文件的加解密（AES/CBC/PKCS5Padding，与AesCBC同一组密钥和偏移量）
 * 下载的节目加密保存在音乐目录，播放时解密到临时目录。
 */
public class AesCryptFile {

    private AesCryptFile() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 加密文件
     *
     * @param srcPath 明文文件
     * @param dstPath 加密后保存的路径
     * @return 加密后的路径，失败时为""（不留下半个文件）
     */
    public static String encrypt(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        try {
            Cipher cipher = AesCBC.cipher(Cipher.ENCRYPT_MODE);
            InputStream in = new BufferedInputStream(new FileInputStream(srcPath));
            // The final padded block is written only when this stream is closed, which copy does
            // in its finally block.
            OutputStream out = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(dst)), cipher);
            copy(in, out);
            return dst.getAbsolutePath();
        } catch (Exception e) {
            L.e("AesCryptFile encrypt: " + e.getMessage());
            dst.delete();
            return "";
        }
    }

    /**
     * 解密文件到临时目录
     *
     * @param srcPath 加密文件
     * @param name    节目名，用作临时文件名
     * @return 解密后的路径，失败时为""
     */
    public static String decrypt(String srcPath, String name) {
        // Slashes become underscores so the name stays a single file inside the temp folder: "a/b"
        // gives "a_b.mp3". Decrypting the same name again overwrites that file.
        File dst = new File(BaseFlie.getInstance().getTempCacheFilePath(), name.replace("/", "_") + ".mp3");
        try {
            Cipher cipher = AesCBC.cipher(Cipher.DECRYPT_MODE);
            InputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(srcPath)), cipher);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(dst));
            copy(in, out);
            return dst.getAbsolutePath();
        } catch (Exception e) {
            L.e("AesCryptFile decrypt: " + e.getMessage());
            dst.delete();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // in is closed before out; closing out flushes the buffers and, when encrypting,
            // writes the last cipher block.
            in.close();
            out.close();
        }
    }
}
