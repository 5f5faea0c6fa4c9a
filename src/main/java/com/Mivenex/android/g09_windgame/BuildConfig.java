package com.Mivenex.android.g09_windgame;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.Mivenex.android.g09_windgame";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 83;
    public static final String VERSION_NAME = "1.83";
}
