/*
 * Drives the energy report tab of the main screen against the mock backend from AppTest: each test
 * registers JSON answers per path, opens the tab, acts on its views, then checks the form fields
 * of the requests the screens sent and what they show. Helpers reach the tab's three pages (0 day,
 * 1 range, 2 real time) through the fragment's pager adapter, each page's list and refresher
 * through its own views, and the date dialog's pickers through the dialog's pager. Report bodies
 * come from report(), so branch ids, names and values follow from the numbers passed. The main and
 * energy fields are set by startMain and openEnergyTab, which the page helpers need first.
 */
package com.fenrevik.pmpspread;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrevik.bottomsheetlibrary.adapter.BottomSheetAdapter;
import com.fenrevik.bottomsheetlibrary.date.DatePickerFragment;
import com.fenrevik.bottomsheetlibrary.date.MonthView;
import com.fenrevik.bottomsheetlibrary.view.BottomSheetTabDialog;
import com.fenrevik.pmpspread.activity.EnergyDetailActivity;
import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.RealTimeCurveActivity;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.entity.EnergyReportItemBean;
import com.fenrevik.pmpspread.fragment.EnergyReportFragment;
import com.fenrevik.pmpspread.fragment.EnergyReportFragmentList;
import com.fenrevik.pmpspread.fragment.OperatingStatusFragment;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The energy report tab (day, range, real time), its date dialog, the energy detail and real-time curve screens. */
public class EnergyReportJobsTest extends AppTest {

    /**
     * One factory (id 1) with two categories (ids 2 and 3); the tests expect the first category to
     * be the default room, so requests carry factory_id 1 and category_id 2 and the region reads
     * 一厂/低压.
     */
    private static final String FACTORIES = "[{\"factory_id\":1,\"factory_name\":\"一厂\",\"category_list\":["
            + "{\"category_id\":2,\"category_name\":\"低压\",\"rid\":4},{\"category_id\":3,\"category_name\":\"高压\",\"rid\":5}]}]";
    /**
     * Branch 39 with a total of 9.5 and two coil-in lines, ids 41 and 43, marked as the last page;
     * tests replace "true" to get a page that still allows load-more, or replace the line names to
     * tell a second page apart.
     */
    private static final String COILINS = "{\"branch_id\":39,\"branch_name\":\"支路39\",\"total_consumption_value\":9.5,"
            + "\"is_lastpage\":true,\"coilin_sort\":[{\"coilin_id\":41,\"coilin_name\":\"进线A\",\"consumption_value\":7.25},"
            + "{\"coilin_id\":43,\"coilin_name\":\"进线B\",\"consumption_value\":2.25}]}";

    /**
     * Set by startMain; openEnergyTab starts a new main screen only while this is null, so a test
     * that started it earlier keeps that instance.
     */
    private MainActivity main;
    /**
     * Found among the main screen's fragments by openEnergyTab; page, tab and openDateDialog read
     * their views from it.
     */
    private EnergyReportFragment energy;

    /**
     * Day page: first request, paging to a last page, opening a row, and a pull-down that starts
     * over.
     */
    @Test
    public void dayTabFetchesFactoriesListsBranchesAndPages() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        // Twenty rows numbered from 1 and not the last page, so load-more stays possible.
        answer("elec/singleDay_list", "1000", report("singleDay_list", false, 20, 1));
        openEnergyTab();
        request("elec/get_project_factorys");
        Map<String, String> q = request("elec/singleDay_list");
        assertEquals(Arrays.asList("1", "2", day(0, "yyyy-MM-dd"), "1", "20"), Arrays.asList(q.get("factory_id"),
                q.get("category_id"), q.get("date"), q.get("pageNum"), q.get("pageSize")));
        Host.waitFor(() -> count(0) == 20);
        // Row 1's value is 1 + 0.456 = 1.456 and shows as 1.46.
        assertTrue(Host.texts(page(0).getView()).containsAll(Arrays.asList("一厂/低压", day(0, "yyyy/MM/dd"), "支路1", "1.46")));
        // The fetched factory list is stored in the database as one row for the one factory.
        assertEquals(1, DbManager.getInstance().getDaoSession().getElectricFactoryDao().count());

        // Rows 21 to 23 on a last page.
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 3, 21));
        refresher(0).autoLoadMore();
        Host.idle();
        // The page number goes up from 1 to 2 because the first page was not the last.
        assertEquals("2", request("elec/singleDay_list").get("pageNum"));
        // 20 rows plus the 3 appended give 23.
        Host.waitFor(() -> count(0) == 23);
        // autoLoadMore returns false once the last page has arrived.
        assertFalse(refresher(0).autoLoadMore());
        // a row of the second page opens that row's branch
        list(0).scrollToPosition(22);
        Host.idle();
        // Scrolling to position 22 and idling lays that row out first; a view holder is found only
        // for laid-out rows.
        list(0).findViewHolderForAdapterPosition(22).itemView.performClick();
        // Robolectric records the started intent instead of showing the screen, so the branch is
        // read from the intent's bundle.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnergyDetailActivity.class.getName(), next.getComponent().getClassName());
        // Position 22 is row 23, since report numbers rows from 1.
        assertEquals("支路23", ((EnergyReportItemBean) next.getBundleExtra("bundle").getParcelable("branch")).getBranch_name());
        // a pull-down starts again at page 1, with load-more back on
        answer("elec/singleDay_list", "1000", report("singleDay_list", false, 20, 1));
        refresher(0).autoRefresh();
        Host.idle();
        assertEquals("1", request("elec/singleDay_list").get("pageNum"));
        Host.waitFor(() -> count(0) == 20);
        assertTrue(refresher(0).autoLoadMore());
    }

    /**
     * Range page: a no-data answer, then rows, a row's detail curve and its drawer of coil-in
     * lines.
     */
    @Test
    public void rangeRowOpensConsumptionCurveAndCoilinLines() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        // Code 1007 with null data; the page then shows its no-data view.
        answer("elec/section_list", "1007", "null");
        openEnergyTab();
        tab(1);
        Map<String, String> q = request("elec/section_list");
        // The default range ends today and starts eight days before it.
        assertEquals(day(-8, "yyyy-MM-dd") + " " + day(0, "yyyy-MM-dd"), q.get("start_date") + " " + q.get("end_date"));
        View noData = page(1).getView().findViewById(R.id.ll_no_data);
        Host.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // Two rows, branches 39 and 40, on a last page.
        answer("elec/section_list", "1000", report("section_list", true, 2, 39));
        refresher(1).autoRefresh();
        Host.waitFor(() -> count(1) == 2);
        assertEquals(View.GONE, noData.getVisibility());

        answer("elec/section_detail", "1000", "{\"branch_name\":\"支路39\",\"total_power\":1234.567,"
                + "\"list\":[{\"time\":\"d1\",\"value\":1.5},{\"time\":\"d2\",\"value\":2.5}]}");
        // The first page of lines is marked as not the last, so the pull-up below is allowed.
        answer("elec/section_Coilin_sort", "1000", COILINS.replace("true", "false"));
        // The first row is branch 39, so the detail request carries its id and the page's range.
        list(1).getChildAt(0).performClick();
        // follow hands back the screen the click opened.
        EnergyDetailActivity detail = (EnergyDetailActivity) Host.follow();
        q = request("elec/section_detail");
        assertEquals(Arrays.asList("1", "2", "39", day(-8, "yyyy-MM-dd"), day(0, "yyyy-MM-dd")), Arrays.asList(
                q.get("factory_id"), q.get("category_id"), q.get("branch_id"), q.get("start_date"), q.get("end_date")));
        LineChart chart = detail.findViewById(R.id.curve_chart_linechart);
        Host.waitFor(() -> chart.getData() != null);
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
        // A total of 1234.567 is shown rounded to two decimals with " Kwh".
        assertEquals("1234.57 Kwh", text(detail.findViewById(R.id.tv_curve_chart_date_value)));

        detail.findViewById(R.id.iv_curve_chart_more).performClick();
        // The drawer asks for page 1 of up to 100 lines, starting from the range's start date.
        q = request("elec/section_Coilin_sort");
        assertEquals(Arrays.asList("39", day(-8, "yyyy-MM-dd"), "1", "100"),
                Arrays.asList(q.get("branch_id"), q.get("start_date"), q.get("pageNum"), q.get("pageSize")));
        RecyclerView coilins = detail.findViewById(R.id.rv_energy_coilin);
        Host.waitFor(() -> coilins.getAdapter() != null);
        Host.settle(detail);
        // The branch's total row comes first, then one row per line, each value followed by "
        // Kwh".
        assertEquals(Arrays.asList("支路39（总）", "9.5 Kwh", "进线A", "7.25 Kwh", "进线B", "2.25 Kwh"), Host.texts(coilins));
        // a pull-up in the open drawer appends the next page of lines
        answer("elec/section_Coilin_sort", "1000", COILINS.replace("进线", "出线"));
        ((SmartRefreshLayout) detail.findViewById(R.id.energy_coilin_refreshlayout)).autoLoadMore();
        // The first page of lines was not the last, so the pull-up asks for page 2.
        assertEquals("2", request("elec/section_Coilin_sort").get("pageNum"));
        // Three rows (total and two lines) plus two new lines give 5; the total row is not added
        // again.
        Host.waitFor(() -> coilins.getAdapter().getItemCount() == 5);
        Host.settle(detail);
        assertTrue(Host.texts(coilins).containsAll(Arrays.asList("进线B", "出线A")));
        // a coil-in line redraws the curve for that line
        coilins.getChildAt(1).performClick();
        // Child 1 is the first line, 进线A, so the detail request now carries that line's id 41 as
        // branch_id.
        assertEquals("41", request("elec/section_detail").get("branch_id"));
        // "more" lists the lines from the first page again
        detail.findViewById(R.id.iv_curve_chart_more).performClick();
        // Reopening the drawer starts from page 1 again instead of page 3.
        assertEquals("1", request("elec/section_Coilin_sort").get("pageNum"));
    }

    /**
     * Real-time page: rows without values, a row's voltage and current curves, and its lines.
     */
    @Test
    public void realTimeRowOpensVoltageAndCurrentCurves() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        // The real-time page reads the same day list as the day page.
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 2, 39));
        openEnergyTab();
        tab(2);
        Host.waitFor(() -> count(2) == 2);
        assertTrue(Host.texts(page(2).getView()).containsAll(Arrays.asList("配电室进线列表:", "支路39")));
        // Branch 39 has value 39.456, which the day page would show as 39.46; this page leaves
        // values out.
        assertFalse(Host.texts(page(2).getView()).contains("39.46"));

        StringBuilder series = new StringBuilder();
        // Six series of two points each; the charts take the first three as voltages and the last
        // three as currents, in this order.
        for (String name : new String[]{"uab", "ubc", "uca", "ia", "ib", "ic"}) {
            series.append(series.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                    .append("\",\"data\":[{\"time\":\"00:00\",\"value\":380.5},{\"time\":\"01:00\",\"value\":379.5}]}");
        }
        answer("elecMonitor/elecList", "1000", "{\"branch_name\":\"支路39\",\"list\":[" + series + "]}");
        answer("elec/singleDay_Coilin_sort", "1000", COILINS);
        list(2).getChildAt(0).performClick();
        RealTimeCurveActivity curve = (RealTimeCurveActivity) Host.follow();
        Map<String, String> q = request("elecMonitor/elecList");
        // The curve request carries the factory, the branch and today's date as bdate.
        assertEquals(Arrays.asList("1", "39", day(0, "yyyy-MM-dd")), Arrays.asList(q.get("factory_id"), q.get("branch_id"), q.get("bdate")));
        LineChart voltage = curve.findViewById(R.id.curve_chart_voltage);
        LineChart current = curve.findViewById(R.id.curve_chart_electricity);
        Host.waitFor(() -> voltage.getData() != null && current.getData() != null);
        assertEquals(Arrays.asList("uab", "ubc", "uca", "ia", "ib", "ic"), Arrays.asList(voltage.getData().getDataSetByIndex(0).getLabel(),
                voltage.getData().getDataSetByIndex(1).getLabel(), voltage.getData().getDataSetByIndex(2).getLabel(),
                current.getData().getDataSetByIndex(0).getLabel(), current.getData().getDataSetByIndex(1).getLabel(),
                current.getData().getDataSetByIndex(2).getLabel()));

        curve.findViewById(R.id.iv_realtime_more).performClick();
        // The lines here come from the single-day list for today.
        assertEquals(day(0, "yyyy-MM-dd"), request("elec/singleDay_Coilin_sort").get("date"));
        RecyclerView coilins = curve.findViewById(R.id.rv_energy_realtime);
        Host.waitFor(() -> coilins.getAdapter() != null);
        Host.settle(curve);
        // Unlike the range drawer, this list shows only the total row and the line names, no
        // values.
        assertEquals(Arrays.asList("支路39（总）", "进线A", "进线B"), Host.texts(coilins));
        // a line whose uca series is missing still draws the other curves
        answer("elecMonitor/elecList", "1000", "{\"branch_name\":\"进线A\",\"list\":[" + series.substring(0, series.indexOf(",{\"name\":\"uca\"")) + "]}");
        coilins.getChildAt(1).performClick();
        assertEquals("41", request("elecMonitor/elecList").get("branch_id"));
        // The answer above cuts the series text just before the uca entry, leaving uab, ubc and
        // the three currents; the third voltage set then stays with no points while the second
        // keeps its two.
        Host.waitFor(() -> voltage.getData().getDataSetByIndex(2).getEntryCount() == 0);
        assertEquals(2, voltage.getData().getDataSetByIndex(1).getEntryCount());
    }

    /**
     * Day picker: marks on neighbouring month pages, yesterday as the latest day allowed, and a
     * reload on done.
     */
    @Test
    public void dayPickedUpToYesterdayReloadsTheList() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 2, 39));
        openEnergyTab();
        Host.waitFor(() -> count(0) == 2);
        // Takes the first list request so that the next one read is the reload after the picked
        // date.
        request("elec/singleDay_list");
        BottomSheetTabDialog dialog = openDateDialog(0);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.fill_area).getVisibility());
        DatePickerFragment picker = picker(dialog, 0);
        // Stepping back as many days as today's day number lands on the previous month's last day;
        // on day 14, -14 reaches day 0, which is that last day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        tapDate(picker, -today); // the last day of last month, on the page beside the one shown
        Map<String, Integer> marked = markedDays(picker);
        // The month page of the tapped day marks its day number, while the current month's page
        // marks none (-1).
        assertEquals(Integer.valueOf(day(-today, "d")), marked.get(day(-today, "yyyy年MM月")));
        assertEquals(Integer.valueOf(-1), marked.get(day(0, "yyyy年MM月")));
        tapDate(picker, -1);
        tapDate(picker, 0); // after the max (yesterday): ignored
        dialog.getView().findViewById(R.id.bsp_done).performClick();
        Host.idle();
        // The request carries yesterday, so the tap on today changed nothing.
        assertEquals(day(-1, "yyyy-MM-dd"), request("elec/singleDay_list").get("date"));
        assertEquals(day(-1, "yyyy/MM/dd"), text(page(0).getView().findViewById(R.id.date_content)));
    }

    /**
     * Range picker: the start tab and end tab each refuse a day that would cross the other.
     */
    @Test
    public void rangePickerKeepsTheStartBeforeTheEnd() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("elec/section_list", "1000", report("section_list", true, 2, 39));
        openEnergyTab();
        tab(1);
        Host.waitFor(() -> count(1) == 2);
        request("elec/section_list");
        BottomSheetTabDialog dialog = openDateDialog(1);
        SmartTabLayout tabs = dialog.getView().findViewById(R.id.dialog_viewpagertab);
        assertEquals(Arrays.asList("开始日期", "结束日期"), Arrays.asList(text(tabs.getTabAt(0)), text(tabs.getTabAt(1))));
        // Start five days ago, then end three days ago.
        tapDate(picker(dialog, 0), -5);
        tabs.getTabAt(1).performClick();
        tapDate(picker(dialog, 1), -3);
        tapDate(picker(dialog, 1), -5); // not after the start: ignored
        tabs.getTabAt(0).performClick();
        tapDate(picker(dialog, 0), -3); // not before the end: ignored
        dialog.getView().findViewById(R.id.bsp_done).performClick();
        Host.idle();
        Map<String, String> q = request("elec/section_list");
        // The accepted range is sent as start and end dates and shown as "start-end" in the page.
        assertEquals(day(-5, "yyyy-MM-dd") + " " + day(-3, "yyyy-MM-dd"), q.get("start_date") + " " + q.get("end_date"));
        assertEquals(day(-5, "yyyy/MM/dd") + "-" + day(-3, "yyyy/MM/dd"), text(page(1).getView().findViewById(R.id.date_content)));
    }

    /**
     * A sheet of tab type 1 builds its pager with three pages.
     */
    @Test
    public void sheetOfOtherTabsShowsWithoutAnEndDate() throws Exception {
        startMain();
        BottomSheetTabDialog sheet = new BottomSheetTabDialog();
        sheet.setTabType(1);
        sheet.show(main.getSupportFragmentManager(), "sheet");
        Host.idle();
        assertEquals(3, ((ViewPager) sheet.getView().findViewById(R.id.dialog_viewpager)).getAdapter().getCount());
    }

    @Test
    public void roomPickedInTheMainDrawerReloadsTheList() throws Exception {
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 2, 39));
        openEnergyTab();
        Host.waitFor(() -> count(0) == 2);
        request("elec/singleDay_list");
        // The region row opens the room list in the main screen rather than in the page.
        page(0).getView().findViewById(R.id.rl_energy_report_region).performClick();
        RecyclerView rooms = main.findViewById(R.id.rv_factory);
        Host.settle(main);
        // The factory row comes first, then its categories.
        assertEquals(Arrays.asList("一厂", "低压", "高压"), Host.texts(rooms));
        // Child 2 is the second category, id 3, which the reload sends and the region shows.
        rooms.getChildAt(2).performClick();
        Host.idle();
        assertEquals("3", request("elec/singleDay_list").get("category_id"));
        assertEquals("一厂/高压", text(page(0).getView().findViewById(R.id.region_name)));
    }

    /**
     * Events from the operating status tab reload the day page or set the room of the range page.
     */
    @Test
    public void operatingStatusEventsReachTheReportPages() throws Exception {
        PreferenceUtil.getInstance().putInt("userId", 5, true);
        // The status tab fetches the factory list on start; code 1007 makes its first refresh fail
        // with a toast.
        answer("elec/get_project_factorys", "1007", "null");
        startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the status tab's first refresh fails
        waitForToast("查找不到对应数据");
        answer("elec/get_project_factorys", "1000", FACTORIES);
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 2, 39));
        openEnergyTab();
        Host.waitFor(() -> count(0) == 2);
        TextView rangeRegion = page(1).getView().findViewById(R.id.region_name);
        // The range page has no room yet, since the day page's setup does not fill it.
        assertEquals("", text(rangeRegion));
        SmartRefreshLayout status = null;
        // The refresh layout of the status tab, found among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OperatingStatusFragment) status = f.getView().findViewById(R.id.refreshlayout);
        }
        // a status pull-down whose factory list fails posts 1002: the day page reloads
        answer("elec/get_project_factorys", "1007", "null");
        // Three rows from 50, so the reload is told apart from the earlier two rows.
        answer("elec/singleDay_list", "1000", report("singleDay_list", true, 3, 50));
        status.autoRefresh();
        Host.waitFor(() -> count(0) == 3);
        // one whose factory list comes posts 1001 with its first room: the unopened range page shows it
        answer("elec/get_project_factorys", "1000", FACTORIES);
        status.autoRefresh();
        Host.waitFor(() -> "一厂/低压".equals(text(rangeRegion)));
    }

    /**
     * Local mode fills the lists, the detail curve and the lines from assets without any request.
     */
    @Test
    public void localModeReadsListsAndDetailFromAssets() throws Exception {
        // Set before the main screen starts and with no answers registered; the server must end up
        // with no requests.
        BaseApplication.localMode = true;
        openEnergyTab();
        Host.waitFor(() -> count(0) == 2);
        assertTrue(Host.texts(page(0).getView()).containsAll(Arrays.asList("一号厂房/1号配电室", "1#支路", "1523.46")));
        tab(1);
        Host.waitFor(() -> count(1) == 2);
        assertTrue(Host.texts(page(1).getView()).contains("13713.1"));
        list(1).getChildAt(0).performClick();
        EnergyDetailActivity detail = (EnergyDetailActivity) Host.follow();
        LineChart chart = detail.findViewById(R.id.curve_chart_linechart);
        Host.waitFor(() -> chart.getData() != null);
        // The asset curve has nine points.
        assertEquals(9, chart.getData().getDataSetByIndex(0).getEntryCount());
        detail.findViewById(R.id.iv_curve_chart_more).performClick();
        RecyclerView coilins = detail.findViewById(R.id.rv_energy_coilin);
        Host.waitFor(() -> coilins.getAdapter() != null);
        Host.settle(detail);
        assertEquals(Arrays.asList("1#支路（总）", "13713.1 Kwh", "1#进线", "7310.2 Kwh", "2#进线", "6402.9 Kwh"), Host.texts(coilins));
        tab(2);
        Host.waitFor(() -> count(2) == 2);
        assertEquals(0, server.getRequestCount());
    }

    /**
     * Closing the detail screen while its curve or its lines are still loading must raise no
     * RxJava error.
     */
    @Test
    public void detailClosedWhileItsAssetsLoadGoesQuietly() {
        BaseApplication.localMode = true;
        openEnergyTab();
        Host.waitFor(() -> count(0) == 2);
        list(0).getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // the asset is read at once, its result waits on the main thread
        List<Throwable> errors = new ArrayList<>();
        // RxJava hands errors that no subscriber can take to this handler; collecting them lets
        // the test check there were none.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Created and destroyed at once, so the curve's result arrives after the screen is
            // gone.
            Robolectric.buildActivity(EnergyDetailActivity.class, next).create().destroy(); // closed while the curve loads
            Host.idle();
            ActivityController<EnergyDetailActivity> detail = Robolectric.buildActivity(EnergyDetailActivity.class, next).setup();
            detail.get().findViewById(R.id.iv_curve_chart_more).performClick();
            detail.pause().stop().destroy(); // closed while the lines load
            Host.idle();
            // "[]" is the text of an empty list: no error arrived.
            assertEquals("[]", errors.toString());
        } finally {
            // RxJavaPlugins holds static hooks, so they are reset for the tests that follow.
            RxJavaPlugins.reset();
        }
    }

    // ---- helpers ----

    private void startMain() {
        storeLogin("tk");
        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the energy tab of the main screen (started with a stored login if need be); the day page has its factory. */
    private void openEnergyTab() {
        // Reuses a main screen started earlier in the same test.
        if (main == null) startMain();
        main.findViewById(R.id.rl_home_energy_report).performClick();
        Host.idle();
        // The fragment list is searched after idling, once the tab click has added the energy
        // fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnergyReportFragment) energy = (EnergyReportFragment) f;
        }
        Host.waitFor(() -> text(page(0).getView().findViewById(R.id.region_name)).length() > 0);
    }

    private void tab(int i) {
        ((SmartTabLayout) energy.getView().findViewById(R.id.stl_energy_report)).getTabAt(i).performClick();
        Host.idle();
    }

    private EnergyReportFragmentList page(int i) {
        ViewPager pager = energy.getView().findViewById(R.id.vp_energy_report);
        // The adapter keeps the page fragments by position, which is how the helpers reach a
        // page's views.
        return (EnergyReportFragmentList) ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(i);
    }

    private RecyclerView list(int i) {
        return page(i).getView().findViewById(R.id.rv_energy_report_list);
    }

    private SmartRefreshLayout refresher(int i) {
        return page(i).getView().findViewById(R.id.energy_report_refreshlayout);
    }

    private int count(int i) {
        RecyclerView list = list(i);
        // Zero until the adapter is set, so waits can poll before the first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private BottomSheetTabDialog openDateDialog(int i) {
        page(i).getView().findViewById(R.id.rl_energy_report_date).performClick();
        Host.idle();
        // The date dialog is looked up by its tag in the energy fragment's child fragment manager.
        return (BottomSheetTabDialog) energy.getChildFragmentManager().findFragmentByTag("EnergyReportList");
    }

    private static DatePickerFragment picker(BottomSheetTabDialog dialog, int i) {
        ViewPager pager = dialog.getView().findViewById(R.id.dialog_viewpager);
        // In the range dialog item 0 picks the start and item 1 the end.
        return (DatePickerFragment) ((BottomSheetAdapter) pager.getAdapter()).getItem(i);
    }

    /** Taps the day today+offset in the picker's month view that shows it. */
    private static void tapDate(DatePickerFragment picker, int offset) {
        // Works out the day's cell in a seven-column month grid, counting from the week's first
        // day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // If the month's first falls on a Wednesday (4) and weeks start on Sunday (1), the offset
        // is (4 - 1 + 7) % 7 = 3, so day 10 is cell 3 + 9 = 12: row 1, column 5.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Must match the title string the month view builds for itself, or no page is found.
        String title = new SimpleDateFormat("yyyy年MM月").format(day.getTime());
        ViewPager months = picker.getView().findViewById(R.id.bsp_month_pager);
        // Only month pages the pager has created are its children; a month outside them ends in
        // the assertion below.
        for (int i = 0; i < months.getChildCount(); i++) {
            MonthView month = (MonthView) months.getChildAt(i);
            if (!month.getMonthAndYearString().equals(title)) continue;
            float density = month.getResources().getDisplayMetrics().density;
            // Middle of the cell's column; each column is a seventh of the view's width.
            float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
            // A 32 dp header and then 40 dp rows, hitting the middle of the row; cell 12 gives
            // density × (32 + 40 × 1.5) = density × 92.
            float y = density * (32 + 40 * (cell / 7 + 0.5f));
            // A down and an up at the same point make one tap.
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            Host.idle();
            return;
        }
        throw new AssertionError("no month view shows " + title);
    }

    /** The day each month page of the picker marks as picked (-1: none), by the page's title. */
    private static Map<String, Integer> markedDays(DatePickerFragment picker) throws Exception {
        // selectedDay is private, so it is read by reflection from each month view.
        Field field = MonthView.class.getDeclaredField("selectedDay");
        field.setAccessible(true);
        Map<String, Integer> out = new HashMap<>();
        ViewPager months = picker.getView().findViewById(R.id.bsp_month_pager);
        for (int i = 0; i < months.getChildCount(); i++) {
            out.put(((MonthView) months.getChildAt(i)).getMonthAndYearString(), field.getInt(months.getChildAt(i)));
        }
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * today + offset days, formatted by the pattern in the default locale.
     */
    private static String day(int offset, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** A report page of n branches numbered from first (名 "支路k", value k.456). */
    private static String report(String key, boolean last, int n, int first) {
        // report("k", false, 2, 39) gives rows 39 and 40 with values 39.456 and 40.456 under key
        // "k" and is_lastpage false.
        StringBuilder rows = new StringBuilder();
        for (int k = first; k < first + n; k++) {
            rows.append(k == first ? "" : ",").append("{\"branch_id\":").append(k).append(",\"branch_name\":\"支路").append(k)
                    .append("\",\"consumption_value\":").append(k + 0.456).append("}");
        }
        // The list's key is passed in because each endpoint names its list after itself.
        return "{\"is_lastpage\":" + last + ",\"" + key + "\":[" + rows + "]}";
    }
}
