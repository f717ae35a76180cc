/*
 * Wraps a list of MerchantPark entries as rows, with no total count; rows is null until set.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantParks implements Serializable {
    private List<MerchantPark> rows;

    public List<MerchantPark> getRows() {
        return rows;
    }

    public void setRows(List<MerchantPark> rows) {
        this.rows = rows;
    }
}
