/*
 * Recharge record filters: merchant, store, a time range as strings, index and size, an optional
 * status, a sort order and an operator.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class RechargeRecordRequest implements Serializable {
    private String merchant;
    private String store_code;
    private String start_time;
    private String end_time;
    private int index;
    private int size;
    /**
     * A boxed Short, unlike the primitive shorts in the other request beans: it stays null until
     * set, so "no status" differs from 0, and unboxing it into a short while it is null throws
     * NullPointerException.
     */
    private Short status;
    private String sort_by;
    private String sort_direction;
    /**
     * A primitive long, so it is 0 rather than null when not set.
     */
    private long operator;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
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

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }
}
