/*
 * A list of RechargeRecord rows with an int total; the two are set separately, so total need not
 * match rows.size().
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeRecords implements Serializable {
    private int total;
    private List<RechargeRecord> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RechargeRecord> getRows() {
        return rows;
    }

    public void setRows(List<RechargeRecord> rows) {
        this.rows = rows;
    }
}
