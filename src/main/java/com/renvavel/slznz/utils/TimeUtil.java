/*
 * Static helpers turn second counts and epoch millisecond timestamps into display strings, and
 * convert "yyyy-MM-dd" dates to and from epoch milliseconds. The mm:ss formatter treats seconds as
 * a GMT instant. The hour-based formatters split seconds by integer arithmetic and build a
 * zero-padded pattern for String.format. Every date formatter creates its own SimpleDateFormat in
 * the device's default zone, so calls share no state. displayTime(String) and getTime take seconds
 * and multiply by 1000; getStrTime takes milliseconds as given.
 */
package com.renvavel.slznz.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {


    /**
     * 时长转mm:ss
     *
     * @param durationInSecond
     * @return
     */
    public static String displayDuration(String durationInSecond) {
        // The string is parsed here and again below, so a non-numeric or null value throws
        // NumberFormatException instead of returning "".
        if (Long.parseLong(durationInSecond) < 0) {
            return "";
        } else {
            // The seconds are formatted as an instant in GMT, so only minutes and seconds show
            // and any hours are dropped. 125 gives 02:05 in every device zone.
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.format(new Date(Long.parseLong(durationInSecond) * 1000));
        }
    }
    /**
     * 时长转mm:ss
     *
     * @param durationInSecond
     * @return
     */
    public static String displayDuration(long durationInSecond) {
        // Same result as the String overload without parsing. For example, 3725 seconds (1 h 2 min
        // 5 s) shows as 02:05 because the hour field is not in the pattern.
        if (durationInSecond < 0) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.format(new Date(durationInSecond * 1000));
        }
    }

    /**
     * 秒转时分秒
     *
     * @param durationInSecond 秒，每分钟60秒，每小时3600秒 转为01:20:30的格式
     * @return
     */
    public static String displayHHMMSS(int durationInSecond) {
        // Worked example: 4830 gives h=1, hs=1230, m=20, s=30, and so "01:20:30".
        String colon = ":";
        int h = durationInSecond / 3600;
        int hs = durationInSecond % 3600;
        int m = hs / 60;
        int s = hs % 60;
        String hours = "%d";
        String minute = "%d";
        String seconds = "%d";
        // Only values below 10 get a leading zero in the pattern, so 100 hours or more print in
        // full, for example 360000 gives "100:00:00".
        if (h < 10) {
            hours = "0" + hours;
        }
        if (m < 10) {
            minute = "0" + minute;
        }
        if (s < 10) {
            seconds = "0" + seconds;
        }
        String display = hours + colon + minute + colon + seconds;
        return String.format(display, h, m, s);
    }
    /**
     * 秒转时分
     *
     * @param durationInSecond 秒，每分钟60秒，每小时3600秒 转为01时20分的格式
     * @return
     */
    public static String displayHHMM(long durationInSecond) {
        // Seconds are dropped by truncation, not rounded, so both 4830 and 4859 give "01时20分".
        String hh = "时";
        String mm = "分";
        long h = durationInSecond / 3600;
        long hs = durationInSecond % 3600;
        long m = hs / 60;
        String hours = "%d";
        String minute = "%d";
        if (h < 10) {
            hours = "0" + hours;
        }
        if (m < 10) {
            minute = "0" + minute;
        }
        String display = hours + hh + minute + mm;
        return String.format(display, h, m);
    }

    /**
     * 秒转时分
     *
     * @param durationInSecond 秒，每分钟60秒，每小时3600秒 转为01时20分的格式
     * @return
     */
    public static String displayHHMM(int durationInSecond) {
        // The int is widened to long, so this gives exactly what the long overload gives for the
        // same value.
        String hh = "时";
        String mm = "分";
        long h = durationInSecond / 3600;
        long hs = durationInSecond % 3600;
        long m = hs / 60;
        String hours = "%d";
        String minute = "%d";
        if (h < 10) {
            hours = "0" + hours;
        }
        if (m < 10) {
            minute = "0" + minute;
        }
        String display = hours + hh + minute + mm;
        return String.format(display, h, m);
    }


    /**
     * 时分秒
     *
     * @param durationInSeconds seconds, a fractional part after "." is dropped
     * @return String
     */
    public static String displayHHMMSS(String durationInSeconds) {
        // TextUtils.isEmpty is true for null and "", so both return null, not "".
        String timeStr = null;
        if (TextUtils.isEmpty(durationInSeconds)) {
            return timeStr;
        }
        int value = 0;
        // A fraction is cut off, not rounded: "4830.9" becomes "4830" and so "01:20:30". A value
        // beginning with "." leaves "", which Integer.valueOf rejects with NumberFormatException.
        if (durationInSeconds.contains(".")) {
            durationInSeconds = durationInSeconds.substring(0, durationInSeconds.indexOf("."));
        }
        value = Integer.valueOf(durationInSeconds);
        timeStr = displayHHMMSS(value);

        return timeStr;
    }

    /**
     * Counts whole hours only, with no padding: 7199 seconds gives "1/时".
     */
    public static String displayHH(long durationInSeconds) {
        String hh = "/时";
        long h = durationInSeconds / 3600;
        String hours = "%d";
        String display = hours + hh;
        return String.format(display, h);
    }

    public static String displayTime(long time) {
        if (time < 0) {
            return "";
        } else {
            SimpleDateFormat mh = new SimpleDateFormat("MM-dd HH:mm");
            // Input is epoch milliseconds. format(Object) treats the boxed long as a millisecond
            // instant.
            return mh.format(time);
        }
    }

    public static String disTime(long time) {
        if (time < 0) {
            return "";
        } else {
            SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd");
            return mh.format(time);
        }
    }

    /**
     * 时间戳转换为时间
     *
     * @param time
     * @return
     */
    public static String disDate(long time) {
        if (time < 0) {
            return "";
        } else {
            SimpleDateFormat mh = new SimpleDateFormat("MM-dd");
            return mh.format(time);
        }
    }

    public static long getStringToDate(String time) {
        // The result is midnight of the parsed day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Starts as the current time so that, if parse throws on bad or null input, the stack
        // trace is printed and the current time is returned.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String getDateToString(long time) {
        Date d = new Date(time);
        java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    public static String displayTime(String times) {
        // Input is in seconds, unlike the long overload, which takes milliseconds.
        long time = Long.parseLong(times) * 1000;
        return displayTime(time);
    }

    //毫秒转日期
    public static String getStrTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Milliseconds are used as given, unlike getTime below, which multiplies seconds by 1000.
        long l = Long.valueOf(timeStamp);
        return sdf.format(new Date(l));
    }

    public static String getTime(String timeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.parseLong(timeString) * 1000;
        return sdf.format(new Date(time));
    }
}
