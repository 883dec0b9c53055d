package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract covers loading an alarm's details and resolving the alarm.
 */
public interface WarningDetailContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void showNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * warningId and warningTime pick the alarm whose details are loaded.
         */
        public abstract void loadWarningDetails(int warningId, String warningTime, boolean showLoading, boolean cancelable);

        /**
         * This marks the alarm with this id as resolved.
         */
        public abstract void resolveWarning(int warningId, boolean showLoading, boolean cancelable);

        public abstract void loadWarningDetailsLocal(int warningId, String warningTime, boolean showLoading, boolean cancelable);
    }
}
