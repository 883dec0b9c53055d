// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), a library no registry serves here.
// Written for this project from its callers; only the states the app reads.
package com.scwang.smartrefresh.layout.constant;

/**
 * State of a refresh layout: idle, refreshing (pull-down or autoRefresh) or loading more.
 */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
