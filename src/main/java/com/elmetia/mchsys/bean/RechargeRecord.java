/*
 * One recharge entry: coupon name, purchase and expiry times as text, a quantity, three int
 * amounts and itemType. getFormatedValue renders only value, not total_value or pay_value.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;
import java.io.Serializable;

public class RechargeRecord implements Serializable {
    private int itemType;
    private String coupon_name;
    private String purchase_time;
    private int quantity;
    private int value;
    /**
     * Stored as given, not computed from quantity times value, so the two can disagree.
     */
    private int total_value;
    /**
     * A plain int with no formatting here; only value gets the yuan conversion.
     */
    private int pay_value;
    private String expired_time;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getPurchase_time() {
        return purchase_time;
    }

    public void setPurchase_time(String purchase_time) {
        this.purchase_time = purchase_time;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    public int getPay_value() {
        return pay_value;
    }

    public void setPay_value(int pay_value) {
        this.pay_value = pay_value;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    /** The face value in yuan with two decimals, e.g. 500 fen gives "5.00元". */
    public String getFormatedValue() {
        // Uses value alone: value 250 with quantity 4 still gives the 2.50 unit amount, not the
        // total.
        return TextUtils2.formatDecimal(2, value / 100.0) + "元";
    }

}
