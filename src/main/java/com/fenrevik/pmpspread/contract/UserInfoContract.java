package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract covers updating and refreshing user info.
 */
public interface UserInfoContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * key chooses which field is changed, and value is its new content.
         */
        public abstract void updateUserInfo(int key, String value, boolean isDisplaySuccess, boolean isDisplayFailed);

        /**
         * This overload has no value, so key alone decides what is updated.
         */
        public abstract void updateUserInfo(int key, boolean isDisplaySuccess, boolean isDisplayFailed);

        public abstract void refreshUserInfo(int key, String value, boolean isDisplaySuccess, boolean isDisplayFailed);
    }
}
