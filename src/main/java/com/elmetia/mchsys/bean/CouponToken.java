/*
 * Pairs a url with a long expires value; nothing here compares expires with the current time.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class CouponToken implements Serializable {
    private String url;
    private long expires;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
