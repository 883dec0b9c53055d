package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract joins the energy detail screen to its presenter, which loads the curve and the lines.
 */
public interface EnergyDetailContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void onCoilinListNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    /**
     * loadDetail loads the curve of one branch. loadCoilinList loads one page of the lines of a
     * branch. The Local variants read such data from local json files.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * The variants with an end date cover a date range. The others cover a single date.
         */
        public abstract void loadDetail(Context context, int factoryId, int categoryId, int branchId, String startDate, String endDate);

        public abstract void loadDetailLocal(Context context, int factoryId, int categoryId, int branchId, String startDate, String endDate);

        /**
         * pageNum picks the page, and pageSize is passed through with the request.
         */
        public abstract void loadCoilinList(Context context, int factoryId, int branchId, String startDate, String endDate, int pageNum, int pageSize);

        public abstract void loadCoilinListLocal(Context context, int factoryId, int branchId, String startDate, String endDate, int pageNum, int pageSize);

        public abstract void loadDetail(Context context, int factoryId, int categoryId, int branchId, String date);

        public abstract void loadDetailLocal(Context context, int factoryId, int categoryId, int branchId, String date);

        public abstract void loadCoilinList(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize);

        public abstract void loadCoilinListLocal(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize);
    }
}
