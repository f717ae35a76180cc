// Stand-in for the outside logging library com.apkfuns.logutils (not served): over android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /** Debug. */
    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Info. */
    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }
}
