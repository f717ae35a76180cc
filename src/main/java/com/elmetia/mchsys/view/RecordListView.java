/*
 * Contract for the coupon grant list: supplies the list and revoke requests, and receives pages
 * with their refresh or load-more tag, errors, and revoke success.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.DistributeRecords;
import com.elmetia.mchsys.beanforrequest.CouponRevokeRequest;
import com.elmetia.mchsys.beanforrequest.DistributeRecordRequest;

public interface RecordListView extends BaseView {
    DistributeRecordRequest getDistributeRecordRequest();

    void onGetDistributeRecordsError(int code, String msg, String tag);

    CouponRevokeRequest getCouponRevokeRequest();

    void onRevokeSuccess();

    void showDistributeRecords(DistributeRecords records, String tag);
}
