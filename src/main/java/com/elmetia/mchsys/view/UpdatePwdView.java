/*
 * Screen contract that hands over a password-change request, then hears of success.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.beanforrequest.UpdatePwdRequest;

public interface UpdatePwdView extends BaseView {
    UpdatePwdRequest getUpdatePwdRequest();

    void onPwdUpdated();
}
