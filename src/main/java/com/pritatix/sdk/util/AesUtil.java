/*
 * Encrypts text with AES under the fixed key below, returning Base64 without line breaks, or null
 * after logging when the cipher fails.
 */
package com.pritatix.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the account-deletion requests: the text's UTF-8 bytes, Base64 of the cipher text.
 */
public class AesUtil {

    /**
     * Its 16 UTF-8 bytes make a 128-bit AES key; a key of any other length makes init throw, and
     * encrypt then returns null.
     */
    private static final String KEY = "wG09aesKey16byte";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "AES encrypt: " + e.getMessage());
            return null;
        }
    }
}
