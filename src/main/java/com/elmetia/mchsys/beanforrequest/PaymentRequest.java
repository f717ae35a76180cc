/*
 * Payment query fields: index and size, merchant, a show_all flag, a time range as strings, plate
 * and card strings, and status and revoked flags.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    private int index;
    private int size;
    private String merchant;
    /**
     * show_all, status and revoked are primitive shorts, so each is 0 when not set and can never
     * be null.
     */
    private short show_all;
    private String start_time;
    private String end_time;
    /**
     * plate and card stay null until set; nothing here normalizes their text.
     */
    private String plate;
    private String card;
    private short status;
    private short revoked;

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

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public short getShow_all() {
        return show_all;
    }

    public void setShow_all(short show_all) {
        this.show_all = show_all;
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

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getRevoked() {
        return revoked;
    }

    public void setRevoked(short revoked) {
        this.revoked = revoked;
    }
}
