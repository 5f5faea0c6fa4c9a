package com.pritatix.sdk.util;

import android.content.Context;

public class ResUtil {

    private static Context sContext;

    /** Keeps the application context that the SDK starts with. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string resource named key, "" when there is none. */
    public static String getLocalString(String key) {
        return getString(sContext, key);
    }

    /** The localized text of a server status, "" when there is none. */
    public static String getLocalErrorcodeString(String status) {
        return getLocalString("lt_errorcode_" + status);
    }

    public static String getString(Context context, String name) {
        int id = getResId(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }
}
