/*
 * A list of ParkInfo rows with an int total; the two are set separately, so total need not match
 * rows.size().
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

public class ParkingRecords implements Serializable {
    private int total;
    private List<ParkInfo> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ParkInfo> getRows() {
        return rows;
    }

    public void setRows(List<ParkInfo> rows) {
        this.rows = rows;
    }
}
