/*
 * Serializable bean with one name field that starts as "hello bpp" and can be replaced through
 * setName.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Test implements Serializable{
    public Test() {

    }
    private String name = "hello bpp";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
