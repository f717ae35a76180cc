// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import android.os.Environment;

public class StorageUtils {

    /** Absolute folder under external storage, ending with "/". */
    public static String getStoragePath(String sub) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + sub;
        return path.endsWith("/") ? path : path + "/";
    }

    /** External storage mounted and writable. */
    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
