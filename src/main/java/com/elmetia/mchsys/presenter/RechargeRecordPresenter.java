/*
 * Loads the merchant's coupon purchase records: the view builds the request, the presenter's own
 * CouponManager sends it, and onResult passes the parsed records or the error code to the view.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.manager.CouponManager;
import com.elmetia.mchsys.view.RechargeListView;

public class RechargeRecordPresenter extends BasePresenter {

    private RechargeListView view;
    private CouponManager couponApi = new CouponManager();

    public RechargeRecordPresenter(RechargeListView view) {
        super(view);
        this.view = view;
    }

    public void getRechargeRecords() {
        couponApi.queryPurchases(view.getRechargeRecordRequest(), new ResponseHandler("getRechargeRecords"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if (code == 1001) {
            view.showRechargeRecords(couponApi.rechargeRecords);
        } else {
            view.onGetRechargeRecordsError(code, msg);
        }
    }
}
