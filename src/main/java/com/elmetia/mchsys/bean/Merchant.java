/*
 * A merchant's code, name, address and telephone as plain strings; User carries one as its
 * merchant. Each field is null until set, and the setters check nothing.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Merchant implements Serializable {
    private String code;
    private String name;
    private String address;
    private String telephone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
