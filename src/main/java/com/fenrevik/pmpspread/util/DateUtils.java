/*
 * String helpers for dates in the default locale and time zone: formatting today, shifting today
 * by days, normalising a text to yyyy-MM-dd and turning it into milliseconds. Parse failures give
 * back the input or 0 instead of an exception.
 */
package com.fenrevik.pmpspread.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具, 日期格式为 yyyy-MM-dd
 */
public class DateUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 按格式返回今天的日期
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * 统一为 yyyy-MM-dd; a text that cannot be parsed is returned as it is.
     */
    public static String formatDate(String date) {
        try {
            return parseDate(date, DATE_PATTERN);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 今天加上days天 (负数为之前), yyyy-MM-dd
     */
    public static String getDateByOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the month and year, so an offset of -1 on the first of a month
        // gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 按格式解析日期并重新格式化
     */
    public static String parseDate(String date, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Parsing stops after the pattern, so trailing text such as a time is dropped, and
        // one-digit fields come back padded to two digits.
        return format.format(format.parse(date));
    }

    /**
     * yyyy-MM-dd 转为毫秒; a text that cannot be parsed gives 0.
     */
    public static long getTimeMillis(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
