// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import java.io.File;

public class FileUtils {

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
