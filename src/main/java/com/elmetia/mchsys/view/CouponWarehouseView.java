package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.CouponWarehouse;
import com.elmetia.mchsys.beanforrequest.CouponWareHouseRequest;

import java.util.List;

public interface CouponWarehouseView extends BaseView {
    CouponWareHouseRequest buildWarehouseRequest();

    void onWarehousesLoaded(List<CouponWarehouse> warehouses);

    void onLoadError(int status, String msg);
}
