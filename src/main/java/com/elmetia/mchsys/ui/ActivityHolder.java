/*
 * Holds one Activity reference given at construction; nothing in this class reads it.
 */
package com.elmetia.mchsys.ui;

import android.app.Activity;

/**
 * activity实例保存器
 *
 */
public class ActivityHolder {

    private Activity activity;

    public ActivityHolder(Activity activity){
        this.activity = activity;
    }

}
