/*
 * Chooses each day's text colour by priority, selected first, then out of range, then today, so a
 * selected day keeps its circle even when it lies outside the range, and draws the number centred
 * on its cell.
 */
package com.fenrevik.bottomsheetlibrary.date;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 日期绘制：选中日期为实心圆加白字，今天为强调色，不可选日期为浅灰色
 */
public class SimpleMonthView extends MonthView {

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    protected void drawMonthDay(Canvas canvas, int year, int month, int day, float x, float y) {
        // dayPaint is shared by all days, so its colour is set on every call before drawing.
        if (day == selectedDay) {
            canvas.drawCircle(x, y, circleRadius, selectedCirclePaint);
            dayPaint.setColor(selectedDayTextColor);
        } else if (isOutOfRange(year, month, day)) {
            dayPaint.setColor(disabledDayTextColor);
        } else if (day == today) {
            dayPaint.setColor(todayNumberColor);
        } else {
            dayPaint.setColor(dayTextColor);
        }
        // Centres the number vertically on y, the same way the weekday labels are centred.
        float baseline = y - (dayPaint.ascent() + dayPaint.descent()) / 2;
        canvas.drawText(String.valueOf(day), x, baseline, dayPaint);
    }
}
