// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), a library no registry serves here.
// Written for this project from its callers; only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A pull-to-refresh / load-more container.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * Starts a refresh now: state Refreshing, then the listener's onRefresh (posted).
     * Returns false if refresh is disabled or the layout is not idle.
     */
    boolean autoRefresh();

    /**
     * Like {@link #autoRefresh()}, with onRefresh called after delayed ms.
     */
    boolean autoRefresh(int delayed);

    /**
     * Starts a load-more: state Loading, then the listener's onLoadMore (posted).
     * Returns false if load-more is disabled, there is no more data, or the layout is not idle.
     */
    boolean autoLoadMore();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshState getState();
}
