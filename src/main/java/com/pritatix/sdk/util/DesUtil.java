/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding under a key the caller gives.
 * Both directions build their cipher through one helper, and both return null after logging on any
 * failure, such as a bad key or broken Base64.
 */
package com.pritatix.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the account server's protocol: the text's UTF-8 bytes, Base64 of the cipher text.
 */
public class DesUtil {

    public static String encrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "DES encrypt: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // DEFAULT decoding also accepts Base64 that is wrapped in lines, while encrypt writes
            // it with NO_WRAP.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "DES decrypt: " + e.getMessage());
            return null;
        }
    }

    /**
     * DESKeySpec takes the key's first 8 UTF-8 bytes, so a longer key acts like its 8-byte prefix
     * and a shorter one throws.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
