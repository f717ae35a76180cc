/*
 * Serializable bean for payment statistics: a trade figure and integer value, pay, reduce and free
 * totals, with a parallel unsettled_ set of the same five figures. It only stores what its setters
 * are given and computes nothing. Any relation between the settled and unsettled numbers therefore
 * comes from whoever fills it.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class PaymentStats implements Serializable{
	private int trade;
	private int value;
	private int pay_value;
	private int reduce_value;
	private int free_value;
	/**
	 * The unsettled_ fields mirror trade, value, pay_value, reduce_value and free_value one for
	 * one, each with its own getter and setter.
	 */
	private int unsettled_trade;
	private int unsettled_value;
	private int unsettled_pay_value;
	private int unsettled_reduce_value;
	private int unsettled_free_value;
	public PaymentStats() {
		
	}
	public int getTrade() {
		return trade;
	}
	public void setTrade(int trade) {
		this.trade = trade;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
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
	public int getFree_value() {
		return free_value;
	}
	public void setFree_value(int free_value) {
		this.free_value = free_value;
	}
	public int getUnsettled_trade() {
		return unsettled_trade;
	}
	public void setUnsettled_trade(int unsettled_trade) {
		this.unsettled_trade = unsettled_trade;
	}
	public int getUnsettled_value() {
		return unsettled_value;
	}
	public void setUnsettled_value(int unsettled_value) {
		this.unsettled_value = unsettled_value;
	}
	public int getUnsettled_pay_value() {
		return unsettled_pay_value;
	}
	public void setUnsettled_pay_value(int unsettled_pay_value) {
		this.unsettled_pay_value = unsettled_pay_value;
	}
	public int getUnsettled_reduce_value() {
		return unsettled_reduce_value;
	}
	public void setUnsettled_reduce_value(int unsettled_reduce_value) {
		this.unsettled_reduce_value = unsettled_reduce_value;
	}
	public int getUnsettled_free_value() {
		return unsettled_free_value;
	}
	public void setUnsettled_free_value(int unsettled_free_value) {
		this.unsettled_free_value = unsettled_free_value;
	}
	
	
}
