/*
 * Carries one account through the SDK. PritatixUserManagerLite stores it as Gson JSON, toString
 * turns it into form parameters, and PritatixSdkUserLite rebuilds it from login messages. Fields
 * cover credentials (username, userpwd, pwd, sid, token), state (status, bind, isFast), profile
 * data, and the device and game fields of a registration. area, serial, os, channelNo, media and
 * lang have only setters, so they are only sent, never read back here.
 */
package com.pritatix.sdk.bean;

import com.pritatix.sdk.util.ObjectUtil;

public class UserBean {

    /**
     * isGuestUser compares this with the stored guest's username to decide guest status.
     */
    private String username;
    /**
     * The switch-account panel sets userpwd and pwd to the same typed password; the bind path sets
     * only userpwd.
     */
    private String userpwd;
    private String pwd;
    /**
     * The bind path copies the logged-in guest's sid here; followUp copies it from the message.
     */
    private String sid;
    private String token;
    private String timestamp;
    private String status;
    /**
     * Comma-separated channel types. updateBindStatus appends a type only if it is missing, so
     * binding 3 on "1" gives "1,3", and binding 3 again leaves it.
     */
    private String bind;
    private String warnEndDate;
    private String privacyEndDate;
    private String nickName;
    /**
     * An int, so 0 when unset; the switch-account panel sets 1.
     */
    private int channelType;
    private String thirdImageUrl;
    private String cmtBirth;
    private String abTest;
    /**
     * PritatixSDK sets "1" when the login's username matches the stored guest; otherwise it stays
     * as received.
     */
    private String isFast;
    private String area;
    private String url;
    private String cookie;
    private String key;
    /**
     * createRegisterInfo fills serial from PhoneUtil, os with "1", and game and channelNo from the
     * settings.
     */
    private String serial;
    private String os;
    private String game;
    private String channelNo;
    private String media;
    private String cid;
    private String lang;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBind() {
        return bind;
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public String getWarnEndDate() {
        return warnEndDate;
    }

    public void setWarnEndDate(String warnEndDate) {
        this.warnEndDate = warnEndDate;
    }

    public String getPrivacyEndDate() {
        return privacyEndDate;
    }

    public void setPrivacyEndDate(String privacyEndDate) {
        this.privacyEndDate = privacyEndDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getThirdImageUrl() {
        return thirdImageUrl;
    }

    public void setThirdImageUrl(String thirdImageUrl) {
        this.thirdImageUrl = thirdImageUrl;
    }

    public String getCmtBirth() {
        return cmtBirth;
    }

    public void setCmtBirth(String cmtBirth) {
        this.cmtBirth = cmtBirth;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getIsFast() {
        return isFast;
    }

    public void setIsFast(String isFast) {
        this.isFast = isFast;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * The request body that HttpUtils posts: the non-null fields as form parameters.
     */
    @Override
    public String toString() {
        // Since the body is built from the fields, a new field becomes a request parameter
        // whenever it is set.
        return ObjectUtil.obj2HttpParams(this);
    }
}
