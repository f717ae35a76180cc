/*
 * Serializable bean for one payment inside a ParkingDetail: integer amounts for the value, the
 * reduce, discount and free parts, and the amount paid, plus the payment time as a string. It has
 * only a no-argument constructor and plain accessors, so it enforces no rules between the amounts.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Payment implements Serializable{
	private int value;
	private int reduce_value;
	private int discount_value;
	private int free_value;
	private int pay_value;
	private String pay_time;
	public Payment () {
		
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public int getDiscount_value() {
		return discount_value;
	}
	public void setDiscount_value(int discount_value) {
		this.discount_value = discount_value;
	}
	public int getFree_value() {
		return free_value;
	}
	public void setFree_value(int free_value) {
		this.free_value = free_value;
	}
	public int getPay_value() {
		return pay_value;
	}
	public void setPay_value(int pay_value) {
		this.pay_value = pay_value;
	}
	public int getReduce_value() {
		return reduce_value;
	}

	public void setReduce_value(int reduce_value) {
		this.reduce_value = reduce_value;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	
}
