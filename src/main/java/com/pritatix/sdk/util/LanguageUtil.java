/*
 * Reads the language code of the current resources' locale, such as "en".
 */
package com.pritatix.sdk.util;

import android.content.Context;

public class LanguageUtil {

    public static String getLanguageCode(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
