package com.pritatix.sdk.util;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {

    /** The player's area as the game knows it; never null. */
    public static String mArea = "";

    public static String getUniqueSerial(Context context) {
        return StringUtil.getString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getLanguage(Context context) {
        return LanguageUtil.getLanguageCode(context);
    }
}
