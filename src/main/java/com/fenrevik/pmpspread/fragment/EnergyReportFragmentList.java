/*
 * Shows a paged energy report list for one factory and category, over a single date (report types
 * 0 and 2) or a date range (type 1). The type comes from the parent fragment's current page.
 * loadData sets the default date text and picks the first cached factory, then starts an
 * auto-refresh. onRefresh checks the local factory cache. With no cache, it fetches the factory
 * list, and showResult stores it and then calls requestReport. With a cache, it calls
 * requestReport directly. Presenter results arrive in onSuccess, which fills or appends the
 * adapter. The text in dateText is the shared state that requestReport, showDatePicker and
 * onItemClick all parse, so its "yyyy/MM/dd" or "yyyy/MM/dd-yyyy/MM/dd" shape must be kept.
 */
package com.fenrevik.pmpspread.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrevik.bottomsheetlibrary.util.DateOffsetCalculator;
import com.fenrevik.bottomsheetlibrary.util.event.BusSubscriber;
import com.fenrevik.bottomsheetlibrary.util.event.EventBusHelper;
import com.fenrevik.bottomsheetlibrary.util.event.EventMessage;
import com.fenrevik.bottomsheetlibrary.entity.CallbackResult;
import com.fenrevik.bottomsheetlibrary.view.BottomSheetTabDialog;
import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.OperatingStatusListener;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.activity.EnergyDetailActivity;
import com.fenrevik.pmpspread.activity.MainActivity;
import com.fenrevik.pmpspread.activity.RealTimeCurveActivity;
import com.fenrevik.pmpspread.adapter.EnergyReportListAdapter;
import com.fenrevik.pmpspread.base.BaseFragment;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.EnergyReportContract;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.db.ElectricFactoryDao;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;
import com.fenrevik.pmpspread.entity.EnergyReportItemBean;
import com.fenrevik.pmpspread.entity.IntervalEnergyReportBean;
import com.fenrevik.pmpspread.entity.OperatingStatusHead;
import com.fenrevik.pmpspread.entity.SingleEnergyReportBean;
import com.fenrevik.pmpspread.presenter.EnergyReportPresenter;
import com.fenrevik.pmpspread.util.DateUtils;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.ObservableTransformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registered with EventBusHelper in onCreateView and unregistered in onDestroyView. Bus events
 * arrive in onReceiveEvent.
 */
@BusSubscriber
public class EnergyReportFragmentList extends BaseFragment
        implements View.OnClickListener, EnergyReportContract.View, OnRefreshLoadMoreListener {

    RelativeLayout regionLayout;
    RelativeLayout dateLayout;
    private TextView regionNameText;
    private ImageView regionArrow;
    private TextView dateText;
    private TextView statusText;
    private ImageView dateArrow;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    LinearLayout networkErrorLayout;

    EnergyReportListAdapter reportAdapter;
    /**
     * Holds only the most recently received page, not the whole list. loadData checks whether it
     * is null or empty to decide whether to start an auto-refresh.
     */
    List<EnergyReportItemBean> reportItems;
    private ElectricFactory currentFactory;
    private ElectricFactoryDao factoryDao;

    /**
     * A factoryId of -1 means no factory is chosen yet, and loadData then falls back to the first
     * cached factory. categoryId starts at 0 until a category is set.
     */
    private int factoryId = -1, categoryId;
    private String factoryName, categoryName;
    /**
     * Type 0 and type 2 use one date in dateText, and type 1 uses a start-end range. It is re-read
     * from the parent each time loadData runs.
     */
    private int reportType;
    /**
     * Set to 1 by onRefresh and incremented by onLoadMore. requestReport sends it with a fixed
     * page size of 20.
     */
    private int pageNumber;
    /**
     * Keeps the shown date text across loadData calls. A null value means the default date has not
     * been written yet.
     */
    private String selectedDate;
    private BottomSheetTabDialog dateSelectDialog;

    @Override
    public BasePresenter createPresenter() {
        return createReportPresenter();
    }

    @Override
    public BaseView createView() {
        return getPresenterView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void loadData() {
        // getParentFragment must be an EnergyReportFragment, otherwise this cast throws
        // ClassCastException.
        reportType = ((EnergyReportFragment) getParentFragment()).getCurrentPage();
        if (selectedDate == null) {

            if (reportType == 0) {
                // Dashes are turned into slashes so that the date text contains no '-'. A range
                // can then use '-' as its only separator.
                dateText.setText(getToday().replace("-", "/"));
            } else if (reportType == 1) {
                // The default range text joins the DateUtils offset -8 date and today with a
                // single '-', giving the form yyyy/MM/dd-yyyy/MM/dd that requestReport later
                // splits.
                dateText.setText(getDateByOffset(-8).replace("-", "/") + "-" + getToday().replace("-", "/"));
            } else {
                dateText.setText(DateUtils.getCurrentDate("yyyy-MM-dd").replace("-", "/"));
            }
            selectedDate = dateText.getText().toString();
        } else {
            dateText.setText(selectedDate);
        }
        // When the cache is empty, loadLocalFactory hides the region row and starts the refresh
        // itself. Returning early keeps the label from being written with unset names.
        if (factoryId == -1) {
            boolean doLoad = loadLocalFactory();
            if (!doLoad) {
                return;
            }
        }
        regionNameText.setText(factoryName + "/" + categoryName);
        // Auto-refresh runs only when nothing has been loaded yet, so returning to this page keeps
        // the existing list.
        if (reportItems == null || reportItems.size() <= 0) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
        if (reportType == 2) {
            statusText.setText("配电室进线列表:");    // 处理瞬时用电量的tab文字显示
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_energy_report_list;
    }

    @Override
    public void initView(View view) {
        regionLayout = view.findViewById(R.id.rl_energy_report_region);
        dateLayout = view.findViewById(R.id.rl_energy_report_date);
        regionNameText = view.findViewById(R.id.region_name);
        regionArrow = view.findViewById(R.id.region_name_arrow);
        dateText = view.findViewById(R.id.date_content);
        statusText = view
                .findViewById(R.id.tv_operation_status);
        dateArrow = view.findViewById(R.id.date_arrow);
        refreshLayout = view.findViewById(R.id.energy_report_refreshlayout);
        recyclerView = view.findViewById(R.id.rv_energy_report_list);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        // Both panels start hidden. Later only noDataLayout is toggled, by onErrorCode and
        // onSuccess.
        noDataLayout.setVisibility(View.GONE);
        networkErrorLayout = view.findViewById(R.id.ll_network_error_retry);
        networkErrorLayout.setVisibility(View.GONE);
        // This fragment handles both pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        bindClickListeners();
    }

    private void bindClickListeners() {
        if (regionArrow != null) {
            regionArrow.setOnClickListener(this);
        }
        if (dateArrow != null) {
            dateArrow.setOnClickListener(this);
        }
        if (regionLayout != null) {
            regionLayout.setOnClickListener(this);
        }
        if (dateLayout != null) {
            dateLayout.setOnClickListener(this);
        }
    }

    /**
     * Returns an RxLifecycle transformer that ends a stream when the fragment emits its DESTROY
     * event.
     */
    public <T> ObservableTransformer<T, T> bindUntilDestroy() {
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page and requests it with the same factory, category and date text.
        pageNumber++;
        requestReport();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is turned back on here because onSuccess turns it off after the last page.
        pageNumber = 1;
        this.refreshLayout.setEnableLoadMore(true);
        // 获取本地数据
        if (factoryDao == null) {
            factoryDao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
        }
        // With no stored userId, -1 is used, and the factory cache is filtered by that value.
        int userId = PreferenceUtil.getInstance().getInt("userId", -1);
        List<ElectricFactory> factories = factoryDao
                .queryBuilder()
                .where(ElectricFactoryDao.Properties.userId.eq(userId))
                .list();
        // 是否存在数据
        if (factories == null || factories.size() <= 0) {
            // 没有缓存数据：重新获取工厂列表
            fetchFactoryList();
        } else {
            // 存在缓存数据：重新加载报表
            requestReport();
        }
    }

    public EnergyReportContract.Presenter createReportPresenter() {
        return new EnergyReportPresenter(getActivity());
    }

    public EnergyReportContract.View getPresenterView() {
        return this;
    }

    /**
     * Chooses the local or remote presenter call by BaseApplication.localMode, then the
     * single-date or range form by reportType. Every request sends pageNumber and a page size of
     * 20. When no presenter exists, nothing is requested.
     */
    private void requestReport() {
        if (getPresenter() != null) {
            if (BaseApplication.localMode) {
                // Types 0 and 2 send a single date. Type 1 splits the date text as a range.
                if (reportType == 0 || reportType == 2) {
                    ((EnergyReportContract.Presenter) getPresenter()).loadReportLocal(getActivity(), factoryId, categoryId, getDateText().replace("/", "-"), pageNumber, 20);
                } else {
                    // dates[0] is the start and dates[1] the end, each turned back into dash form.
                    // This relies on the two dates themselves being written with '/', so the text
                    // has exactly one '-'.
                    String[] dates = getDateText().split("-");
                    ((EnergyReportContract.Presenter) getPresenter()).loadReportLocal(getActivity(), factoryId, categoryId, dates[0].replace("/", "-"), dates[1].replace("/", "-"), pageNumber, 20);
                }
            } else {
                if (reportType == 0 || reportType == 2) {
                    ((EnergyReportContract.Presenter) getPresenter()).loadReport(getActivity(), factoryId, categoryId, getDateText().replace("/", "-"), pageNumber, 20);
                } else {
                    String[] dates = getDateText().split("-");
                    ((EnergyReportContract.Presenter) getPresenter()).loadReport(getActivity(), factoryId, categoryId, dates[0].replace("/", "-"), dates[1].replace("/", "-"), pageNumber, 20);
                }
            }
        }
    }

    private void fetchFactoryList() {
        if (getPresenter() == null) {
            return;
        }
        // The data mode decides which call the presenter uses to get the factory list. The
        // result comes back in showResult or its error callbacks.
        if (BaseApplication.localMode) {
            ((EnergyReportContract.Presenter) getPresenter()).loadFactoryListLocal(false, false);
        } else {
            ((EnergyReportContract.Presenter) getPresenter()).loadFactoryList(false, false);
        }
    }

    /**
     * Payloads that are not an OperatingStatusHead are ignored for code 1001.
     */
    @Override
    public void onReceiveEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        // 1001：类目被切换，更新区域显示；1002：刷新能耗列表
        if (event.getCode() == 1001) {
            Object object = event.getData();
            if (object instanceof OperatingStatusHead) {
                OperatingStatusHead statusHead = (OperatingStatusHead) object;
                // Code 1001 only updates the selection and its label. It does not reload, so the
                // next refresh uses the new ids.
                this.factoryId = statusHead.getFactory_id();
                this.factoryName = statusHead.getFactory_name();
                this.categoryId = statusHead.getCategory_id();
                this.categoryName = statusHead.getCategory_name();
                // Guards against the label not being bound yet, because registration happens
                // before the view is created.
                if (regionNameText != null) {
                    regionNameText.setText(factoryName + "/" + categoryName);
                }
            }
        } else if (event.getCode() == 1002) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.region_name_arrow:
            case R.id.rl_energy_report_region:
                // The region click handling relies on the host activity being a MainActivity. The
                // drawer callback stores the picked factory and category, and its autoRefresh runs
                // onRefresh, which requests the report with the new ids.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).toggleFactoryDrawer(new OperatingStatusListener() {
                        @Override
                        public void onHeadSelected(OperatingStatusHead head) {
                            factoryId = head.getFactory_id();
                            categoryId = head.getCategory_id();
                            factoryName = head.getFactory_name();
                            categoryName = head.getCategory_name();
                            regionNameText.setText(factoryName + "/" + categoryName);

                            refreshLayout.autoRefresh();
                        }
                    });
                }
                break;

            case R.id.date_arrow:
            case R.id.rl_energy_report_date:
                showDatePicker();
                break;

            default:
                break;
        }
    }

    /**
     * Type 2 rows open the real-time curve screen, which gets no category or report type. Every
     * other type opens the detail screen with the current date text and reportType.
     */
    private void onItemClick(View view, int position) {
        if (reportType != 2) {
            EnergyDetailActivity.start(getActivity(), factoryId, categoryId,
                    reportAdapter.getItem(position), getDateText(), reportType);
        } else {
            RealTimeCurveActivity.start(getActivity(), factoryId,
                    reportAdapter.getItem(position), getDateText());
        }
    }

    /**
     * Reads the start and end back from dateText. For single-date types endDate stays null, so
     * only the start picker limits are set.
     */
    private void showDatePicker() {
        String beginDate = null;
        String endDate = null;
        if (reportType == 1) {
            beginDate = dateText.getText().toString().split("-")[0].replace("/", "-");
            endDate = dateText.getText().toString().split("-")[1].replace("/", "-");
        } else {
            beginDate = dateText.getText().toString().replace("/", "-");
        }
        // A ParseException from the date parsing below is only printed, and the dialog is then not
        // shown.
        try {
            dateSelectDialog = new BottomSheetTabDialog();
            if (!TextUtils.isEmpty(beginDate)) {
                dateSelectDialog.setStartDate(beginDate);
                if (TextUtils.isEmpty(endDate)) {
                    // For type 0 the latest allowed start is DateUtils offset -1. Type 2 overrides
                    // it with today's date.
                    dateSelectDialog.setMaxStartDate(DateUtils.getDateByOffset(-1));
                    if (reportType == 2) {
                        dateSelectDialog.setMaxStartDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
                    }
                } else {
                    // In a range, the latest start is one day before the current end date,
                    // computed by DateOffsetCalculator with offset -1.
                    dateSelectDialog.setMaxStartDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(DateOffsetCalculator.offsetDate(endDate, "yyyy-MM-dd", -1)));
                }
            }
            if (!TextUtils.isEmpty(endDate)) {
                dateSelectDialog.setMaxEndDate(getToday());
                // The earliest allowed end is the current start date, and the latest is today.
                dateSelectDialog.setMinEndDate(DateUtils.parseDate(beginDate, "yyyy-MM-dd"));
                dateSelectDialog.setEndDate(endDate);
            }
            dateSelectDialog.setTabType(0);
            dateSelectDialog.setCurrentPage(0);
            dateSelectDialog.setCancelable(true);
            // Tabs are shown only for the range type.
            if (reportType == 1) {
                dateSelectDialog.setShowTabs(true);
            } else {
                dateSelectDialog.setShowTabs(false);
            }
            dateSelectDialog.show(getFragmentManager(), "EnergyReportList");
            // Every selection goes to onDateSelected. Dismissing the dialog does nothing.
            dateSelectDialog.setCallback(new BottomSheetTabDialog.Callback() {
                @Override
                public void onSelected(CallbackResult result) {
                    onDateSelected(result);
                }

                @Override
                public void onDismiss() {

                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-date types copy the picked start date as is. For a range, both dates are compared as
     * millisecond values, and a start later than the end shows a toast and keeps the old text.
     * Equal dates are accepted.
     */
    private void onDateSelected(CallbackResult result) {
        if (reportType == 0 || reportType == 2) {
            dateText.setText(result.getSelectedStartDate());
        } else {
            Long beginDate = Long.valueOf(DateUtils.getTimeMillis(result.getSelectedStartDate().replace("/", "-")));
            Long endDate = Long.valueOf(DateUtils.getTimeMillis(result.getSelectedEndDate().replace("/", "-")));
            if (beginDate > endDate) {
                showToast("结束时间必须大于等于起始时间，请重新选择！");
                return;
            }
            dateText.setText(result.getSelectedStartDate() + "-" + result.getSelectedEndDate());
        }
        // 更新选择日期
        selectedDate = dateText.getText().toString();
        // Type 2 only stores the new date. Its report is reloaded only when a refresh starts some
        // other way.
        if (reportType != 2) {  // 瞬时用电量的tab，禁止调用刷新
            // 重新获取能耗报表数据
            refreshLayout.autoRefresh();
        }
    }

    private String getDateText() {
        return dateText.getText().toString();
    }

    private String getToday() {
        return DateUtils.formatDate(DateUtils.getCurrentDate("yyyy-MM-dd"));
    }

    private String getDateByOffset(int offset) {
        return DateUtils.getDateByOffset(offset);
    }

    /**
     * Returns false when it has just created the adapter with these items, so the caller must not
     * add them a second time. Returns true when an adapter already existed and the caller should
     * set or append the items.
     */
    private boolean setupAdapter(List<EnergyReportItemBean> reportItems) {
        if (reportAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                    false));
            reportAdapter = new EnergyReportListAdapter(getContext(), R.layout.item_energy_report_list,
                    reportItems, reportType);
            reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EnergyReportFragmentList.this.onItemClick(view, position);
                }
            });
            // The list size changes do not resize the RecyclerView itself, so fixed size lets it
            // skip layout passes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(reportAdapter);
            return false;
        }
        return true;
    }

    /**
     * Takes the first cached factory for the current user and the category of that factory's first
     * room. If the factory has no rooms, categoryId and categoryName keep their earlier values.
     * With an empty cache, the autoRefresh leads onRefresh to fetch the factory list, and
     * showResult makes the region row visible again. In that case it returns false.
     */
    private boolean loadLocalFactory() {
        if (factoryDao == null) {
            factoryDao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
        }
        int userId = PreferenceUtil.getInstance().getInt("userId", -1);
        List<ElectricFactory> factories = factoryDao
                .queryBuilder()
                .where(ElectricFactoryDao.Properties.userId.eq(userId))
                .list();
        // 是否存在数据
        if (factories == null || factories.size() <= 0) {
            regionLayout.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
            return false;
        }
        currentFactory = factories.get(0);
        factoryId = currentFactory.getFactory_id();
        factoryName = currentFactory.getFactory_name();
        List<ElectricRoom> electricRooms = currentFactory.getElectricRoomList();
        if (electricRooms != null && electricRooms.size() > 0) {
            categoryId = electricRooms.get(0).getCategory_id();
            categoryName = electricRooms.get(0).getCategory_name();
        }
        return true;
    }

    /**
     * The data must be a SingleEnergyReportBean for types 0 and 2 and an IntervalEnergyReportBean
     * for type 1, otherwise the casts throw.
     */
    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);

        if (reportType == 0 || reportType == 2) {
            if (data != null && ((SingleEnergyReportBean) data).isIs_lastpage()) {
                // Once the last page is reached, load-more is turned off. onRefresh turns it back
                // on.
                refreshLayout.setEnableLoadMore(false);
            }
            if (((SingleEnergyReportBean) data).getList() != null) {
                reportItems = new ArrayList<>(((SingleEnergyReportBean) data).getList());
            }
        } else {
            if (data != null && ((IntervalEnergyReportBean) data).isIs_lastpage()) {
                refreshLayout.setEnableLoadMore(false);
            }
            if (((IntervalEnergyReportBean) data).getSection_list() != null) {
                reportItems = new ArrayList<>(((IntervalEnergyReportBean) data).getSection_list());
            }
        }

        // An empty page only ends the refresh or load indicator and leaves the shown list
        // unchanged.
        if (reportItems == null || reportItems.isEmpty()) {
            finishRefreshOrLoad(refreshLayout);
            return;
        }
        // 隐藏无数据界面
        noDataLayout.setVisibility(View.GONE);
        // The refresh state is read before finishing. A refresh replaces the adapter contents and
        // a load-more appends to them.
        if (isRefreshing(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
            if (setupAdapter(reportItems)) {
                reportAdapter.setItems(reportItems);
            }
        }
        if (isLoading(refreshLayout)) {
            finishRefreshOrLoad(refreshLayout);
            if (setupAdapter(reportItems)) {
                reportAdapter.appendItems(reportItems);
            }
        }

        // After type 2 loads a page, both pull gestures stay off. onRefresh turns load-more back
        // on, but not refresh.
        if (reportType == 2) {    // 瞬时用电量的tab，关掉刷新
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Code "1005" clears the list. The no-data panel then shows whenever the adapter is empty or
     * was never created.
     */
    @Override
    public void onErrorCode(String code, String msg) {
        super.onErrorCode(code, msg);
        finishRefreshOrLoad(refreshLayout);
        if (reportAdapter != null) {
            if ("1005".equals(code)) {
                reportAdapter.clearItems();
            }
            if (reportAdapter.getData().size() <= 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        finishRefreshOrLoad(refreshLayout);
    }

    /**
     * Receives the factory list asked for by fetchFactoryList, with an unchecked cast to a list of
     * ElectricFactory. An empty or null list only ends the refresh. Otherwise each factory gets
     * the current userId and each room gets its factory's id and name. All of them are saved in
     * one transaction, and the first factory and its first room become the selection before the
     * report is requested.
     */
    @Override
    public void showResult(Object data) {
        List<ElectricFactory> factories = (List<ElectricFactory>) data;
        if (factories == null || factories.isEmpty()) {
            finishRefreshing();
            return;
        }
        if (factoryDao == null) {
            factoryDao = DbManager.getInstance().getDaoSession().getElectricFactoryDao();
        }
        int userId = PreferenceUtil.getInstance().getInt("userId", -1);
        // Removes every null element so the loop below can dereference each factory. Rooms are
        // cleaned the same way.
        factories.removeAll(Collections.singleton(null));
        for (int i = 0; i < factories.size(); i++) {
            ElectricFactory factory = factories.get(i);
            factory.setUserId(userId);
            List<ElectricRoom> rooms = factory.getElectricRoomList();
            if (rooms == null || rooms.isEmpty()) {
                continue;
            }
            rooms.removeAll(Collections.singleton(null));
            for (ElectricRoom room : rooms) {
                room.setFactory_id(factory.getFactory_id());
                room.setFactory_name(factory.getFactory_name());
            }
        }
        // insertOrReplace overwrites rows that already exist with the same key, so repeated
        // fetches do not duplicate factories.
        factoryDao.insertOrReplaceInTx(factories);
        factoryId = factories.get(0).getFactory_id();
        factoryName = factories.get(0).getFactory_name();
        List<ElectricRoom> firstRooms = factories.get(0).getElectricRoomList();
        if (firstRooms != null && !firstRooms.isEmpty()) {
            categoryId = firstRooms.get(0).getCategory_id();
            categoryName = firstRooms.get(0).getCategory_name();
        }
        regionLayout.setVisibility(View.VISIBLE);
        regionNameText.setText(factoryName + "/" + categoryName);
        // 重新获取能耗报表数据
        requestReport();
    }

    /**
     * Only ends the refresh state. The code and message are not shown here.
     */
    @Override
    public void showMessage(String code, String msg) {
        finishRefreshing();
    }

    @Override
    public void onFactoryListNetworkError(String message) {
        finishRefreshing();
    }

    /**
     * Ends only an active pull refresh and marks it as failed with false. Load-more state is left
     * as it is.
     */
    private void finishRefreshing() {
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
    }
}
