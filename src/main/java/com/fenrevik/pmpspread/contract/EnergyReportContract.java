package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract is for the energy report list. Its View gets the report pages and the factory
 * list.
 */
public interface EnergyReportContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void onFactoryListNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Loads one page of the report of the factory's category for a single date.
         */
        public abstract void loadReport(Context context, int factoryId, int categoryId, String date, int pageNum, int pageSize);

        public abstract void loadReportLocal(Context context, int factoryId, int categoryId, String date, int pageNum, int pageSize);

        /**
         * This is the same as the call above, for a date range.
         */
        public abstract void loadReport(Context context, int factoryId, int categoryId, String startDate, String endDate, int pageNum, int pageSize);

        public abstract void loadReportLocal(Context context, int factoryId, int categoryId, String startDate, String endDate, int pageNum, int pageSize);

        /**
         * Both load the factory list. The server request passes the two flags on; the asset load
         * ignores them.
         */
        public abstract void loadFactoryListLocal(boolean showLoading, boolean cacheNet);

        public abstract void loadFactoryList(boolean showLoading, boolean cacheNet);
    }
}
