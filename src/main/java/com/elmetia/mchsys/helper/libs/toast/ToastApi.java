/*
 * A chainable toast contract that lets the platform toast and the window-based toast be swapped
 * behind one type.
 */
package com.elmetia.mchsys.helper.libs.toast;

import android.view.View;

public interface ToastApi {

    /**
     * 设置浮动位置
     */
    ToastApi setGravity(int gravity, int xOffset, int yOffset);


    /**
     * 显示时长
     */
    ToastApi setDuration(long duration);


    ToastApi setView(View view);


    /**
     * 显示Toast
     */
    void show();


}
