/*
 * Serializable request bean holding an operator id, a grant serial, a parking serial and a reason,
 * read and written through plain getters and setters with no checks; operatorId stays 0 and the
 * strings stay null until set.
 */
package com.elmetia.mchsys.beanforrequest;

import java.io.Serializable;

public class CouponRevokeRequest implements Serializable {

    private long operatorId;
    private String grantSerial;
    private String parkingSerial;
    private String reason;

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public String getGrantSerial() {
        return grantSerial;
    }

    public void setGrantSerial(String grantSerial) {
        this.grantSerial = grantSerial;
    }

    public String getParkingSerial() {
        return parkingSerial;
    }

    public void setParkingSerial(String parkingSerial) {
        this.parkingSerial = parkingSerial;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
