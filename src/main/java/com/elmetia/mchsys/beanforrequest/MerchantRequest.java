/*
 * Serializable request bean carrying a merchant code and a store code as plain strings, read and
 * written through getters and setters; both stay null until set.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class MerchantRequest implements Serializable{

    private String merchant;
    private String store_code;

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }
}
