package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.CouponToken;
import com.elmetia.mchsys.beanforrequest.CouponTokenRequest;

public interface CouponTokenView extends BaseView {
    CouponTokenRequest buildTokenRequest();

    void onTokenReceived(CouponToken token);

    void onTokenError(int status, String msg);
}
