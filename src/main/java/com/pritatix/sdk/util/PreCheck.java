package com.pritatix.sdk.util;

public class PreCheck {

    public static boolean isAnyBlank(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Like isAnyBlank, and also true for the text "null" that String.valueOf gives a missing value. */
    public static boolean isAnyBlankOrNull(String... values) {
        for (String value : values) {
            if (isAnyBlank(value) || "null".equals(value.trim())) {
                return true;
            }
        }
        return false;
    }
}
