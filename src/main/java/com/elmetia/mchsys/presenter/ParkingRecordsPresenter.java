/*
 * Builds a parking-records query from every field of the view's records request and, on code 1001,
 * returns parkingApi.parkingRecords to the view.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.view.PaymentSubmitView;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;
import com.elmetia.mchsys.manager.ParkingManager;

public class ParkingRecordsPresenter extends BasePresenter {

    private PaymentSubmitView view;
    private ParkingManager parkingApi = new ParkingManager();

    public ParkingRecordsPresenter(PaymentSubmitView view) {
        super(view);
        this.view = view;
    }


    public void loadParkingRecords() {
        PaymentRequest request = view.getRecordsRequest();
        // An empty string fills the slot between revoked and show_all.
        parkingApi.queryParkingRecords(request.getIndex(), request.getSize(), request.getMerchant(), request.getStart_time(), request.getEnd_time(), request.getPlate(), request.getCard(), request.getStatus(), request.getRevoked(), "", request.getShow_all(), new ResponseHandler("getParkingRecords"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if(tag.equals("getParkingRecords")){
            if (code == 1001){
                view.showParkingRecords(parkingApi.parkingRecords);
            }else if (code == 1002){
                view.onRequestError(code, msg);
            }else {
                view.showToast(msg);
                view.onRequestError(code, msg);
            }
        }
    }
}
