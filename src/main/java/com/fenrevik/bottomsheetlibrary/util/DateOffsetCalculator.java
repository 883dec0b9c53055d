/*
 * Formats and parses date strings with a caller-given pattern and the default locale, building a
 * new SimpleDateFormat on each call; offsetDate parses and then moves the result by whole days.
 */
package com.fenrevik.bottomsheetlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串的解析与按天偏移
 */
public class DateOffsetCalculator {

    /**
     * 按指定格式返回今天的日期
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static Date parse(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /**
     * 在给定日期上偏移若干天，例如 ("2020/03/05", "yyyy/MM/dd", -1) 得到 2020/03/04
     */
    public static Date offsetDate(String date, String pattern, int days) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date, pattern));
        // Calendar.add rolls over month and year ends, so -1 from the 1st of a month gives the
        // last day of the previous month; a ParseException from parse reaches the caller.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
