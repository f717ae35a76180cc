// Stand-in for the outside helper library com.android.utils (short-named date helper).
package com.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class k {

    public static String b = "yyyy-MM-dd";

    /** "yyyy-MM-dd" of the day the given number of days ago. */
    public static String a(int days) {
        return DateUtils.getDateBeforeDays(days);
    }

    public static String a(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }
}
