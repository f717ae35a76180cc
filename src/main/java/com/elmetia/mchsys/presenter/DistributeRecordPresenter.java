/*
 * Drives the coupon grant list and grant revoking. The view builds each request and CouponManager
 * sends it. onResult then routes each answer by its tag: revoke answers go to onRevokeSuccess or a
 * toast, and list answers go back to the view along with their tag.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.beanforrequest.DistributeRecordRequest;
import com.elmetia.mchsys.manager.CouponManager;
import com.elmetia.mchsys.view.RecordListView;

/**
 * Page 1 is asked for under the tag "getDistributeRecordsRefresh", later pages under
 * "getDistributeRecordsLoadMore", so the screen can drop answers of the other mode.
 */
public class DistributeRecordPresenter extends BasePresenter {

    private RecordListView view;
    private CouponManager couponApi = new CouponManager();

    public DistributeRecordPresenter(RecordListView view) {
        super(view);
        this.view = view;
    }

    public void getDistributeRecords() {
        DistributeRecordRequest request = view.getDistributeRecordRequest();
        // For example, index 1 gives the refresh tag, and index 2 or 3 gives the load-more tag.
        String tag = request.getIndex() == 1 ? "getDistributeRecordsRefresh" : "getDistributeRecordsLoadMore";
        couponApi.queryGrants(request, new ResponseHandler(tag));
    }

    public void revokeCoupon() {
        couponApi.revokeGrant(view.getCouponRevokeRequest(), new ResponseHandler("revokeCoupon"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        // The revoke tag is checked first; every other tag is a list answer.
        if ("revokeCoupon".equals(tag)) {
            if (code == 1001) {
                view.onRevokeSuccess();
            } else {
                // A failed revoke is shown only as a toast with the server's message; its code is
                // not passed on.
                view.showToast(msg);
            }
        } else if (code == 1001) {
            // The tag goes along so the view can tell refresh answers from load-more ones.
            view.showDistributeRecords(couponApi.distributeRecords, tag);
        } else {
            view.onGetDistributeRecordsError(code, msg, tag);
        }
    }
}
