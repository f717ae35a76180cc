// Stand-in for the outside helper library com.android.utils (short-named system helper).
package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class c {

    /** Network connected. */
    public static boolean e(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    /** External storage mounted and writable. */
    public static boolean c() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Starts the package installer on the file. */
    public static void a(File file, Context context) {
        AppUtils.installApk(file, context);
    }

    /** Toggles the soft keyboard for the view. */
    @SuppressWarnings("deprecation")
    public static void a(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
