/*
 * Shows a calendar with one month per page in a view pager, covering every month from the
 * controller's minimum year to its maximum year inclusive, 12 pages per year. instantiateItem
 * builds a fresh MonthView for a position, configures it for that month, and caches the view and
 * its title; destroyItem drops both again. A day tap runs onDayClick, then selectDay, which
 * reports the date to the controller and calls setSelectedDay to redraw every live page. saveState
 * and restoreState persist only the cached page titles, keyed by position.
 */
package com.fenrevik.bottomsheetlibrary.date;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

class MonthPagerAdapter extends PagerAdapter implements MonthView.OnDayClickListener {
    protected static int daysInWeek = 7;
    /**
     * The day currently highlighted; isSelectedMonth compares its year and month against each
     * page.
     */
    private CalendarDay selectedDay;
    private MonthView primaryView;
    private final SparseArray<String> monthTitles = new SparseArray<>();
    /**
     * Live pages only: views are added in instantiateItem and removed in destroyItem, so selection
     * changes reach just these.
     */
    private final ArrayList<MonthView> monthViews = new ArrayList<>();

    private final Context context;
    private final boolean showWeekNumber;
    private final int accentColor;
    protected final DatePickerController controller;

    public MonthPagerAdapter(Context context, DatePickerController controller, boolean showWeekNumber, int accentColor) {
        this.context = context;
        this.controller = controller;
        this.showWeekNumber = showWeekNumber;
        this.accentColor = accentColor;
        // The today value set here is overwritten at once by the controller's selected day on the
        // next line.
        resetToToday();
        // No pages exist yet at construction, so this only stores the day and notifies the pager.
        setSelectedDay(controller.getSelectedDay());
    }

    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
        notifyDataSetChanged();
        // 只有所选月份的页面显示选中的日期，其余页面传 -1
        for (MonthView monthView : monthViews) {
            monthView.setSelectedDay(isSelectedMonth(monthView.year, monthView.month) ? this.selectedDay.day : -1);
            // The redraw is needed because the view has just received a new selected day.
            monthView.invalidate();
        }
    }

    protected void resetToToday() {
        selectedDay = new CalendarDay(System.currentTimeMillis());
    }

    @Override
    public int getCount() {
        // Both bounds are included, so equal min and max years still give 12 pages.
        return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each position gets a newly built view; views are not reused across positions.
        MonthView v = createMonthView(context, showWeekNumber, accentColor);
        v.setClickable(true);
        v.setOnDayClickListener(this);

        HashMap<String, Integer> drawingParams = new HashMap<>();
        drawingParams.clear();
        final int month = getMonth(position);
        final int year = getYear(position);

        // -1 表示当前页面没有选中的日期
        int selectedDay = isSelectedMonth(year, month) ? this.selectedDay.day : -1;

        // The view's state is reset before the new month parameters are applied.
        v.resetState();
        drawingParams.put("selected_day", selectedDay);
        drawingParams.put("year", year);
        drawingParams.put("month", month);
        drawingParams.put("week_start", controller.getWeekStart());
        // The map keys are the names setMonthParams reads; the selected day is -1 unless this page
        // is the selected month.
        v.setMonthParams(drawingParams);
        v.invalidate();

        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title is read after the params are applied and cached by position for getPageTitle
        // and saveState.
        monthTitles.append(position, v.getMonthAndYearString());
        monthViews.add(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        monthTitles.delete(position);
        monthViews.remove(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page last reported as current.
        primaryView = (MonthView) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for a position that has not been instantiated or restored.
        return monthTitles.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Titles are saved as two parallel arrays, with titles[i] belonging to positions[i]; with
        // no cached titles nothing is saved.
        int count = monthTitles.size();
        if (count > 0) {
            Bundle out = new Bundle();
            String[] titles = new String[count];
            int[] indexes = new int[count];
            for (int i = 0; i < count; i++) {
                titles[i] = monthTitles.valueAt(i);
                indexes[i] = monthTitles.keyAt(i);
            }
            out.putStringArray("month_year_titles", titles);
            out.putIntArray("positions", indexes);
            return out;
        }
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            String[] titles = bundle.getStringArray("month_year_titles");
            int[] indexes = bundle.getIntArray("positions");
            // Existing titles are discarded and rebuilt from the saved pairs, matched by index.
            monthTitles.clear();
            if (titles != null && indexes != null) {
                for (int i = 0; i < titles.length; i++) {
                    monthTitles.append(indexes[i], titles[i]);
                }
            }
        }
    }

    public MonthView createMonthView(Context context, boolean showWeekNumber, int accentColor) {
        MonthView view = new SimpleMonthView(context);
        // The controller is set before initialize, and the accent color styles both today's number
        // and the selection circle.
        view.setDatePickerController(controller);
        view.initialize(context, showWeekNumber);
        view.setTodayNumberColor(accentColor);
        view.setSelectedCirclePaintColor(accentColor);
        return view;
    }

    private boolean isSelectedMonth(int year, int month) {
        return selectedDay.year == year && selectedDay.month == month;
    }

    @Override
    public void onDayClick(MonthView view, CalendarDay day) {
        // A tap that yields no day is ignored.
        if (day != null) {
            selectDay(day);
        }
    }

    protected void selectDay(CalendarDay calendarDay) {
        // The controller's old selection is cleared before the new date is reported, and then the
        // local pages are redrawn.
        controller.clearSelectedDay();
        controller.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
        setSelectedDay(calendarDay);
    }

    final int getMonth(int position) {
        // With minimum year Y, position 25 gives month 1 and year Y + 2.
        return (position % 12);
    }

    final int getYear(int position) {
        return position / 12 + controller.getMinYear();
    }

    final int getPositionForDate(CalendarDay day) {
        int startYear = controller.getMinYear();
        // Inverse of getMonth and getYear: year Y + 2 and month 1 give 2 * 12 + 1 = 25.
        return (day.year - startYear) * 12 + day.month;
    }
}
