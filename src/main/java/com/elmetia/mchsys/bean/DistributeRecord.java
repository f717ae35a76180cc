/*
 * Serializable bean for one coupon grant record. It carries the plate, card and ticket
 * identifiers, the grant serial and time, the coupon name and quantity, the operator id and
 * object, the reason, the result and status flags, and the list itemType. Besides plain accessors,
 * two methods build display text. getPlateOrCard picks which identifiers to show, and
 * getPlateCardTicketTag builds the matching label. Both walk the same TextUtils2.isEmpty checks in
 * the same order, so the label and the value stay aligned.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;

import java.io.Serializable;

public class DistributeRecord implements Serializable {
    private String hardware;//进出口硬件编号
    private String card;//卡号
    private String ticket;//小票内块号
    private String ticket_formated;//格式化后的小票号
    private String plate;//车牌号
    private String grant_serial;//发放流水号
    private String grant_time;//发放日期
    private String coupon_name;//优惠券名称
    private String parking_serial;
    private int quantity;//发放数量
    private int operator;//操作员id

    private String reason;//原因
    private short forged;//是否可疑有假
    /**
     * The adapters branch on 0 and 1 and draw any other value as 0.
     */
    private int itemType;//是正常通道还是非正常通道

    /**
     * When this is null, DistributeRecordAdapter hides the operator row and clears its text.
     */
    private Operator operator_manager;//操作员
    private short result;//小票核对结果:
    /**
     * DistributeRecordAdapter shows the revoke control when this is 1 and shows the revoked label
     * for any other value.
     */
    private short status;//是否已撤销

    public DistributeRecord() {
    }

    public String getParking_serial() {
        return parking_serial;
    }

    public void setParking_serial(String parking_serial) {
        this.parking_serial = parking_serial;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }

    public Operator getOperator_manager() {
        return operator_manager;
    }

    public void setOperator_manager(Operator operator_manager) {
        this.operator_manager = operator_manager;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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

    /**
     * Picks identifiers in this order: plate with card, plate with formatted ticket, plate alone,
     * card alone, formatted ticket alone, and otherwise a fixed placeholder. For example, plate
     * "A1" with an empty card and ticket_formated "T9" gives "A1/T9". When card and ticket are
     * both set, card wins and the ticket is not shown.
     */
    public String getPlateOrCard() {
        String plateOrCard = "";
        if (!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(card)) {
            //都不为空
            plateOrCard = plate + "/" + card;
        } else if (!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(ticket_formated)) {
            //都不为空
            plateOrCard = plate + "/" + ticket_formated;
        } else if (!TextUtils2.isEmpty(plate)) {
            // Reached only when plate is set and both card and ticket_formated are empty.
            plateOrCard = plate;
        } else if (!TextUtils2.isEmpty(card)) {
            plateOrCard = card;
        } else if (!TextUtils2.isEmpty(ticket_formated)) {
            plateOrCard = ticket_formated;
        } else {
            // Returned only when plate, card and ticket_formated are all empty.
            plateOrCard = "未知车牌号";
        }
        return plateOrCard;
    }

    /**
     * Mirrors getPlateOrCard branch for branch, so with plate and card set it returns the plate
     * and card labels joined by "/" plus a colon. When all three identifiers are empty, no branch
     * matches and the plate label is kept, paired with the placeholder value.
     */
    public String getPlateCardTicketTag() {
        String plateOrCardTag = "车牌号";
        String plateTag = "车牌号";
        String cardTag = "卡号";
        String ticketTag = "小票号";
        if (!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(card)) {
            //都不为空
            plateOrCardTag = plateTag + "/" + cardTag;
        } else if (!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(ticket_formated)) {
            //都不为空
            plateOrCardTag = plateTag + "/" + ticketTag;
        } else if (!TextUtils2.isEmpty(plate)) {
            plateOrCardTag = plateTag;
        } else if (!TextUtils2.isEmpty(card)) {
            plateOrCardTag = cardTag;
        } else if (!TextUtils2.isEmpty(ticket_formated)) {
            plateOrCardTag = ticketTag;
        }
        // The colon is added on every path, including the fallback.
        return plateOrCardTag + ":";
    }
}
