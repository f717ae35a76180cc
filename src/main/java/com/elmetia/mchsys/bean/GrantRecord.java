/*
 * A plain serializable holder for one grant entry, made of string identifiers and a time, a few
 * numeric counts and a short flag. Every field has a getter and setter, and there is no other
 * logic. Getter names keep their underscores, so a getter-based JSON mapper would use names such
 * as ticket_formated as keys. Renaming a getter would change that key.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class GrantRecord implements Serializable {

    private String card;
    private String hardware;
    private String ticket;
    /**
     * Stored separately from ticket; nothing here derives one from the other.
     */
    private String ticket_formated;
    private String plate;
    private String grant_serial;
    /**
     * Kept as raw text; no parsing or time-zone handling happens here.
     */
    private String grant_time;
    private String coupon_name;
    /**
     * Primitive, so an absent value reads as 0, the same as an explicit zero.
     */
    private int quantity;
    /**
     * An int, unlike the string identifiers around it.
     */
    private int operator;
    private String reason;
    /**
     * A short, so it holds only -32768..32767, and int callers of setForged must cast.
     */
    private short forged;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket_formated() {
        return ticket_formated;
    }

    public void setTicket_formated(String ticket_formated) {
        this.ticket_formated = ticket_formated;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getGrant_serial() {
        return grant_serial;
    }

    public void setGrant_serial(String grant_serial) {
        this.grant_serial = grant_serial;
    }

    public String getGrant_time() {
        return grant_time;
    }

    public void setGrant_time(String grant_time) {
        this.grant_time = grant_time;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public short getForged() {
        return forged;
    }

    public void setForged(short forged) {
        this.forged = forged;
    }
}
