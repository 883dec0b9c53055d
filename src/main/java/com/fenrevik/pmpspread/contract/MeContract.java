package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The showPrice callbacks answer the unit price change, the others the update and password
 * checks, so the results do not mix.
 */
public interface MeContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void showNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();

        void showPriceResult(Object result);

        void showPriceMessage(String code, String message);

        void showPriceMessage(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * These check for an update, check the price password and set the unit price.
         */
        public abstract void checkAppUpdate(int versionCode);

        public abstract void checkPricePassword(String password);

        public abstract void updatePrice(double price);
    }
}
