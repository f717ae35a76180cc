/*
 * The signed-in user as held by DataCache: login flag, id, token and permissions, merchant, name,
 * mobile, roles and two coupon codes. MyApplication.isLogin reads the flag, and showLoginExpired
 * clears it and writes the user back.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so adding or renaming a field changes the computed one, and
 * previously serialized instances then fail to load.
 */
public class User implements Serializable {
    /**
     * False by default, so a new User counts as logged out; clearing it leaves the other fields,
     * including token, as they were.
     */
    private boolean login;
    private long id;
    private String token;
    private List<String> permissions;
    private Merchant merchant;
    private String name;
    private String mobile;
    private List<Role> roles;
    private String coupon_mch_code;
    private String coupon_store_code;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public String getCoupon_mch_code() {
        return coupon_mch_code;
    }

    public void setCoupon_mch_code(String coupon_mch_code) {
        this.coupon_mch_code = coupon_mch_code;
    }

    public String getCoupon_store_code() {
        return coupon_store_code;
    }

    public void setCoupon_store_code(String coupon_store_code) {
        this.coupon_store_code = coupon_store_code;
    }
}
