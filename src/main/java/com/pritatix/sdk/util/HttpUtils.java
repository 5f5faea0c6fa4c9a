/*
 * POSTs a text body to a URL and parses the JSON reply into a given class with Gson, returning
 * null on any failure. The short form uses 10-second connect and read timeouts and adds no
 * headers.
 */
package com.pritatix.sdk.util;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {

    private static final int TIMEOUT = 10000;

    public static <T> T httpPostJson(Class<T> clazz, String url, String data) {
        return httpPostJson(clazz, url, data, null, TIMEOUT, TIMEOUT);
    }

    /**
     * Posts data (form-encoded unless a header says otherwise) and reads the JSON answer into clazz;
     * null on any failure.
     */
    public static <T> T httpPostJson(Class<T> clazz, String url, String data, Map<String, String> headers,
                                     int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // This is set before the caller's headers, so a Content-Type among them replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // A null body is sent as empty text.
            out.write(StringUtil.getString(data).getBytes(StandardCharsets.UTF_8));
            out.close();

            // For an HTTP error status getInputStream throws, so such replies end in the catch and
            // give null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Gson gives null for an empty reply body.
            return new Gson().fromJson(body.toString("UTF-8"), clazz);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "httpPostJson " + url + ": " + e);
            return null;
        } finally {
            // This runs on success and on failure alike, so each call releases its connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
