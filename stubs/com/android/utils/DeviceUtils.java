// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import java.security.MessageDigest;

public class DeviceUtils {

    public static String md5(String text) {
        try {
            return Md5Utils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(String deviceId) {
        return deviceId == null ? "" : deviceId;
    }
}
