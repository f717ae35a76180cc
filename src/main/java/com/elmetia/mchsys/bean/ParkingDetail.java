/*
 * Holds one parking record as a serializable bean: identifiers, plate and card, a formatted
 * ticket, entry and leave times as strings, a list of Payment entries and two integer totals.
 * Besides plain getters and setters, two derived methods build a label and a matching display
 * value from plate and card, so a screen can show them as one labelled line. Both derived methods
 * only read fields and keep no state of their own.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.TextUtils2;

import java.io.Serializable;
import java.util.List;

/**
 * 停车记录
 */
public class ParkingDetail implements Serializable{
    /**
     * Stored as a long, unlike enter_time and leave_time, which are kept as strings that are
     * already formatted.
     */
    private long parking_time;
    private String parking_serial;
    private String card;
    private String plate;
    private String ticket_formated;
    private String enter_time;
    private String leave_time;
    private String name;
    /**
     * Each entry is one Payment. setPayments stores the given list reference, and the field stays
     * null until it is set.
     */
    private List<Payment> payments;
    private int pay_value;
    private int total_value;
    public ParkingDetail() {
    }
    public long getParking_time() {
        return parking_time;
    }
    public void setParking_time(long parking_time) {
        this.parking_time = parking_time;
    }
    public String getParking_serial() {
        return parking_serial;
    }
    public void setParking_serial(String parking_serial) {
        this.parking_serial = parking_serial;
    }
    public String getCard() {
        return card;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public String getPlate() {
        return plate;
    }
    public void setPlate(String plate) {
        this.plate = plate;
    }
    public String getTicket_formated() {
        return ticket_formated;
    }
    public void setTicket_formated(String ticket_formated) {
        this.ticket_formated = ticket_formated;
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
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<Payment> getPayments() {
        return payments;
    }
    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }
    public int getPay_value() {
        return pay_value;
    }
    public void setPay_value(int pay_value) {
        this.pay_value = pay_value;
    }
    public int getTotal_value() {
        return total_value;
    }
    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }
    
    /**
     * Picks the value in the same branch order as getPlateOrCardTagName, so a label and its value
     * always match. If both plate and card are empty, it returns an empty string.
     */
    public String getPlateOrCardOrTicketValue() {
		String value = "";
		// When neither is empty, they are joined with a slash, e.g. plate "A123" and card
		// "C9" give "A123/C9".
		if(!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(card)) {
			value = plate + "/" + card;
		} else if(!TextUtils2.isEmpty(plate)) {
			value = plate;
		} else if(!TextUtils2.isEmpty(card)) {
			value = card;
		}
		return value;
	}
    
    /**
     * Returns the label shown before getPlateOrCardOrTicketValue. It is chosen by which of plate
     * and card are non-empty, as TextUtils2.isEmpty judges them, and each label text ends with a
     * colon.
     */
    public String getPlateOrCardTagName() {
    	String name = "";
    	// With both present the label is combined, e.g. plate "A123" and card "C9" pair with
    	// "车牌号/卡号:". Only card "C9" gives "卡号:", and neither gives an empty label.
    	if(!TextUtils2.isEmpty(plate) && !TextUtils2.isEmpty(card)) {
    		name = "车牌号/卡号:";
    	} else if(!TextUtils2.isEmpty(plate)) {
    		name = "车牌号:";
		} else if(!TextUtils2.isEmpty(card)) {
			name = "卡号:";
		}
    	return name;
    }
}
