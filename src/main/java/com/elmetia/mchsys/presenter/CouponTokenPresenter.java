/*
 * Asks the view for a token request and sends it through its own CouponManager. On code 1001 it
 * hands the manager's couponToken to the view; any other code goes to onTokenError with the
 * server's code and message. The tag is not checked, since only one request is made.
 */
package com.elmetia.mchsys.presenter;

import com.elmetia.mchsys.manager.CouponManager;
import com.elmetia.mchsys.view.CouponTokenView;

public class CouponTokenPresenter extends BasePresenter {

    private CouponTokenView view;
    private CouponManager couponApi = new CouponManager();

    public CouponTokenPresenter(CouponTokenView view) {
        super(view);
        this.view = view;
    }

    public void requestToken() {
        couponApi.requestToken(view.buildTokenRequest(), new ResponseHandler("requestToken"));
    }

    @Override
    void onResult(String tag, int code, String msg) {
        if (code == 1001) {
            view.onTokenReceived(couponApi.couponToken);
        } else {
            view.onTokenError(code, msg);
        }
    }
}
