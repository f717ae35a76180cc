/*
 * Password change fields: current, new and confirmation passwords, account, merchant, a system
 * string and the salt, the same kind of value the Salt bean carries.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class UpdatePwdRequest implements Serializable {
    private String currentPwd;
    private String newPwd;
    /**
     * Stored separately from newPwd; nothing here checks that the two match.
     */
    private String confirmPwd;
    private String account;
    private String merchant;
    private String system;
    private String salt;

    public String getCurrentPwd() {
        return currentPwd;
    }

    public void setCurrentPwd(String currentPwd) {
        this.currentPwd = currentPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
