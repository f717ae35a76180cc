/*
 * Wraps a single salt string, which is null until set.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Salt implements Serializable {
    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
