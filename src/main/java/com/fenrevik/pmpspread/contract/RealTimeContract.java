package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract is for the real-time curve screen, with the common result and message callbacks.
 */
public interface RealTimeContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void onCoilinListNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * pageNum and pageSize choose the page of the branch's lines on the given date.
         */
        public abstract void loadCoilinList(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize);

        /**
         * Loads the voltage and current curves of the branch or line on the given date.
         */
        public abstract void loadRealTimeCurve(int factoryId, int branchId, String date);
    }
}
