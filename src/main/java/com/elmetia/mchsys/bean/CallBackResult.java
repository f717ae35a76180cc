/*
 * A serializable pair of numeric code and message; if unset, code stays 0 and message stays null.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class CallBackResult implements Serializable {
    public int code;
    public String message;

    public CallBackResult() {
    }

    public CallBackResult(int code) {
        this.code = code;
    }

    public CallBackResult(int code, String msg) {
        this.code = code;
        this.message = msg;
    }
}
