/*
 * Loads the SDK's key-value settings from an assets file into one static Properties table, which
 * getPropertiesValue reads; init must run first.
 */
package com.pritatix.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, from the assets file {@value #FILE}.
 */
public class PropertiesUtil {

    public static final String GAME = "game";
    public static final String CHANNEL_TYPE = "channelType";

    private static final String FILE = "pritatix_sdk.properties";
    private static final Properties properties = new Properties();

    public static void init(Context context) {
        // Clearing first means that a re-init, or a missing file, leaves no stale values; without
        // the file every lookup returns null.
        properties.clear();
        try {
            InputStream in = context.getAssets().open(FILE);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "no settings " + FILE + ": " + e.getMessage());
        }
    }

    public static String getPropertiesValue(String key) {
        return properties.getProperty(key);
    }
}
