/*
 * Turns objects and maps into URL-encoded form bodies joined by '&', or into JSON with Gson.
 * obj2HttpParams gathers an object's instance fields into a map and hands that map to
 * map2HttpParams.
 */
package com.pritatix.sdk.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectUtil {

    /** The object's non-null fields as URL-encoded form parameters. */
    public static String obj2HttpParams(Object obj) {
        Map<String, Object> params = new LinkedHashMap<>();
        try {
            // Only the fields declared by the object's own class are read; inherited ones are left
            // out.
            for (Field field : obj.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                params.put(field.getName(), field.get(obj));
            }
        } catch (IllegalAccessException e) {
            // The fields read before the failure are still encoded.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "obj2HttpParams: " + e.getMessage());
        }
        return map2HttpParams(params);
    }

    public static String map2HttpParams(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // A null value drops the whole pair, key included, rather than being sent as
                // "null".
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into '+' and '&' into %26, so the key "a b" with the
                // value "x&y" becomes a+b=x%26y.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
