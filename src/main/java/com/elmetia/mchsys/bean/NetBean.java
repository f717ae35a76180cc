/*
 * Generic reply shape: an int code, a message, and the result kept as a String, so any structured
 * payload has to be parsed from it separately. The no-argument constructor leaves code at 0 and
 * both strings null.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class NetBean implements Serializable {
    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public NetBean() {
    }

    public NetBean(int code, String message, String result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

}
