package com.pritatix.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtil {

    /** A map of the JSON object in the text, null for a blank or unreadable text. */
    public static Map<String, Object> fromJson(String json) {
        if (PreCheck.isAnyBlank(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "fromJson: " + e.getMessage());
            return null;
        }
    }

    /** A Gson that leaves '<', '>', '=' and '&' as they are. */
    public static Gson getInstanceNoCode() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
