/*
 * Names the login channel of a type number.
 */
package com.pritatix.sdk.util;

public class ChannelUtil {

    public static String getChannelName(int channelType) {
        switch (channelType) {
            case 1:
                return "account";
            case 2:
                return "facebook";
            case 4:
                return "twitter";
            // Unknown types get a generated name, so type 3 gives "channel3".
            default:
                return "channel" + channelType;
        }
    }
}
