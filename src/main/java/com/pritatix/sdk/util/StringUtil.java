/*
 * Turns any value into text, with null becoming empty text.
 */
package com.pritatix.sdk.util;

public class StringUtil {

    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
