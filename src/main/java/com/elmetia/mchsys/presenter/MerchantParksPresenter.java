/*
 * Loads parking records and a merchant's parks through one ParkingManager. It takes the request
 * inputs from the view and hands the results back to it. Each load uses its own tag, and on code
 * 1001 onResult reads the matching field of parkingApi.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.view.MerchantParksView;
import com.elmetia.mchsys.bean.Merchant;
import com.elmetia.mchsys.beanforrequest.PaymentRequest;
import com.elmetia.mchsys.manager.ParkingManager;

public class MerchantParksPresenter extends BasePresenter {
    private MerchantParksView view;
    private ParkingManager parkingApi = new ParkingManager();

    public MerchantParksPresenter(MerchantParksView view) {
        super(view);
        this.view = view;
    }

    /**
     * 获取停车记录
     */
    public void loadParkingRecords() {
        PaymentRequest request = view.getPaymentRequest();
        // Copies the fields of the view's PaymentRequest in order, with an empty string in the
        // slot between revoked and show_all.
        parkingApi.queryParkingRecords(request.getIndex(), request.getSize(), request.getMerchant(), request.getStart_time(), request.getEnd_time(), request.getPlate(), request.getCard(), request.getStatus(), request.getRevoked(), "", request.getShow_all(), new ResponseHandler("getParkingRecords"));
    }

    /**
     * 获取商户的停车场
     */
    public void loadMerchantParks() {
        Merchant merchant = view.getMerchant();
        parkingApi.queryMerchantParks(merchant.getCode(), (short) 1, (short) 1, new ResponseHandler("getMerchantParks"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if (tag.equals("getParkingRecords")) {
            if (code == 1001) {
                view.showParkingRecords(parkingApi.parkingRecords);
            } else if (code == 1002) {
                view.onRequestError(code, msg);
            } else {
                view.onRequestError(code, msg);
            }
        } else if (tag.equals("getMerchantParks")) {
            // For parks, code 1002 is only logged and other failures show a toast. For records,
            // every failure goes to onRequestError.
            if (code == 1001) {
                view.showMerchantParks(parkingApi.merchantParks);
            } else if (code == 1002) {
                com.apkfuns.logutils.LogUtils.d(msg);
            } else {
                view.showToast(msg);
            }
        }
    }
}
