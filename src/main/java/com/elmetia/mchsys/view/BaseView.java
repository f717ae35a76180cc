/*
 * Every screen contract below extends this one, adding its own request builders and result
 * methods.
 */
package com.elmetia.mchsys.view;

/**
 * What every presenter needs from its screen: loading, toasts and the expired-login prompt.
 */
public interface BaseView {
    void showLoginExpired();

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);
}
