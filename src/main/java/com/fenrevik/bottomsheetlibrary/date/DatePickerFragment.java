/*
 * Shows one month at a time in a ViewPager and acts as the DatePickerController that the month
 * pages query for the selected day, year bounds, week start and date range. The Builder sets the
 * listener, initial day and optional bounds before the view exists; onCreateView then opens the
 * pager on that day's month and keeps the title in step with the page. A tap reported through
 * onDayOfMonthSelected updates selectedDay, posts an EventMessage on the bus and then calls the
 * OnDateSetListener. Changing a bound later only repaints the month pages already attached.
 */
package com.fenrevik.bottomsheetlibrary.date;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevik.bottomsheetlibrary.ResIds;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 单页日期选择器：按月翻页的日历，可设置最小、最大日期。
 * 点击日期后发送事件 100，数据为 {year, month(0-11), day}。
 */
public class DatePickerFragment extends BottomSheetPickerFragment implements DatePickerController {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private static final int ACCENT_COLOR = Color.parseColor("#49C998");

    private OnDateSetListener onDateSetListener;
    /**
     * Defaults to today; Builder.build overwrites it, and clearSelectedDay sets it to null.
     */
    private CalendarDay selectedDay = new CalendarDay(System.currentTimeMillis());
    private Calendar minDate;
    private Calendar maxDate;

    private ViewPager monthPager;
    private TextView monthTitle;
    private MonthPagerAdapter monthAdapter;

    @Override
    protected int getLayoutId() {
        return ResIds.Layout.bottom_sheet_date_picker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        monthTitle = view.findViewById(ResIds.Id.bsp_month_title);
        monthPager = view.findViewById(ResIds.Id.bsp_month_pager);

        // Passes this fragment, which implements DatePickerController, so the month pages read its
        // state and report taps back to it.
        monthAdapter = new MonthPagerAdapter(getActivity(), this, false, ACCENT_COLOR);
        monthPager.setAdapter(monthAdapter);
        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        // The title is also set directly, since no onPageSelected call follows when the initial
        // item equals the pager's current one, such as position 0.
        int position = monthAdapter.getPositionForDate(selectedDay);
        monthPager.setCurrentItem(position, false);
        updateTitle(position);

        view.findViewById(ResIds.Id.bsp_prev_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so pressing previous on the first page or next on
                // the last page leaves the pager where it is.
                monthPager.setCurrentItem(monthPager.getCurrentItem() - 1, true);
            }
        });
        view.findViewById(ResIds.Id.bsp_next_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPager.setCurrentItem(monthPager.getCurrentItem() + 1, true);
            }
        });
        return view;
    }

    private void updateTitle(int position) {
        monthTitle.setText(MonthView.formatMonthAndYear(monthAdapter.getYear(position), monthAdapter.getMonth(position)));
    }

    /**
     * 修改最小日期，已显示的月份随之重绘
     */
    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
        redrawMonths();
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        redrawMonths();
    }

    private void redrawMonths() {
        // Before onCreateView the pager is null and the new bound is only stored; pages built
        // later read it through isOutOfRange.
        if (monthPager == null) {
            return;
        }
        // Invalidation redraws only the page views currently attached, which query isOutOfRange
        // again while drawing.
        for (int i = 0; i < monthPager.getChildCount(); i++) {
            monthPager.getChildAt(i).invalidate();
        }
    }

    @Override
    public CalendarDay getSelectedDay() {
        return selectedDay;
    }

    @Override
    public int getMinYear() {
        return MIN_YEAR;
    }

    @Override
    public int getMaxYear() {
        return MAX_YEAR;
    }

    @Override
    public int getWeekStart() {
        // Follows the default locale, for example Calendar.SUNDAY or Calendar.MONDAY, so the
        // grid's first column shifts with the locale.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    @Override
    public void clearSelectedDay() {
        selectedDay = null;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // The selection is stored before notifying, so bus subscribers and the listener already
        // see the tapped day from getSelectedDay.
        selectedDay = new CalendarDay(year, month, day);

        Map<String, Integer> map = new HashMap<>(3);
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        // 100: 选择了日期
        EventBusHelper.post(new EventMessage(100, map));

        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, year, month, day);
        }
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        // Dates are compared as packed yyyymmdd numbers, so the time of day in minDate and maxDate
        // is ignored and both bounds are inclusive: a day equal to minDate is in range.
        int date = toNumber(year, month, day);
        if (minDate != null && date < toNumber(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH),
                minDate.get(Calendar.DAY_OF_MONTH))) {
            return true;
        }
        // A null bound leaves that side open; with both bounds null no day is out of range.
        return maxDate != null && date > toNumber(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH),
                maxDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 例如 (2020, 2, 5) 得到 20200205，便于比较先后
     */
    private static int toNumber(int year, int month, int day) {
        // The month index is shifted to 1-12 before packing, e.g. (1999, 11, 31) gives 19990000 +
        // 1200 + 31 = 19991231, so numeric order matches calendar order.
        return year * 10000 + (month + 1) * 100 + day;
    }

    public interface OnDateSetListener {
        /**
         * @param monthOfYear 0-11
         */
        void onDateSet(DatePickerFragment picker, int year, int monthOfYear, int dayOfMonth);
    }

    public static class Builder {
        private OnDateSetListener listener;
        private CalendarDay selectedDay;
        private Calendar minDate;
        private Calendar maxDate;

        /**
         * @param monthOfYear 0-11
         */
        public Builder(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this.listener = listener;
            this.selectedDay = new CalendarDay(year, monthOfYear, dayOfMonth);
        }

        /**
         * @param date "yyyy-MM-dd"；无法解析时为今天
         */
        public Builder(OnDateSetListener listener, String date) {
            this.listener = listener;
            try {
                Calendar calendar = Calendar.getInstance();
                // Only the calendar day of the parsed date is kept; CalendarDay drops the time
                // fields.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
                this.selectedDay = new CalendarDay(calendar);
            } catch (ParseException e) {
                this.selectedDay = new CalendarDay(System.currentTimeMillis());
            }
        }

        public Builder setMinDate(Calendar minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Calendar maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public DatePickerFragment build() {
            // Fields are copied straight into a new picker before its view exists, so onCreateView
            // opens on this selectedDay's month with the bounds already in place.
            DatePickerFragment picker = new DatePickerFragment();
            picker.onDateSetListener = listener;
            picker.selectedDay = selectedDay;
            picker.minDate = minDate;
            picker.maxDate = maxDate;
            return picker;
        }
    }
}
