// Stand-in for the outside helper library com.android.utils (short-named screen helper).
package com.android.utils;

import android.app.Activity;

public class b {

    /** Screen width in pixels. */
    public static int a(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }
}
