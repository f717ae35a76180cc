/*
 * Creates one PreferenceStore on the application context the first time it is requested, then
 * returns that same instance on every later call.
 */
package com.elmetia.mchsys.prefs;

import com.elmetia.mchsys.MyApplication;

public class PreferenceStoreHolder {

    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(MyApplication.getInstance());
        }
        return instance;
    }

}
