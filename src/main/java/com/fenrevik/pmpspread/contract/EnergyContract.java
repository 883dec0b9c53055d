package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The View only needs lifecycle binding.
 */
public interface EnergyContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * The year and month pick the period. The overload below adds a date string to narrow it.
         */
        public abstract void loadEnergyData(int nowYear, int nowMonth, boolean isDisplaySuccess, boolean isDisplayFailed);

        public abstract void loadEnergyData(int nowYear, int nowMonth, String date, boolean isDisplaySuccess, boolean isDisplayFailed);

        /**
         * This cancels any energy request still in flight.
         */
        public abstract void cancelRequest();
    }
}
