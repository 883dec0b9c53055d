package com.fenrevik.bottomsheetlibrary.date;

/**
 * What the month pages need from the picker that hosts them.
 */
public interface DatePickerController {

    CalendarDay getSelectedDay();

    int getMinYear();

    int getMaxYear();

    /**
     * 一周的第一天，Calendar.SUNDAY 等
     */
    int getWeekStart();

    void clearSelectedDay();

    /**
     * @param month 0-11
     */
    void onDayOfMonthSelected(int year, int month, int day);

    /**
     * 日期是否在可选范围之外
     */
    boolean isOutOfRange(int year, int month, int day);
}
