package com.drasator.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Formats as yyyy年MM月dd日, the text the date pickers write and date2TimeStamp reads back.
     */
    public static String getYMR(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * Formats as yyyy-MM-dd HH:mm.
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String getTime(long time) {
        return getTime(new Date(time));
    }

    /**
     * Epoch milliseconds of date read with format, or 0 when it can't be read (for example the
     * empty text of a field nobody picked).
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True if the day of time (text from getTime) is after today.
     */
    public static boolean compareDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.parse(time).after(format.parse(format.format(new Date())));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * How long ago date was, such as 刚刚, 5分钟前, 3小时前, 2天前; older than 30 days gives the day.
     */
    public static String getTimeFormatText(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return getYMR(date);
    }
}
