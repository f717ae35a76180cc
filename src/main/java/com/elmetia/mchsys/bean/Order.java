/*
 * A serializable holder for one order entry with only string fields and plain getters and setters.
 * The underscored getter names, such as getEnter_time and getParking_serial, would become the
 * property names a getter-based JSON mapper uses. Renaming them would therefore change those keys.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;

public class Order implements Serializable {

    private String name;
    private String card;
    private String hardware;
    private String ticket;
    /**
     * Kept as raw text; parsing or formatting is left to callers.
     */
    private String enter_time;
    /**
     * A string, so any numeric-looking serial is compared as text.
     */
    private String parking_serial;
    private String park;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getEnter_time() {
        return enter_time;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public String getParking_serial() {
        return parking_serial;
    }

    public void setParking_serial(String parking_serial) {
        this.parking_serial = parking_serial;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }
}
