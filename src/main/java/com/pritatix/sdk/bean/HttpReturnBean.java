/*
 * Extends the server answer with the account fields that a login or registration returns:
 * username, sid, bind, cookie, password, token and timestamp. These fields have only getters in
 * this class.
 */
package com.pritatix.sdk.bean;

import com.pritatix.sdk.util.ResUtil;

public class HttpReturnBean extends BaseBean {

    private String username;
    private String sid;
    private String bind;
    private String cookie;
    private String userpwd;
    private String token;
    private String timestamp;

    /**
     * Static and tied to no answer: looks up the local error text for a status code through
     * ResUtil.
     */
    public static String getReturnMessage(String status) {
        return ResUtil.getLocalErrorcodeString(status);
    }

    public String getUsername() {
        return username;
    }

    public String getSid() {
        return sid;
    }

    public String getBind() {
        return bind;
    }

    public String getCookie() {
        return cookie;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
