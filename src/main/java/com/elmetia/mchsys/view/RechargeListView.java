/*
 * Contract for the purchase records screen: supplies the request and receives records or an error
 * code.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.RechargeRecords;
import com.elmetia.mchsys.beanforrequest.RechargeRecordRequest;

public interface RechargeListView extends BaseView {
    RechargeRecordRequest getRechargeRecordRequest();

    void showRechargeRecords(RechargeRecords records);

    void onGetRechargeRecordsError(int code, String msg);
}
