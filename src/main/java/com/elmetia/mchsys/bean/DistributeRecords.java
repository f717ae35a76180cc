/*
 * One batch of distribution records: rows holds the entries and total holds an int. The two are
 * set separately, so total need not equal rows.size().
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

public class DistributeRecords implements Serializable {
    private int total;
    private List<DistributeRecord> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DistributeRecord> getRows() {
        return rows;
    }

    public void setRows(List<DistributeRecord> rows) {
        this.rows = rows;
    }
}
