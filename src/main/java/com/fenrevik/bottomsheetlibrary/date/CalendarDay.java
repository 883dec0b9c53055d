/*
 * Holds a plain year, month index (0-11, as Calendar.MONTH) and day of month, built from raw
 * values, a Calendar or epoch milliseconds.
 */
package com.fenrevik.bottomsheetlibrary.date;

import java.util.Calendar;

/**
 * 一个日期：年、月（0-11）、日
 */
public class CalendarDay {
    public int year;
    public int month;
    public int day;

    /**
     * The milliseconds are read in the default time zone of Calendar.getInstance.
     */
    public CalendarDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        setDay(calendar);
    }

    public CalendarDay(Calendar calendar) {
        setDay(calendar);
    }

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private void setDay(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
