package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * Screens with two independent requests use the "2" callbacks for the second one, so the results
 * do not mix.
 */
public interface ThresholdContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();

        void showResult2(Object result);

        void showMessage2(String title, String message);

        void showMessage2(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Three overloads set the threshold by id, by name or by numeric value.
         */
        public abstract void setThreshold(int id);

        public abstract void setThreshold(String name);

        public abstract void setThreshold(double threshold);
    }
}
