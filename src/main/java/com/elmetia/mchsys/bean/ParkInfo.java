/*
 * A serializable holder for one parking record, with identification, timing, amount, payment,
 * coupon and bookkeeping values. Its only logic is getPlateOrCard, which picks a display label;
 * everything else is a getter or setter. Numeric fields are primitives, so a value never assigned
 * reads as 0, while string fields read as null. No serialVersionUID is declared, so Java derives
 * one from the class shape, and adding or removing fields makes instances serialized before the
 * change unreadable.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;

import java.io.Serializable;

public class ParkInfo implements Serializable {

    /**
     * Kept as a string; compare with equals, not ==.
     */
    private String serial;
    private String identity;
    /**
     * First choice in getPlateOrCard.
     */
    private String plate;
    /**
     * Second choice in getPlateOrCard, reached only when plate is empty.
     */
    private String card;
    private String card_hardware;
    private String park;
    private String self_order;
    private String third_order;
    /**
     * An int code whose values are interpreted by callers; 0 also means never set.
     */
    private int result;
    /**
     * An int rather than a boolean; callers decide which values count as set, and unset reads as
     * 0.
     */
    private int revoked;
    /**
     * This and the other time fields are raw strings that nothing here parses. Sorting them as
     * text gives time order only if every value uses the same fixed-width format.
     */
    private String enter_time;
    private String leave_time;
    /**
     * Stored on its own; nothing here keeps it consistent with enter_time and leave_time.
     */
    private int parking_time;
    private int postpaid;
    /**
     * This and the other amount ints (pay_value, discount_value, reduce_value, free_value,
     * overdraft) share no checks. Nothing here makes them add up or stay non-negative.
     */
    private int value;
    private String coupon_purpose;
    private String coupon;
    /**
     * A numeric code, like pay_type, method and platform; their meanings live with the code that
     * reads them.
     */
    private int pay_mode;
    private String pay_order;
    private String pay_time;
    private int pay_type;
    private int pay_value;
    private String pay_serial;
    /**
     * An int status distinct from processing_state, which is a string; nothing here keeps the two
     * in step.
     */
    private int status;
    private String create_time;
    private String result_time;
    private String channel;
    private String channel_name;
    private int discount_value;
    private String processing_state;
    /**
     * Like refund and revoked, an int flag that defaults to 0 when absent.
     */
    private int testing;
    private String check_area;
    private String trade_no;
    private String pay_partner;
    private int method;
    private int refund;
    private int invoice_id;
    private int notify_count;
    private String notify_time;
    /**
     * Int arithmetic on this and other amounts can overflow silently when large values are summed.
     */
    private int overdraft;
    private int reduce_value;
    private int free_value;
    private int platform;
    /**
     * Stored as text with no format check.
     */
    private String ip;
    private int settlement_id;
    private String ticket;
    /**
     * Not used by getPlateOrCard. Returned from SuperAdapter.getItemViewType(T), it would pick the
     * layout registered under that key in layoutIds, and it would also be the type given to
     * getSpanSizeOfType.
     */
    private int itemType;
    /**
     * Set and read only through its accessors; nothing in this class derives it from ticket.
     */
    private int ticketType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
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

    /**
     * Getter names with underscores, like this one, give property names such as card_hardware to
     * getter-based mappers, so renaming a getter changes that key.
     */
    public String getCard_hardware() {
        return card_hardware;
    }

    public void setCard_hardware(String card_hardware) {
        this.card_hardware = card_hardware;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public String getSelf_order() {
        return self_order;
    }

    public void setSelf_order(String self_order) {
        this.self_order = self_order;
    }

    public String getThird_order() {
        return third_order;
    }

    public void setThird_order(String third_order) {
        this.third_order = third_order;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRevoked() {
        return revoked;
    }

    public void setRevoked(int revoked) {
        this.revoked = revoked;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public int getParking_time() {
        return parking_time;
    }

    public void setParking_time(int parking_time) {
        this.parking_time = parking_time;
    }

    public int getPostpaid() {
        return postpaid;
    }

    public void setPostpaid(int postpaid) {
        this.postpaid = postpaid;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getCoupon_purpose() {
        return coupon_purpose;
    }

    public void setCoupon_purpose(String coupon_purpose) {
        this.coupon_purpose = coupon_purpose;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getPay_order() {
        return pay_order;
    }

    public void setPay_order(String pay_order) {
        this.pay_order = pay_order;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_value() {
        return pay_value;
    }

    public void setPay_value(int pay_value) {
        this.pay_value = pay_value;
    }

    public String getPay_serial() {
        return pay_serial;
    }

    public void setPay_serial(String pay_serial) {
        this.pay_serial = pay_serial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getResult_time() {
        return result_time;
    }

    public void setResult_time(String result_time) {
        this.result_time = result_time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(int discount_value) {
        this.discount_value = discount_value;
    }

    public String getProcessing_state() {
        return processing_state;
    }

    public void setProcessing_state(String processing_state) {
        this.processing_state = processing_state;
    }

    public int getTesting() {
        return testing;
    }

    public void setTesting(int testing) {
        this.testing = testing;
    }

    public String getCheck_area() {
        return check_area;
    }

    public void setCheck_area(String check_area) {
        this.check_area = check_area;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getPay_partner() {
        return pay_partner;
    }

    public void setPay_partner(String pay_partner) {
        this.pay_partner = pay_partner;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(int invoice_id) {
        this.invoice_id = invoice_id;
    }

    public int getNotify_count() {
        return notify_count;
    }

    public void setNotify_count(int notify_count) {
        this.notify_count = notify_count;
    }

    public String getNotify_time() {
        return notify_time;
    }

    public void setNotify_time(String notify_time) {
        this.notify_time = notify_time;
    }

    public int getOverdraft() {
        return overdraft;
    }

    public void setOverdraft(int overdraft) {
        this.overdraft = overdraft;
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

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getSettlement_id() {
        return settlement_id;
    }

    public void setSettlement_id(int settlement_id) {
        this.settlement_id = settlement_id;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Returns plate when TextUtils2 reports it non-empty, otherwise card, otherwise a fixed
     * placeholder. For example, plate "" with card "C1" gives "C1", and both empty gives the
     * placeholder.
     */
    public String getPlateOrCard() {
        if(!TextUtils2.isEmpty(plate)) {
            return plate;
        }else if(!TextUtils2.isEmpty(card)) {
            return card;
        }
        // Reached when both plate and card are empty, so callers always get display text, never
        // null.
        return "未知号码";
    }

}
