/*
 * One coupon entry: name, code, expiry time as text, the int warehouse, the long grant_max, an int
 * face value and itemType. getFormatedValue turns the value into a yuan string for display.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;
import java.io.Serializable;

public class CouponWarehouse implements Serializable {
    private String coupon_name;
    private String coupon_code;
    private String expired_time;
    private int warehouse;
    private long grant_max;
    /**
     * An integer count of fen, as getFormatedValue's division by 100 shows; it is never scaled
     * when stored.
     */
    private int value;
    private int itemType;

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public int getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(int warehouse) {
        this.warehouse = warehouse;
    }

    public long getGrant_max() {
        return grant_max;
    }

    public void setGrant_max(long grant_max) {
        this.grant_max = grant_max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** The face value in yuan with two decimals, e.g. 500 fen gives "5.00元". */
    public String getFormatedValue() {
        // Dividing by 100.0 keeps the fraction, so 1999 gives 19.99, where integer division would
        // give 19.
        return TextUtils2.formatDecimal(2, value / 100.0) + "元";
    }

}
