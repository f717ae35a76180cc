/*
 * Fetches one parking record by the ticket the view supplies, and on code 1001 passes the
 * ParkingManager's parkingDetail to the view.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.view.ParkingDetailView;
import com.elmetia.mchsys.manager.ParkingManager;

public class ParkingDetailPresenter extends BasePresenter {

    private ParkingDetailView view;
    private ParkingManager parkingApi = new ParkingManager();

    public ParkingDetailPresenter(ParkingDetailView view) {
        super(view);
        this.view = view;
    }

    public void loadParkingDetail() {
        view.showLoading("加载中");
        String ticket = view.getTicket();
        parkingApi.queryParkingDetail(ticket, new ResponseHandler("getParkingDetail"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if("getParkingDetail".equals(tag)) {
            if(code == 1001) {
                view.showParkingDetail(parkingApi.parkingDetail);
            } else {
                view.showToast(msg);
                view.dismissLoading();
            }
        }
    }
}
