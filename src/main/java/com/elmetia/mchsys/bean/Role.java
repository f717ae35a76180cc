/*
 * A role reduced to its name; User holds a list of these.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Role implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
