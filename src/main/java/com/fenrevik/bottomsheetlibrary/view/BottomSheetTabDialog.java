/*
 * A bottom dialog that hosts a ViewPager of picker tabs. With tab type 0 it shows a start date
 * page and an end date page; otherwise it shows inspection type, employee and date pages. Setters
 * configure dates, bounds, tabs and the callback before the content view is built. Picks from the
 * date pages arrive through EventBus as code 100 events, which update the pending result and limit
 * the other picker. The done button hands that result to the callback and dismisses the dialog.
 */
package com.fenrevik.bottomsheetlibrary.view;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.fenrevik.bottomsheetlibrary.ResIds;
import com.fenrevik.bottomsheetlibrary.util.DateOffsetCalculator;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.bottomsheetlibrary.adapter.BottomSheetAdapter;
import com.fenrevik.bottomsheetlibrary.date.DatePickerFragment;
import com.fenrevik.bottomsheetlibrary.entity.CallbackResult;
import com.fenrevik.bottomsheetlibrary.entity.FragmentInfo;
import com.fenrevik.bottomsheetlibrary.widget.BottomDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomSheetTabDialog extends BottomDialog implements ViewPager.OnPageChangeListener {

    /**
     * 默认为当前日期
     */
    Calendar startCalendar;

    /**
     * Built only when tab type 0 is used; handleEvent lowers its maximum after an end date is
     * picked.
     */
    DatePickerFragment startPicker;

    /**
     * Built only when tab type 0 is used; handleEvent raises its minimum after a start date is
     * picked.
     */
    DatePickerFragment endPicker;

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private RelativeLayout tabLayoutContainer;

    private Button fillArea;
    private Button doneButton;

    /**
     * Set by setCurrentPage before showing and by onPageSelected afterwards; handleEvent uses it
     * to decide whether a picked date is the start or the end.
     */
    private int currentPage;

    private boolean showTabs;

    private String startDate;
    private String endDate;

    private Callback callback;

    /**
     * Created anew by initViewPager each time the content view is built, with both dates in
     * yyyy/MM/dd form.
     */
    private CallbackResult result;

    private int tabType;

    /**
     * Filled by setStartDate with a zero-based month, as Calendar returns it; these seed the start
     * picker for type 0 or the single date page for the other types.
     */
    private int year;
    private int month;
    private int day;

    private String minStartDate;
    private String maxStartDate;
    private String minEndDate;
    private String maxEndDate;


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Defaults the start date to today, so year, month and day are filled even if setStartDate is
     * never called.
     */
    public BottomSheetTabDialog() throws ParseException {
        setStartDate(null);
    }

    public void setMaxStartDate(String maxStartDate) {
        this.maxStartDate = maxStartDate;
    }

    public void setMinEndDate(String minEndDate) {
        this.minEndDate = minEndDate;
    }

    public void setMaxEndDate(String maxEndDate) {
        this.maxEndDate = maxEndDate;
    }

    /**
     * Takes effect only if called before the content view is built. A string that is not in
     * yyyy-MM-dd form throws ParseException after startDate has already been replaced, while year,
     * month and day keep their old values.
     */
    public void setStartDate(String startDate) throws ParseException {
        if (TextUtils.isEmpty(startDate)) {
            startDate = DateOffsetCalculator.getCurrentDate("yyyy-MM-dd");
        }
        this.startDate = startDate;
        Date date = DateOffsetCalculator.parse(startDate, "yyyy-MM-dd");
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
        }
        startCalendar.setTime(date);

        year = startCalendar.get(Calendar.YEAR);
        month = startCalendar.get(Calendar.MONTH);
        day = startCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Stored without being parsed here; it goes unchanged to the end picker builder and, with '-'
     * turned into '/', into the result.
     */
    public void setEndDate(String endDate) {
        if (TextUtils.isEmpty(endDate)) {
            endDate = DateOffsetCalculator.getCurrentDate("yyyy-MM-dd");
        }
        this.endDate = endDate;
    }

    /**
     * 获取日期控件要用的Calendar对象
     * @param date 日期
     * @return Calendar
     */
    private Calendar parseCalendar(String date) {
        try {
            Date d = DateOffsetCalculator.parse(date, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (ParseException e) {
            Log.e("BottomSheetTabDialog", "getMinCalendar() " + e.getMessage());
        }
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Unregistered in onDestroy, so date events from the child pickers reach handleEvent only
        // while the dialog exists.
        EventBusHelper.register(this);
        View contentView = inflater.inflate(ResIds.Layout.bottom_sheet_tab_layout, null);

        // Must run before initViewPager, which uses viewPager and reads tabLayout's visibility,
        // both of which are set up here.
        initViews(contentView);

        initViewPager();

        return contentView;
    }

    private void initViews(View contentView) {
        tabLayout = contentView.findViewById(ResIds.Id.dialog_viewpagertab);
        tabLayoutContainer = contentView.findViewById(ResIds.Id.dialog_viewpagertab_layout);
        fillArea = contentView.findViewById(ResIds.Id.fill_area);

        if (isShowTabs()) {
            tabLayoutContainer.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            fillArea.setVisibility(View.GONE);
        } else {
            tabLayoutContainer.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            fillArea.setVisibility(View.VISIBLE);
        }

        viewPager = contentView.findViewById(ResIds.Id.dialog_viewpager);
        doneButton = contentView.findViewById(ResIds.Id.bsp_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither this handler nor onDismiss checks callback for null, so setCallback must
                // be called before the dialog is shown.
                callback.onSelected(result);
                dismiss();
            }
        });
    }

    private void initViewPager() {
        ArrayList<FragmentInfo> fragments = new ArrayList<>();

        BottomSheetAdapter adapter;
        // endDate stays null unless setEndDate was called, and it is used at the end of this
        // method for every tab type, so it is defaulted to today here.
        if (endDate == null) {
            endDate = DateOffsetCalculator.getCurrentDate("yyyy-MM-dd");
        }
        // Any value other than 0 gives the three pages for inspection type, employee and date, in
        // that order.
        if (getTabType() == 0) {
            DatePickerFragment.Builder startBuilder = new DatePickerFragment.Builder(null, year, month, day);
            DatePickerFragment.Builder endBuilder = new DatePickerFragment.Builder(null, endDate);
            // Each bound is applied only when its string is non-empty and parses; parseCalendar
            // logs a bad string and the bound stays unset.
            if (!TextUtils.isEmpty(minStartDate)) {
                Calendar minCalendar = parseCalendar(minStartDate);
                if (minCalendar != null) {
                    startBuilder.setMinDate(minCalendar);
                }
            }

            if (!TextUtils.isEmpty(maxStartDate)) {
                Calendar maxCalendar = parseCalendar(maxStartDate);
                if (maxCalendar != null) {
                    startBuilder.setMaxDate(maxCalendar);
                }
            }

            if (!TextUtils.isEmpty(minEndDate)) {
                Calendar minCalendar = parseCalendar(minEndDate);
                if (minCalendar != null) {
                    endBuilder.setMinDate(minCalendar);
                }
            }
            if (!TextUtils.isEmpty(maxEndDate)) {
                Calendar maxCalendar = parseCalendar(maxEndDate);
                if (maxCalendar != null) {
                    endBuilder.setMaxDate(maxCalendar);
                }
            }

            /*
            日期选择器
             */
            startPicker = startBuilder.build();
            endPicker = endBuilder.build();
            fragments.add(new FragmentInfo(startPicker, getString(ResIds.Strings.start_date)));
            fragments.add(new FragmentInfo(endPicker, getString(ResIds.Strings.end_date)));

            adapter = new BottomSheetAdapter(getChildFragmentManager(), fragments);
        } else {
            fragments.add(new FragmentInfo(new BottomSheetInspectionFragment(), getString(ResIds.Strings.bottom_inspection_type)));
            fragments.add(new FragmentInfo(new BottomSheetEmployeeFragment(), getString(ResIds.Strings.employee)));
            fragments.add(new FragmentInfo(new DatePickerFragment.Builder(null, year, month, day).build(), getString(ResIds.Strings.dialog_time)));
            adapter = new BottomSheetAdapter(getChildFragmentManager(), fragments);
        }

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);

        // When the tabs are hidden, the page-change listener is never attached, so currentPage
        // keeps whatever setCurrentPage gave it.
        if (tabLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(this);
        }

        result = new CallbackResult();

        if (TextUtils.isEmpty(startDate)) {
            this.startDate =  DateOffsetCalculator.getCurrentDate("yyyy-MM-dd");
        }

        // Internal dates are kept as yyyy-MM-dd, while the result uses yyyy/MM/dd, the same form
        // handleEvent builds.
        result.setSelectedStartDate(startDate.replace("-", "/"));

        result.setSelectedEndDate(endDate.replace("-", "/"));

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    public void setShowTabs(boolean showTabs) {
        this.showTabs = showTabs;
    }

    public void setCurrentPage(int current) {
        currentPage = current;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isShowTabs() {
        return showTabs;
    }

    /**
     * 获取当前已配置的tab显示类型
     * @return 0 表示两个者日期tab, 1 表示三个类型tab
     */
    public int getTabType() {
        return tabType;
    }

    /**
     * 设置Tab的显示类型
     * @param tabType
     *                0 表示两个者日期tab
     *                1 表示三个类型tab
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage message) {
        // Every event is cast this way, but values are read only for code 100, which must carry
        // "year", a zero-based "month" and "day"; a missing key fails on unboxing.
        Map<String, Integer> map = (Map<String, Integer>)message.getData();
        // 100: 选择了日期
        if (message.getCode() == 100) {
            // Month 0 and day 5 become "01" and "05", which yields the yyyy/MM/dd form used by the
            // result.
            startDate = Integer.toString(map.get("year"))
                    + "/"
                    + String.format("%02d", (map.get("month") + 1))
                    + "/"
                    + String.format("%02d", map.get("day"));

            // Any page other than 0, including the date page at index 2 of the three-tab layout,
            // falls to the else branch and is treated as the end date.
            if (getCurrentPage() == 0) {
                // 如果第一个日期页被选择，就要设置结束日期不能小于开始日期
                // 一旦第一个设置了，就要检查第二个是否要做调整
                result.setSelectedStartDate(startDate);
                if (endPicker != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateOffsetCalculator.offsetDate(
                                startDate,
                                "yyyy/MM/dd",
                                1));
                        // The end picker's minimum becomes the day after the chosen start.
                        endPicker.setMinDate(calendar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // In this branch the startDate field holds the end date just picked, and that
                // value is stored as the result's end date.
                startDate = Integer.toString(map.get("year"))
                        + "/"
                        + String.format("%02d", (map.get("month") + 1))
                        + "/"
                        + String.format("%02d", map.get("day"));

                result.setSelectedEndDate(startDate);
                // startPicker is set only by a tab type 0 build, so in the three-tab layout only
                // the result's end date changes.
                if (startPicker != null) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateOffsetCalculator.offsetDate(
                                startDate,
                                "yyyy/MM/dd",
                                -1));
                        // The start picker's maximum becomes the day before the chosen end.
                        startPicker.setMaxDate(calendar);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one triggered by done, so onSelected is followed
        // by onDismiss in that case.
        callback.onDismiss();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * onSelected is called only from the done button, while onDismiss is called on every
     * dismissal.
     */
    public interface Callback {
        void onDismiss();
        void onSelected(CallbackResult result);
    }
}
