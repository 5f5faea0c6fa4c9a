/*
 * Holds the tag that the SDK's utility classes log under.
 */
package com.pritatix.sdk.util;

public class ConstantUtil {

    public static final String TAG = "PritatixSDK";
}
