// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import java.util.Locale;

public class TextUtils2 {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The number with n fixed decimals and '.' as separator. */
    public static String formatDecimal(int n, double value) {
        return String.format(Locale.US, "%." + n + "f", value);
    }
}
