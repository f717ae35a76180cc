// Stand-in for the outside helper library com.android.utils (short-named text helper).
package com.android.utils;

public class i {

    public static boolean a(String text) {
        return TextUtils2.isEmpty(text);
    }

    public static String a(int n, double value) {
        return TextUtils2.formatDecimal(n, value);
    }
}
