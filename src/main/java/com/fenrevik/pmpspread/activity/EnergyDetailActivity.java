/*
 * Shows one branch's energy consumption as a line chart, with a right-side drawer that lists its
 * coilin entries. The data is for either a single date (type 0) or a date range (any other type).
 * start() packs the arguments into a nested bundle. init() unpacks them, wires up the views and
 * the drawer, and asks the presenter for the branch detail, choosing local or remote calls from
 * BaseApplication.localMode. The presenter returns detail loads through onSuccess, which stores
 * the bean and draws the chart. It returns list loads through showResult, which opens the drawer
 * and either builds or extends the adapter. The more icon loads page 1 of the list, reaching the
 * list end loads the next page, and picking an item reloads the detail for that item's id.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.adapter.EnergyCoilinListAdapter;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.contract.EnergyDetailContract;
import com.fenrevik.pmpspread.entity.CoilinItemBean;
import com.fenrevik.pmpspread.entity.CoilinListBean;
import com.fenrevik.pmpspread.entity.EnergyReportItemBean;
import com.fenrevik.pmpspread.entity.IntervalEnergyDetailBean;
import com.fenrevik.pmpspread.entity.SingleEnergyDetailBean;
import com.fenrevik.pmpspread.presenter.EnergyDetailPresenter;
import com.fenrevik.pmpspread.util.ChartHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支路能耗单个，区间，曲线图详情
 */
public class EnergyDetailActivity extends BaseActivity implements View.OnClickListener, EnergyDetailContract.View, OnRefreshLoadMoreListener {

    private int factoryId;
    private int categoryId;
    private EnergyReportItemBean branch;
    /**
     * Only one of singleDetail and intervalDetail is filled, chosen by type, and showChart reads
     * the matching one.
     */
    private SingleEnergyDetailBean singleDetail;
    private IntervalEnergyDetailBean intervalDetail;
    private ImageButton backButton;
    private TextView titleText;
    private TextView chartTitle;
    private ImageView moreButton;
    private TextView dateText;
    private TextView dateValueText;
    private LineChart lineChart;

    private DrawerLayout drawerLayout;
    private LinearLayout rightDrawer;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView coilinRecycler;
    private View leftDrawerMask;
    /**
     * With 0, date holds one day. With any other value, date holds a range whose first '-'
     * separates the start from the end.
     */
    private int type;
    /**
     * The coilin list page number starts at 1. The more icon resets it to 1 and each load-more
     * adds one.
     */
    private int pageIndex;
    /**
     * Stored in display form with '/' separators. Loads split a range on '-' and then turn '/'
     * into '-', so "A/B-C/D" becomes "A-B" and "C-D".
     */
    private String date;
    /**
     * When this is null, the next list result builds a fresh adapter. When it is set, later
     * results are appended to it.
     */
    private EnergyCoilinListAdapter coilinAdapter;
    private CoilinListBean coilinList;

    /**
     * The arguments go into a bundle under the "bundle" extra, and init() reads them back with the
     * same keys.
     */
    public static void start(Activity activity, int factoryId, int categoryId, Parcelable energyReportItemBean, String date, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, EnergyDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("factory_id", factoryId);
        bundle.putInt("category_id", categoryId);
        bundle.putParcelable("branch", energyReportItemBean);
        bundle.putString("date", date);
        bundle.putInt("type", type);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public EnergyDetailContract.Presenter createPresenter() {
        return new EnergyDetailPresenter(this);
    }

    @Override
    public EnergyDetailContract.View createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_curve_chart;
    }

    @Override
    public void init() {
        // These keys must match the ones written in start().
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        factoryId = bundle.getInt("factory_id");
        categoryId = bundle.getInt("category_id");
        branch = bundle.getParcelable("branch");
        type = bundle.getInt("type");
        date = bundle.getString("date");

        initViews();
        bindClickListeners();

        setupDrawer();

        // The first detail load is for the branch that was passed in. The coilin list is loaded
        // only when the user taps the more icon, which sets pageIndex again.
        loadDetail(branch.getBranch_id());
        pageIndex = 1;
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleText = (TextView) this.findViewById(R.id.tv_top_header_title);
        titleText.setText(R.string.total_power);
        chartTitle = (TextView) this.findViewById(R.id.tv_curve_chart_title);
        moreButton = (ImageView) this.findViewById(R.id.iv_curve_chart_more);
        dateText = (TextView) this.findViewById(R.id.tv_curve_chart_date);
        dateValueText = (TextView) this.findViewById(R.id.tv_curve_chart_date_value);

        lineChart = (LineChart) this.findViewById(R.id.curve_chart_linechart);

        chartTitle.setText(branch.getBranch_name());
        dateText.setText(date);
        // Shows the passed-in consumption until the detail result replaces it with the fetched
        // total.
        dateValueText.setText(formatKwh(branch.getConsumption_value()) + " Kwh");

        drawerLayout = (DrawerLayout) findViewById(R.id.coilin_drawer_layout);
        rightDrawer = (LinearLayout) findViewById(R.id.energy_right_drawer_layout);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.energy_coilin_refreshlayout);
        coilinRecycler = (RecyclerView) findViewById(R.id.rv_energy_coilin);
        leftDrawerMask = findViewById(R.id.energy_view_drawer_left);

        // Pull-to-refresh stays off for good. Load-more starts off and is switched on by
        // showResult only when a page is not the last.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void bindClickListeners() {
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        leftDrawerMask.setOnClickListener(this);
    }

    /**
     * Returns false when it has just created the adapter, because the new adapter already holds
     * the given bean. Returns true when an adapter already exists, which tells showResult to
     * append the bean instead.
     */
    private boolean setupCoilinList(CoilinListBean coilinListBean) {
        if (coilinAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            coilinRecycler.setLayoutManager(layoutManager);

            coilinAdapter = new EnergyCoilinListAdapter(coilinListBean, new EnergyCoilinListAdapter.EnergyCoilinItemClickListener() {
                @Override
                public void onItemClick(View itemView, int index) {
                    onCoilinSelected(itemView, index);
                }
            }, true);

            coilinRecycler.setHasFixedSize(true);
            coilinRecycler.setAdapter(coilinAdapter);
            return false;
        }

        return true;
    }

    /**
     * Builds a new helper on every call and wraps the single point list in a list of lists, with
     * one label per line, as setLines expects.
     */
    private void showChart() {
        ChartHelper helper = new ChartHelper();
        helper.setupChart(this, lineChart, 0.0);

        // The two branches differ only in which stored bean supplies the points.
        if (type == 0) {
            List list = new ArrayList<>();
            list.addAll(singleDetail.getList());
            List lists = new ArrayList<>();
            lists.add(list);
            helper.setLines(lists, new String[]{"耗电曲线"}, Color.parseColor("#49c998"));
        } else {
            List list = new ArrayList<>();
            list.addAll(intervalDetail.getList());
            List lists = new ArrayList<>();
            lists.add(list);
            helper.setLines(lists, new String[]{"耗电曲线"}, Color.parseColor("#49c998"));
        }

        helper.setFillDrawable(this.getResources().getDrawable(R.drawable.fade_in), true);
    }

    /**
     * Closes the drawer first. The chosen row can be a CoilinListBean, which reloads by branch id,
     * or a CoilinItemBean, which reloads by coilin id. Both go through loadDetail with the current
     * type and date.
     */
    private void onCoilinSelected(View itemView, int index) {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }

        if (coilinAdapter == null) {
            return;
        }

        Object data = coilinAdapter.getItem(index);
        if (data instanceof CoilinListBean) {
            loadDetail(((CoilinListBean) data).getBranch_id());
        }

        if (data instanceof CoilinItemBean) {
            loadDetail(((CoilinItemBean) data).getCoilin_id());
        }
    }

    /**
     * Locking the drawer closed stops the user from swiping it open. It then opens only through
     * the openDrawer calls in this class.
     */
    private void setupDrawer() {
        drawerLayout.setScrimColor(Color.parseColor("#00000000"));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.addDrawerListener(drawerListener);
    }

    /**
     * 处理左侧菜单蒙板渐变的问题
     */
    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {

        // The mask's alpha follows the slide offset but is capped at 0.6, so an offset of 0.3
        // gives 0.3 and an offset of 0.9 gives 0.6.
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            float progress = slideOffset;
            if (slideOffset >= 0.6F) {
                progress = 0.6F;
            }
            leftDrawerMask.setAlpha(progress);
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Making the open drawer clickable stops taps on it from reaching the views
            // underneath.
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

    public void toggleRightDrawer() {
        if (!drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.openDrawer(rightDrawer);
        } else {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    public void closeRightDrawer() {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    /**
     * Returns without doing anything when there is no presenter. Type 0 sends one date with '/'
     * turned into '-'. Any other type splits the range into a start and an end. The local and
     * remote calls take the same arguments, and the result comes back through onSuccess.
     */
    private void loadDetail(int branchId) {
        if (getPresenter() == null) {
            return;
        }

        if (BaseApplication.localMode) {
            if (type == 0) {
                ((EnergyDetailContract.Presenter) getPresenter()).loadDetailLocal(this, factoryId, categoryId, branchId, date.replace("/", "-"));
            } else {
                String[] dateValues = date.split("-");
                String startDate = dateValues[0].replace("/", "-");
                String endDate = dateValues[1].replace("/", "-");
                ((EnergyDetailContract.Presenter) getPresenter()).loadDetailLocal(this, factoryId, categoryId, branchId, startDate, endDate);
            }
        } else {
            if (type == 0) {
                ((EnergyDetailContract.Presenter) getPresenter()).loadDetail(this, factoryId, categoryId, branchId, date.replace("/", "-"));
            } else {
                String[] dateValues = date.split("-");
                String startDate = dateValues[0].replace("/", "-");
                String endDate = dateValues[1].replace("/", "-");
                ((EnergyDetailContract.Presenter) getPresenter()).loadDetail(this, factoryId, categoryId, branchId, startDate, endDate);
            }
        }
    }

    private void loadCoilinList() {
        if (getPresenter() == null) {
            return;
        }

        // Pages hold 100 rows. In local mode with type 0, the date is passed unchanged with its
        // '/' kept, while the remote call converts it.
        if (BaseApplication.localMode) {
            if (type == 0) {
                ((EnergyDetailContract.Presenter) getPresenter()).loadCoilinListLocal(this, factoryId, branch.getBranch_id(), date, pageIndex, 100);
            } else {
                String startTime = date.split("-")[0].replace("/", "-");
                String endTime = date.split("-")[1].replace("/", "-");
                ((EnergyDetailContract.Presenter) getPresenter()).loadCoilinListLocal(this, factoryId, branch.getBranch_id(), startTime, endTime, pageIndex, 100);
            }
        } else {
            if (type == 0) {
                ((EnergyDetailContract.Presenter) getPresenter()).loadCoilinList(this, factoryId, branch.getBranch_id(), date.replace("/", "-"), pageIndex, 100);
            } else {
                String startTime = date.split("-")[0].replace("/", "-");
                String endTime = date.split("-")[1].replace("/", "-");
                ((EnergyDetailContract.Presenter) getPresenter()).loadCoilinList(this, factoryId, branch.getBranch_id(), startTime, endTime, pageIndex, 100);
            }
        }
    }

    /**
     * Rounds half-up to two decimals with BigDecimal and then prints through double, so trailing
     * zeros are dropped: 12.345 gives "12.35" and 12.3 gives "12.3". Values of ten million or more
     * come out in E notation.
     */
    private String formatKwh(double value) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        return Double.toString(bigDecimal.doubleValue());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_curve_chart_more:
                // Each tap starts again from page 1. showResult rebuilds the adapter when the
                // drawer is closed.
                pageIndex = 1;
                loadCoilinList();
                break;
            case R.id.energy_view_drawer_left:
                closeRightDrawer();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it is allowed to leave the screen.
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            closeRightDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * type decides the cast: SingleEnergyDetailBean for 0, otherwise IntervalEnergyDetailBean. The
     * single-date total is printed raw, while the interval total goes through formatKwh. A null
     * point list skips showChart, so the chart shown before stays on screen.
     */
    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);

        if (type == 0) {
            singleDetail = (SingleEnergyDetailBean) data;
            chartTitle.setText(singleDetail.getBranch_name());
            dateValueText.setText(Double.toString(singleDetail.getTotal_power()) + " Kwh");
            if (singleDetail.getList() == null) {

            } else {
                showChart();
            }

        } else {
            intervalDetail = (IntervalEnergyDetailBean) data;
            dateValueText.setText(formatKwh(intervalDetail.getTotal_power()) + " Kwh");
            chartTitle.setText(intervalDetail.getBranch_name());
            if (intervalDetail.getList() == null) {

            } else {
                showChart();
            }

        }

    }

    @Override
    public void onErrorCode(String code, String desc) {
        super.onErrorCode(code, desc);
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    @Override
    public void showResult(Object data) {
        // A running load-more is stopped first, so the footer ends even when the result is null.
        coilinList = (CoilinListBean) data;

        if (isLoading(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
        }

        if (coilinList != null) {
            boolean isOpen = drawerLayout.isDrawerOpen(rightDrawer);

            // A closed drawer means this is a fresh list, so the adapter is dropped and built
            // again. When the drawer is already open, the result is a further page and gets
            // appended.
            if (!isOpen) {
                coilinAdapter = null;
            }

            drawerLayout.openDrawer(rightDrawer);

            boolean listUpdate = setupCoilinList(coilinList);
            if (listUpdate) {
                coilinAdapter.appendCoilins(coilinList);
            }

            // Load-more stays on only while the result says more pages remain.
            if (coilinList.isIs_lastpage()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void showMessage(String errno, String msg) {
        // Used for coilin list failures: it stops a running load-more before showing the toast.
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
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page, and showResult appends it because the drawer is already open.
        pageIndex += 1;
        loadCoilinList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refresh is disabled for this list
    }
}
