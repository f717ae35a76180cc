/*
 * The three login inputs as LoginActivity's getLoginUser fills them, with merchant and account
 * trimmed and the password as typed; nothing here validates them.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class LoginUser implements Serializable {
    private String merchant;
    private String account;
    private String password;

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
