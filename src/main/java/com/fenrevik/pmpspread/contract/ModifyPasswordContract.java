package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.entity.ModifyPwdRequestBody;

import io.reactivex.ObservableTransformer;

/**
 * The View only needs lifecycle binding, so requests are tied to the screen's lifetime.
 */
public interface ModifyPasswordContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * modifyPassword and modifyPasswordLocal take the same arguments. The flags control whether a
         * loading dialog shows and whether it can be cancelled.
         */
        public abstract void modifyPassword(ModifyPwdRequestBody requestBody, boolean showLoading, boolean cancelable);

        public abstract void modifyPasswordLocal(ModifyPwdRequestBody requestBody, boolean showLoading, boolean cancelable);

        /**
         * This cancels any request still in flight.
         */
        public abstract void cancelRequest();
    }
}
