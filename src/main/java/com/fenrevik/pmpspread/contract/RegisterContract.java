package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;
import com.fenrevik.pmpspread.entity.RegistRequestBody;

import io.reactivex.ObservableTransformer;

/**
 * The View only needs lifecycle binding.
 */
public interface RegisterContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * register and registerLocal take the same request body. The flags choose whether a
         * loading dialog shows and whether it can be cancelled.
         */
        public abstract void register(RegistRequestBody registRequestBody, boolean showLoading, boolean cancelable);

        public abstract void registerLocal(RegistRequestBody registRequestBody, boolean showLoading, boolean cancelable);

        public abstract void cancelRequest();
    }
}
