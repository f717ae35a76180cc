/*
 * Turns a count of seconds into a Chinese string of days, hours and minutes, dropping any leftover
 * seconds.
 */
package com.elmetia.mchsys.util;

public class DurationFormatter {

    public static String formatDuration(long second) {
        StringBuffer sb = new StringBuffer();

        // Example: 90061 gives 1 day, hours 3661/3600 = 1 and minutes 61/60 = 1, so 1天1小时01分钟; any
        // value under 60 gives 不足1分钟.
        int days = (int) (second / 3600 / 24);
        int hours = (int) (second % (24 * 3600) / 3600);
        int min = (int) (second % 3600 / 60);
        String sMin = min < 10 ? ("0" + min) : ("" + min);

        if (days == 0 && hours == 0 && min == 0) {
            sb.append("不足1分钟");
        } else {
            if (days > 0) {
                sb.append(days + "天" + hours + "小时" + sMin + "分钟");
            } else {
                sb.append(hours + "小时" + sMin + "分钟");
            }
        }

        return sb.toString();
    }

}
