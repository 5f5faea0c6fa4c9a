package com.pritatix.sdk.shushu;

import android.app.Activity;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/**
 * Analytics reports. The analytics service itself is not part of this app: a report is one log line with
 * the event's name.
 */
public class ShushuLogHelper {

    private static final ShushuLogHelper instance = new ShushuLogHelper();

    public static ShushuLogHelper getInstance() {
        return instance;
    }

    public void showViewReport(Activity activity, String event, String key, String value) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "report show " + event);
    }

    public void clickReport(Activity activity, String event, String key, String value) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "report click " + event);
    }
}
