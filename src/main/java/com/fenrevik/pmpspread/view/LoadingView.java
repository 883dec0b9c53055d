package com.fenrevik.pmpspread.view;

public interface LoadingView {
    /**
     * 显示加载弹框
     */
    void showLoading();

    /**
     * 影藏加载弹框
     */
    void hideLoading();
}
