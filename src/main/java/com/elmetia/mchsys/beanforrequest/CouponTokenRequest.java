/*
 * Request fields for a coupon token: business and coupon strings plus quantity and useExpire ints,
 * both 0 until set.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class CouponTokenRequest implements Serializable {
    private String business;
    private String coupon;
    private int quantity;
    /**
     * An int rather than a boolean, so it can hold any value, not only 0 or 1.
     */
    private int useExpire;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getUseExpire() {
        return useExpire;
    }

    public void setUseExpire(int useExpire) {
        this.useExpire = useExpire;
    }
}
