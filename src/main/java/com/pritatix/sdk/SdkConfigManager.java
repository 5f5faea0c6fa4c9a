/*
 * Gives typed access to the settings read through PropertiesUtil and keeps two values of the
 * current login. Each getter asks PropertiesUtil again on every call; this class caches no
 * setting. The URLs, game, helper email, plug settings and the yuenanGzone flag all come from the
 * same settings that PritatixSDK.init loads, so they need init first.
 */
package com.pritatix.sdk;

import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's configuration, read from the settings (PropertiesUtil), and the state of the current login.
 */
public class SdkConfigManager {

    private static final SdkConfigManager instance = new SdkConfigManager();

    private int loginChannelType;
    private String loginIsAuto;

    public static SdkConfigManager getInstanse() {
        return instance;
    }

    public String getLoginUrl() {
        return PropertiesUtil.getPropertiesValue("loginUrl");
    }

    public String getPayUrl() {
        return PropertiesUtil.getPropertiesValue("payUrl");
    }

    public String getLogUrl() {
        return PropertiesUtil.getPropertiesValue("logUrl");
    }

    public String getGame() {
        return PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
    }

    public String getHelperEmail() {
        return PropertiesUtil.getPropertiesValue("helperEmail");
    }

    /** A plug's settings (the JSON object of "plug.name"), empty when it has none. */
    public Map<String, Object> getPlugConfig(String name) {
        // A missing or unreadable plug setting gives a new empty map on each call, so entries put
        // into it are not kept.
        Map<String, Object> config = JsonUtil.fromJson(PropertiesUtil.getPropertiesValue("plug." + name));
        return config == null ? new HashMap<String, Object>() : config;
    }

    public boolean isYuenanGzone() {
        // parseBoolean is true only for "true" in any case; a missing setting (null) or any other
        // text gives false.
        return Boolean.parseBoolean(PropertiesUtil.getPropertiesValue("yuenanGzone"));
    }

    public void setLoginChannelType(int loginChannelType) {
        this.loginChannelType = loginChannelType;
    }

    public void setLoginIsAuto(String loginIsAuto) {
        this.loginIsAuto = loginIsAuto;
    }
}
