package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The View only exposes lifecycle binding. Results are not passed back through this contract.
 */
public interface LoginContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * The two flags choose whether a loading dialog shows and whether it can be cancelled.
         */
        public abstract void login(String account, String password, boolean showLoading, boolean cancelable);

        public abstract void loginLocal(String account, String password, boolean showLoading, boolean cancelable);

        public abstract void cancelRequest();
    }
}
