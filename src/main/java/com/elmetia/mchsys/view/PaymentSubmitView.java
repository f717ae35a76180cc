/*
 * Contract for payment submission: supplies the records request and receives parking records or an
 * error.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.ParkingRecords;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;

public interface PaymentSubmitView extends BaseView {
    PaymentRequest getRecordsRequest();

    void showParkingRecords(ParkingRecords records);

    void onRequestError(int code, String msg);
}
