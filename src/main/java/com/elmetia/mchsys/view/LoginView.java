/*
 * Login screen contract: supplies the entered user and is told of success.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.beanforrequest.LoginUser;

public interface LoginView extends BaseView {
    LoginUser getLoginUser();

    void onLoginSuccess();
}
