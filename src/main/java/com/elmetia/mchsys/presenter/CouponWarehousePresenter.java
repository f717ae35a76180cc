/*
 * Loads coupon stock: the view builds the request, the presenter's own CouponManager sends it, and
 * onResult passes the manager's list or the error code to the view.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.manager.CouponManager;
import com.elmetia.mchsys.view.CouponWarehouseView;

public class CouponWarehousePresenter extends BasePresenter {

    private CouponWarehouseView view;
    private CouponManager couponApi = new CouponManager();

    public CouponWarehousePresenter(CouponWarehouseView view) {
        super(view);
        this.view = view;
    }

    public void requestWarehouses() {
        couponApi.queryWarehouses(view.buildWarehouseRequest(), new ResponseHandler("requestWarehouses"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if (code == 1001) {
            // warehouses is read only here, after the manager has set it and reported success.
            view.onWarehousesLoaded(couponApi.warehouses);
        } else {
            view.onLoadError(code, msg);
        }
    }
}
