package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The View only exposes lifecycle binding. Results are not passed back through this contract.
 */
public interface DeviceBindContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * The two display flags choose whether success and failure are shown to the user.
         */
        public abstract void bindDevice(String code, String name, boolean isDisplaySuccess, boolean isDisplayFailed);

        public abstract void unbindDevice(String code, String name, boolean isDisplaySuccess, boolean isDisplayFailed);

        public abstract void refreshDevices();
    }
}
