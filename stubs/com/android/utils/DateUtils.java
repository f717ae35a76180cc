// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** "yyyy-MM-dd" of today minus the given days (negative: days ahead). */
    public static String getDateBeforeDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    public static String formatDate(long millis, String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(millis));
    }
}
