/*
 * Query fields for coupon entries: merchant, store_code and coupon_code filters, a short flag, and
 * sort_by with sort_direction. Strings start as null and the short starts at 0.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class CouponWareHouseRequest implements Serializable {
    private String merchant;
    private String store_code;
    private String coupon_code;
    /**
     * A primitive short, so it is 0 unless set and can never be absent, unlike a boxed field.
     */
    private short without_group_by_expired_time;
    /**
     * sort_by and sort_direction are free strings; nothing here restricts their values.
     */
    private String sort_by;
    private String sort_direction;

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

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public short getWithout_group_by_expired_time() {
        return without_group_by_expired_time;
    }

    public void setWithout_group_by_expired_time(short without_group_by_expired_time) {
        this.without_group_by_expired_time = without_group_by_expired_time;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public String getSort_direction() {
        return sort_direction;
    }

    public void setSort_direction(String sort_direction) {
        this.sort_direction = sort_direction;
    }
}
