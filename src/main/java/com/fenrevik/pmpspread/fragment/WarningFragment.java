/*
 * Shows a paged list of warnings, loaded through a presenter by pull-to-refresh and load-more. The
 * refresh layout drives the flow: its refresh and load-more callbacks ask the presenter for a
 * page. The presenter answers through onSuccess, showMessage or onErrorCode, which fill the
 * adapter and stop the spinner. Two fields link those callbacks: page is the number of the page
 * last asked for, and lastLogTime is the log time of the last item received, sent as a cursor with
 * the next load-more. Tapping a row opens its details screen.
 */
package com.fenrevik.pmpspread.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.activity.WarningDetailsActivity;
import com.fenrevik.pmpspread.adapter.WarningListAdapter;
import com.fenrevik.pmpspread.base.BaseFragment;
import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.contract.WarningListContract;
import com.fenrevik.pmpspread.entity.WarningItem;
import com.fenrevik.pmpspread.entity.WarningOuter;
import com.fenrevik.pmpspread.presenter.WarningListPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.ObservableTransformer;

import java.util.List;

public class WarningFragment extends BaseFragment implements WarningListContract.View, WarningListAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.refreshlayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.ll_network_error_retry)
    LinearLayout llRetry;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private WarningListAdapter adapter;
    private List<WarningItem> warningItems;
    /**
     * Number of the page last requested. It is 1 after a refresh, raised before each load-more
     * request and lowered again if that request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Log time of the last item of the latest non-empty page. It is null after a refresh, so the
     * first page is asked for without a cursor.
     */
    private String lastLogTime;

    @Override
    protected void onUserInvisible() {
        // Requests are cancelled only in local mode; otherwise a running request keeps going while
        // the fragment is hidden.
        if (getPresenter() != null && BaseApplication.localMode) {
            ((WarningListContract.Presenter) getPresenter()).cancelRequest();
        }
    }

    @Override
    protected void loadData() {
        // Only an empty list starts a refresh, so showing the fragment again keeps the rows
        // already loaded. autoRefresh reaches onRefresh through the listener set in initView.
        if (warningItems == null || warningItems.isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return createWarningPresenter();
    }

    public WarningListContract.Presenter createWarningPresenter() {
        return new WarningListPresenter(getActivity());
    }

    @Override
    public BaseView createView() {
        return asView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warning;
    }

    @Override
    public void initView(View view) {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until a successful response reports that it is not the last page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // onLoadMore raised page before asking, so a failed load-more puts it back. For example,
        // page 2 becomes 3 for the request and returns to 2, and the next load-more asks for 3
        // again.
        if (isLoading(refreshLayout)) page--;
        finishRefreshOrLoad(refreshLayout);
    }

    @Override
    public void onErrorCode(String errorCode, String errorMessage) {
        super.onErrorCode(errorCode, errorMessage);
        if (isLoading(refreshLayout)) page--;
        finishRefreshOrLoad(refreshLayout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        WarningOuter outer = (WarningOuter) data;
        // A null result stops the spinner and disables load-more, leaving the list as it was.
        if (outer == null) {
            refreshLayout.setEnableLoadMore(false);
            finishRefreshOrLoad(refreshLayout);
            return;
        }
        boolean isLastPage = outer.isLastPage();
        // warningItems holds only this page, not the whole list; the adapter keeps the accumulated
        // rows.
        warningItems = outer.getAlermlist();
        if (warningItems != null && !warningItems.isEmpty()) {
            if (llNoData.getVisibility() == View.VISIBLE) {
                llNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The last item's log time becomes the cursor for the next load-more.
            WarningItem latestItem = warningItems.get(warningItems.size() - 1);
            if (latestItem != null) {
                lastLogTime = latestItem.getLogTime();
            }
            // A refresh replaces the rows and a load-more appends them. If ensureAdapter has just
            // built the adapter from warningItems, it already holds this page, so nothing more is
            // passed.
            if (isRefreshing(refreshLayout)) {
                if (ensureAdapter(warningItems)) {
                    adapter.setWarnings(warningItems);
                }
            } else if (isLoading(refreshLayout)) {
                if (ensureAdapter(warningItems)) {
                    adapter.addWarnings(warningItems);
                }
            }
        } else {//首次返回数据就为空
            // An empty first page drops the adapter, so the next non-empty answer builds a new
            // one, and shows the no-data view instead of the list. An empty later page changes
            // nothing on screen.
            if (page == 1) {
                adapter = null;//强制重置
                if (llNoData.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }
        finishRefreshOrLoad(refreshLayout);
        // Whatever the items, the flag from the response decides whether load-more stays
        // available.
        if (isLastPage) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Returns true when an adapter already exists, and the caller must then hand it the items.
     * Otherwise it builds one around the current warningItems field, shows the list instead of the
     * no-data view, and returns false because the new adapter already holds those items.
     */
    private boolean ensureAdapter(List<WarningItem> items) {
        if (adapter == null) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new WarningListAdapter(getActivity(), warningItems);
            adapter.setOnItemClickListener(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            return true;
        }
        return false;
    }

    public WarningListContract.View asView() {
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter == null) return;
        WarningItem item = adapter.getItem(position);
        if (item == null) return;
        int id = item.getId();
        String logTime = item.getLogTime();
        // Rows without a log time are ignored, since the details screen is opened with both the id
        // and the log time.
        if (!TextUtils.isEmpty(logTime)) {
            WarningDetailsActivity.start(getActivity(), id, logTime);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        WarningListContract.Presenter presenter = (WarningListContract.Presenter) getPresenter();
        if (presenter == null) {
            // Without a presenter the load-more is ended after 500 ms as not successful, so the
            // footer does not keep spinning.
            refreshlayout.finishLoadMore(500, false, true);
            return;
        }
        // Pre-increment: the request asks for the next page, and page keeps that number unless a
        // failure lowers it.
        presenter.loadWarnings(++page, pageSize, lastLogTime, false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        WarningListContract.Presenter presenter = (WarningListContract.Presenter) getPresenter();
        if (presenter == null) {
            refreshlayout.finishRefresh(500, false);
            return;
        }
        // A refresh restarts paging from page 1 with no cursor.
        page = 1;
        lastLogTime = null;
        if (BaseApplication.localMode) {
            // The local loader takes no log-time cursor.
            presenter.loadWarningsLocal(page, pageSize, false, false);
        } else {
            presenter.loadWarnings(page, pageSize, lastLogTime, false, false);
        }
    }
}
