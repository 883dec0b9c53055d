/*
 * Shows one branch's real-time voltage and current curves for a date, plus a right-side drawer
 * that lists the branch's incoming lines so another line can be charted. init reads the launch
 * extras, builds the views, locks the drawer and requests the curve. The presenter answers through
 * onSuccess, which stores realTimeData and redraws both charts from it. The "more" button and
 * load-more request pages of the incoming-line list through loadNextPage, and showResult opens the
 * drawer and either builds a new adapter or appends to the current one. Tapping a row calls
 * loadRealTimeCurve with that row's id, which starts the cycle again.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.adapter.EnergyCoilinListAdapter;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.RealTimeContract;
import com.fenrevik.pmpspread.entity.CoilinItemBean;
import com.fenrevik.pmpspread.entity.CoilinListBean;
import com.fenrevik.pmpspread.entity.EnergyReportItemBean;
import com.fenrevik.pmpspread.entity.RealTimeBean;
import com.fenrevik.pmpspread.presenter.RealTimePresenter;
import com.fenrevik.pmpspread.util.ChartHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

public class RealTimeCurveActivity extends BaseActivity implements RealTimeContract.View, View.OnClickListener, OnRefreshLoadMoreListener {
    private LineChart voltageChart;
    private LineChart currentChart;

    private ImageButton backButton;
    private TextView titleView;

    private TextView realtimeTitleView;
    private ImageView moreButton;
    private TextView dateView;
    private DrawerLayout drawerLayout;
    private LinearLayout rightDrawer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View drawerLeftView;


    /**
     * factoryId, branch and date come from the launching intent and stay fixed for the activity's
     * life. date is displayed as given, but every request sends it with "/" replaced by "-".
     */
    private int factoryId;
    private EnergyReportItemBean branch;
    private String date;
    /**
     * The last curve response. Both chart updaters read it, so they can only run after onSuccess
     * has set it.
     */
    private RealTimeBean realTimeData;
    /**
     * Page number that loadNextPage sends with the incoming-line list request.
     */
    private int page;

    /**
     * A null coilinAdapter tells the next setupCoilinList call to build a fresh list. showResult
     * sets it to null whenever a result arrives while the drawer is closed.
     */
    private CoilinListBean coilinList;
    private EnergyCoilinListAdapter coilinAdapter;

    @Override
    public BaseView createView() {
        return getView();
    }

    @Override
    public BasePresenter createPresenter() {
        return createRealTimePresenter();
    }

    /**
     * The extras travel inside a nested bundle under "bundle"; init reads them back from there,
     * so the keys here and there must match.
     */
    public static void start(Activity activity, int factoryId, Parcelable branch, String date) {
        Intent intent = new Intent();
        intent.setClass(activity, RealTimeCurveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("factory_id", factoryId);
        bundle.putParcelable("branch", branch);
        bundle.putString("date", date);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    public RealTimeContract.Presenter createRealTimePresenter() {
        return new RealTimePresenter(this);
    }

    @Override
    public void init() {
        // init relies on a launch through start. Without the "bundle" extra, getBundleExtra
        // returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        factoryId = bundle.getInt("factory_id");
        branch = bundle.getParcelable("branch");
        date = bundle.getString("date");

        // This order matters: initViews reads branch and date, which must already be set.
        // bindListeners and setupDrawer use the views that initViews looks up.
        initViews();
        bindListeners();
        setupDrawer();

        // The first chart load uses the branch id passed in; page starts at 1, load-more advances
        // it and every "more" tap starts again at page 1.
        loadRealTimeCurve(branch.getBranch_id());
        page = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_realtime_curve_chart;
    }

    public RealTimeContract.View getView() {
        return this;
    }

    /**
     * Looks up every view, sets the header texts from the launch extras and attaches this activity
     * as the refresh listener.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_top_header_title);
        titleView.setText(R.string.realtime_curve);
        realtimeTitleView = (TextView) findViewById(R.id.tv_realtime_title);
        moreButton = (ImageView) findViewById(R.id.iv_realtime_more);
        dateView = (TextView) findViewById(R.id.tv_realtime_date);
        voltageChart = (LineChart) findViewById(R.id.curve_chart_voltage);
        currentChart = (LineChart) findViewById(R.id.curve_chart_electricity);
        realtimeTitleView.setText(branch.getBranch_name());
        dateView.setText(date);
        drawerLayout = (DrawerLayout) findViewById(R.id.realtime_drawerLayout_layout);
        rightDrawer = (LinearLayout) findViewById(R.id.realtime_right_drawer_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.energy_realtime_refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_energy_realtime);
        drawerLeftView = findViewById(R.id.energy_realtime_view_drawer_left);
        // Both pull gestures start disabled. Load-more is switched on only by showResult, when the
        // list it receives is not the last page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void bindListeners() {
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        drawerLeftView.setOnClickListener(this);
    }


    /**
     * 初始化支路进线列表，已初始化时返回true
     */
    private boolean setupCoilinList(CoilinListBean bean) {
        if (coilinAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            coilinAdapter = new EnergyCoilinListAdapter(bean, new EnergyCoilinListAdapter.EnergyCoilinItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onCoilinItemClick(view, position);
                }
            }, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(coilinAdapter);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first element seeds the minimum; an empty list gives 0.0, the lower bound the current
     * chart uses.
     */
    private double findMinValue(List<RealTimeBean.ListBean.DataBean> list) {
        double min = list.isEmpty() ? 0.0 : list.get(0).getValue();
        for (RealTimeBean.ListBean.DataBean item : list) {
            double v = item.getValue();
            if (v < min) {
                min = v;
            }
        }
        return min;
    }

    /**
     * Builds the voltage chart with a new ChartHelper on every call. Series are picked from
     * realTimeData by name, and repeated entries with the same name are concatenated into one
     * line. setupChart must receive the lower bound before setLines adds the lines.
     */
    private void updateVoltageChart() {
        ChartHelper helper = new ChartHelper();

        List<RealTimeBean.ListBean.DataBean> uabLine = new ArrayList<>();
        List<RealTimeBean.ListBean.DataBean> ubcLine = new ArrayList<>();
        List<RealTimeBean.ListBean.DataBean> ucaLine = new ArrayList<>();
        // Entries whose name is not one of the three are ignored.
        for (RealTimeBean.ListBean item : realTimeData.getList()) {
            if (item.getName().equals("uab")) {
                uabLine.addAll(item.getData());
            }
            if (item.getName().equals("ubc")) {
                ubcLine.addAll(item.getData());
            }
            if (item.getName().equals("uca")) {
                ucaLine.addAll(item.getData());
            }
        }
        // A missing or empty one of uab, ubc and uca gives 0.0, so the chart then starts at 0.
        // Example: minima 380.2, 378.9 and 381.0 give 378.9 as the chart's lower bound.
        double uabMin = findMinValue(uabLine);
        double ubcMin = findMinValue(ubcLine);
        double ucaMin = findMinValue(ucaLine);
        double min = uabMin < ubcMin ? uabMin : ubcMin;
        min = min < ucaMin ? min : ucaMin;
        helper.setupChart(this, voltageChart, min);

        // The positions in mDataList, labels and mColorList must line up: index 0 is uab with
        // color_start, 1 is ubc with color_middle, and 2 is uca with color_end.
        List<List<RealTimeBean.ListBean.DataBean>> mDataList = new ArrayList<>();
        mDataList.add(uabLine);
        mDataList.add(ubcLine);
        mDataList.add(ucaLine);
        String[] labels = {
                "uab",
                "ubc",
                "uca"};
        int[] mColorList = new int[]{
                ContextCompat.getColor(this, R.color.color_start),
                ContextCompat.getColor(this, R.color.color_middle),
                ContextCompat.getColor(this, R.color.color_end)
        };
        helper.setLines(mDataList, labels, mColorList[0], mColorList[1], mColorList[2]);
        Drawable mFadeDrawable = getResources().getDrawable(R.drawable.fade_in);
        helper.setFillDrawable(mFadeDrawable, false);
    }

    /**
     * Same steps as updateVoltageChart for ia, ib and ic, except the lower bound is fixed at 0.0.
     * The chart is therefore set up before the series are collected.
     */
    private void updateCurrentChart() {
        ChartHelper helper = new ChartHelper();
        helper.setupChart(this, currentChart, 0.0);

        List<RealTimeBean.ListBean.DataBean> iaLine = new ArrayList<>();
        List<RealTimeBean.ListBean.DataBean> ibLine = new ArrayList<>();
        List<RealTimeBean.ListBean.DataBean> icLine = new ArrayList<>();
        for (RealTimeBean.ListBean item : realTimeData.getList()) {
            if (item.getName().equals("ia")) {
                iaLine.addAll(item.getData());
            }
            if (item.getName().equals("ib")) {
                ibLine.addAll(item.getData());
            }
            if (item.getName().equals("ic")) {
                icLine.addAll(item.getData());
            }
        }

        List<List<RealTimeBean.ListBean.DataBean>> mDataList = new ArrayList<>();
        mDataList.add(iaLine);
        mDataList.add(ibLine);
        mDataList.add(icLine);
        String[] labels = {
                "ia",
                "ib",
                "ic"
        };
        int[] mColorList = new int[]{
                ContextCompat.getColor(this, R.color.color_start),
                ContextCompat.getColor(this, R.color.color_middle),
                ContextCompat.getColor(this, R.color.color_end)
        };
        helper.setLines(mDataList, labels, mColorList[0], mColorList[1], mColorList[2]);
        Drawable mFadeDrawable = getResources().getDrawable(R.drawable.fade_in);
        helper.setFillDrawable(mFadeDrawable, false);
    }

    /**
     * 进线列表点击事件
     */
    private void onCoilinItemClick(View view, int position) {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
        // A click can only come from an adapter row, but without an adapter there is no item to
        // read.
        if (coilinAdapter == null) {
            return;
        }
        Object item = coilinAdapter.getItem(position);
        if (item instanceof CoilinListBean) {
            CoilinListBean subBean = (CoilinListBean) item;
            loadRealTimeCurve(subBean.getBranch_id());
        }
        if (item instanceof CoilinItemBean) {
            CoilinItemBean infoBean = (CoilinItemBean) item;
            loadRealTimeCurve(infoBean.getCoilin_id());
        }
    }

    //---------右部侧滑菜单设置start---------------------
    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Fades the left overlay in with the slide, reaching 0.6 alpha at 60% open and staying
            // at 0.6 beyond that, e.g. offset 0.3 gives alpha 0.3.
            drawerLeftView.setAlpha(slideOffset < 0.6f ? slideOffset : 0.6f);
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // A clickable drawer view consumes taps on it, so they do not fall through to the
            // charts underneath.
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    };

    private void setupDrawer() {
        drawerLayout.setScrimColor(Color.parseColor("#00000000"));//取消drawerLayout默认的灰色遮罩
        // With gestures locked, the drawer opens only through showResult after the
        // "more" button's list request.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止手势滑出侧滑菜单，通过更多按钮打开
        drawerLayout.addDrawerListener(drawerListener);
    }

    /**
     * drawerLayout 侧滑菜单状态设置
     */
    public void toggleDrawer() {
        if (!drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.openDrawer(rightDrawer);
        } else {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    /**
     * 关闭side drawer
     */
    public void closeDrawer() {
        // Does nothing when the drawer is already closed. The overlay tap and the back key use it.
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    //---------右部侧滑菜单设置end---------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_realtime_more:
                // The "more" button does not open the drawer directly; it requests the list, and
                // the drawer is opened when the result arrives.
                page = 1;
                loadNextPage();
                break;
            // Tapping the overlay beside the open drawer closes it.
            case R.id.energy_realtime_view_drawer_left:
                closeDrawer();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns an rxlifecycle transformer that ends any stream composed with it when this activity
     * gets its DESTROY event.
     */
    public <T> ObservableTransformer<T, T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 加载支路进线列表
     */
    private void loadNextPage() {
        // With no presenter, the request is dropped silently. The list is always asked for under
        // the launching branch's id, 100 rows per page, and with the current page.
        if (getPresenter() == null) {
            return;
        }
        ((RealTimeContract.Presenter) getPresenter())
                .loadCoilinList(this, factoryId, branch.getBranch_id(), date.replace("/", "-"), page, 100);
    }

    /**
     * 按支路或进线id请求实时数据
     */
    private void loadRealTimeCurve(int branchId) {
        // Requests the curve for factoryId, the given id and the date. It is skipped without a
        // presenter, in the same way as loadNextPage.
        if (getPresenter() == null) {
            return;
        }
        ((RealTimeContract.Presenter) getPresenter())
                .loadRealTimeCurve(factoryId, branchId, date.replace("/", "-"));
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        realTimeData = (RealTimeBean) result;
        realtimeTitleView.setText(realTimeData.getBranch_name());
        updateVoltageChart();
        updateCurrentChart();
    }

    @Override
    public void onErrorCode(String code, String msg) {
        super.onErrorCode(code, msg);
    }

    @Override
    public void showMessage(String text) {
        super.showMessage(text);
    }

    @Override
    public void showResult(Object result) {
        // Stops any running load-more indicator first, so the spinner also ends when the result is
        // null. A null result changes nothing else.
        coilinList = (CoilinListBean) result;
        if (isLoading(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
        }
        if (coilinList != null) {
            // A closed drawer means a fresh request from "more" with page 1, so the adapter is
            // dropped and rebuilt. Example: tapping "more" builds the adapter from page 1 and
            // setupCoilinList returns false, so nothing is appended. Then load-more fetches page 2
            // while the drawer is open, setupCoilinList returns true and page 2 is appended.
            if (!drawerLayout.isDrawerOpen(rightDrawer)) {
                coilinAdapter = null;
            }
            // Opens rather than toggles, so a load-more result arriving while the drawer is open
            // keeps it open, with the adapter kept for appending.
            drawerLayout.openDrawer(rightDrawer);
            if (setupCoilinList(coilinList)) {
                coilinAdapter.appendCoilins(coilinList);
            }
            // On the last page, load-more is disabled, so onLoadMore cannot ask past the end.
            if (coilinList.isIs_lastpage()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void showMessage(String code, String msg) {
        if (isLoading(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
        }
        showToast("获取支路进线列表失败，请重试");
    }

    @Override
    public void onCoilinListNetworkError(String msg) {
        if (isLoading(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
        }
        showToast("网络问题，请检查网络！");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refresh is turned off for this list; only load-more asks for the next page
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadNextPage();
    }
}
