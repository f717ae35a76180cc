/*
 * Contract for the merchant parks screen: supplies the payment request and merchant, and receives
 * parking records, parks or an error code.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.Merchant;
import com.elmetia.mchsys.bean.MerchantParks;
import com.elmetia.mchsys.bean.ParkingRecords;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;

public interface MerchantParksView extends BaseView {
    PaymentRequest getPaymentRequest();

    Merchant getMerchant();

    void showParkingRecords(ParkingRecords records);

    void onRequestError(int code, String msg);

    void showMerchantParks(MerchantParks parks);
}
