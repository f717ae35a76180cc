// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import android.util.Base64;

public class EncodeUtils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
