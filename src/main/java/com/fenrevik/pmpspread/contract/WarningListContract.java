package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The View only needs lifecycle binding.
 */
public interface WarningListContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Page number and size pick the page; loadWarnings also sends the last log time shown.
         */
        public abstract void loadWarningsLocal(int page, int pageSize, boolean showLoading, boolean cancelable);

        public abstract void loadWarnings(int page, int pageSize, String logTime, boolean showLoading, boolean cancelable);

        /**
         * This cancels any alarm request still in flight.
         */
        public abstract void cancelRequest();
    }
}
