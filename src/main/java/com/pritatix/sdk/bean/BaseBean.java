/*
 * Plain holder of an account-server answer: status, message, type and data, with getters and
 * setters and a JSON form for toString.
 */
package com.pritatix.sdk.bean;

import com.pritatix.sdk.util.ObjectUtil;

/**
 * An answer of the account server: on success {@code message} holds a JSON text.
 */
public class BaseBean {

    /**
     * A status code can be turned into local text through HttpReturnBean.getReturnMessage.
     */
    private String status;
    private String message;
    private String type;
    private Object data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // ObjectUtil renders all four fields as JSON.
        return ObjectUtil.toJson(this);
    }
}
