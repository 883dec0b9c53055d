/*
 * Draws a month as a fixed grid: a row of seven weekday labels, under which the days fill six rows
 * of seven cells, starting after dayOffset empty cells. The host must call initialize, which
 * creates the paints and sizes, and setMonthParams, which fixes the month, before the view is
 * measured or drawn. Each day's painting is left to drawMonthDay; a tap that getDayFromLocation
 * resolves to an in-range day reaches the OnDayClickListener as a CalendarDay.
 */
package com.fenrevik.bottomsheetlibrary.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 一个月的日期网格：第一行为星期标题，下面 6 行为日期。每一天由子类的 drawMonthDay 绘制，
 * 点击可选范围内的日期时回调 OnDayClickListener。
 */
public abstract class MonthView extends View {

    /**
     * Indexed by Calendar day constant minus one, so Calendar.SUNDAY maps to index 0.
     */
    private static final String[] WEEK_LABELS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows always hold a month: at most 6 leading empty cells plus 31 days use 37 of the 42
     * cells.
     */
    private static final int NUM_ROWS = 6;

    protected DatePickerController controller;

    protected int year;
    /**
     * 0-11
     */
    protected int month;
    /**
     * Day of month to highlight, or -1 for none; today is -1 when the shown month is not the
     * current one.
     */
    protected int selectedDay = -1;
    protected int today = -1;
    protected int weekStart = Calendar.SUNDAY;
    protected int numDays;
    /**
     * Columns left empty before day 1 in the first row.
     */
    protected int dayOffset;

    protected int rowHeight;
    protected int headerHeight;
    protected float circleRadius;

    protected Paint weekLabelPaint;
    protected Paint dayPaint;
    protected Paint selectedCirclePaint;
    protected int dayTextColor = Color.parseColor("#333333");
    protected int disabledDayTextColor = Color.parseColor("#CCCCCC");
    protected int selectedDayTextColor = Color.WHITE;
    protected int todayNumberColor = Color.parseColor("#49C998");

    private OnDayClickListener onDayClickListener;

    public MonthView(Context context) {
        super(context);
    }

    public void setDatePickerController(DatePickerController controller) {
        this.controller = controller;
    }

    /**
     * Week numbers are not drawn, so showWeekNumber has no effect.
     */
    public void initialize(Context context, boolean showWeekNumber) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels; with density 2 a row is 80 px, the header
        // 64 px and the circle radius 32 px.
        rowHeight = (int) (40 * density);
        headerHeight = (int) (32 * density);
        circleRadius = 16 * density;

        weekLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekLabelPaint.setTextSize(12 * density);
        weekLabelPaint.setColor(Color.parseColor("#999999"));
        weekLabelPaint.setTextAlign(Paint.Align.CENTER);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(15 * density);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        selectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        // The circle colour is copied from todayNumberColor at this point, so setTodayNumberColor
        // called afterwards does not change it.
        selectedCirclePaint.setColor(todayNumberColor);
    }

    public void setTodayNumberColor(int color) {
        todayNumberColor = color;
    }

    /**
     * Call after initialize, which creates this paint.
     */
    public void setSelectedCirclePaintColor(int color) {
        selectedCirclePaint.setColor(color);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    /**
     * With numDays 0, onDraw paints only the weekday labels until setMonthParams runs again.
     */
    public void resetState() {
        selectedDay = -1;
        today = -1;
        numDays = 0;
        dayOffset = 0;
    }

    /**
     * Keys: "selected_day" (-1 for none), "year", "month" (0-11) and "week_start" (a Calendar day
     * constant).
     */
    public void setMonthParams(HashMap<String, Integer> params) {
        // year, month and selected_day must be present, since unboxing a missing value throws
        // NullPointerException; week_start keeps its previous value when absent.
        year = params.get("year");
        month = params.get("month");
        selectedDay = params.get("selected_day");
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        }

        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so the calendar is exactly the 1st of the month before its
        // length and weekday are read.
        calendar.clear();
        calendar.set(year, month, 1);
        numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: the 1st falls on a Wednesday (4) and the week starts on Sunday (1), so (4 - 1 +
        // 7) % 7 = 3 cells stay empty; the + 7 keeps the value non-negative when the 1st comes
        // before weekStart in the week.
        dayOffset = (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;

        Calendar now = Calendar.getInstance();
        today = (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month)
                ? now.get(Calendar.DAY_OF_MONTH) : -1;
        requestLayout();
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
    }

    public String getMonthAndYearString() {
        return formatMonthAndYear(year, month);
    }

    /**
     * 例如 (2020, 2) 得到 "2020年03月"
     */
    static String formatMonthAndYear(int year, int month) {
        return String.format(Locale.getDefault(), "%d年%02d月", year, month + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the same for every month; the width takes whatever the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerHeight + rowHeight * NUM_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        for (int i = 0; i < 7; i++) {
            // Column i shows weekday weekStart + i, wrapped; with weekStart Calendar.MONDAY (2)
            // the last column wraps around to index 0.
            int dayOfWeek = (weekStart - 1 + i) % 7;
            float x = cellWidth * i + cellWidth / 2;
            // Subtracting the average of ascent and descent centres the text vertically on the
            // header's middle.
            float y = headerHeight / 2f - (weekLabelPaint.ascent() + weekLabelPaint.descent()) / 2;
            canvas.drawText(WEEK_LABELS[dayOfWeek], x, y, weekLabelPaint);
        }
        for (int day = 1; day <= numDays; day++) {
            // cell counts grid positions from the top left; with dayOffset 3, day 5 lands in cell
            // 7, which is row 1, column 0.
            int cell = dayOffset + day - 1;
            float x = cellWidth * (cell % 7) + cellWidth / 2;
            float y = headerHeight + rowHeight * (cell / 7) + rowHeight / 2f;
            drawMonthDay(canvas, year, month, day, x, y);
        }
    }

    /**
     * Draws one day centred on (x, y).
     */
    protected abstract void drawMonthDay(Canvas canvas, int year, int month, int day, float x, float y);

    protected boolean isOutOfRange(int year, int month, int day) {
        return controller != null && controller.isOutOfRange(year, month, day);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                int day = getDayFromLocation(event.getX(), event.getY());
                // Only the release position counts; taps on empty cells or on out-of-range days
                // are dropped.
                if (day > 0 && !isOutOfRange(year, month, day) && onDayClickListener != null) {
                    onDayClickListener.onDayClick(this, new CalendarDay(year, month, day));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * @return the day under (x, y), or -1 outside the days of this month
     */
    protected int getDayFromLocation(float x, float y) {
        // The width check avoids dividing by zero before layout.
        if (y < headerHeight || getWidth() <= 0) {
            return -1;
        }
        int row = (int) ((y - headerHeight) / rowHeight);
        int column = (int) (x * 7 / getWidth());
        // Reverses the cell formula of onDraw: with dayOffset 3, row 1 and column 2 give 7 + 2 - 3
        // + 1 = 7.
        int day = row * 7 + column - dayOffset + 1;
        // Cells before day 1, after the last day, or in rows below the grid give -1.
        if (column < 0 || column > 6 || day < 1 || day > numDays) {
            return -1;
        }
        return day;
    }

    public interface OnDayClickListener {
        void onDayClick(MonthView view, CalendarDay day);
    }
}
