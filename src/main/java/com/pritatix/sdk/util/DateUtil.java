/*
 * Formats a date by pattern in Locale.US, whatever the device locale is.
 */
package com.pritatix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
