/*
 * Builds cookie values by DES-encrypting either a sid alone or a username and cid joined by '|',
 * through DesUtil.
 */
package com.pritatix.sdk.util;

public class CookieUtil {

    public static String encryptMsg(String msg, String key) {
        return DesUtil.encrypt(msg, key);
    }

    public static String encryptMobileCookie(String sid, String key) {
        return encryptMsg(sid, key);
    }

    public static String encryptMobileCookie(String username, String cid, String key) {
        return encryptMsg(username + "|" + cid, key);
    }
}
