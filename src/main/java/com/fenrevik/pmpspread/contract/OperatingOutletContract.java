/*
 * Declares the view and presenter of the outlet details screen, where the presenter loads details,
 * polls the status, checks the operation password and switches the outlet, and reports each
 * outcome through the view's callbacks. Every presenter action comes in a network form and a Local
 * form with the same parameters, except that switchDeviceLocal adds switchKey.
 */
package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The outlet details contract. Some View callbacks carry the switch state they answer.
 */
public interface OperatingOutletContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();

        /**
         * Switch and password results each come in three forms: a Failure with a code and message,
         * an Error with a message only, or a success. Every one of them passes back the int state
         * of the request it answers.
         */
        void onSwitchFailure(String code, String message, int state);

        void onSwitchError(String message, int state);

        void onSwitchSuccess(Object result, int state);

        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void showLoadError(String message);

        void onPasswordFailure(String code, String message, int state);

        /**
         * The checked password is passed back together with the state, so the receiver holds both
         * for a following switch request.
         */
        void onPasswordChecked(String password, int state);

        void onPasswordError(String message, int state);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void stopPolling();

        /**
         * This is true while the status poll is running.
         */
        public abstract boolean isPolling();

        public abstract void release();

        public abstract void loadDetailsLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        public abstract void startPollingLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        public abstract void checkPassword(String password, int state);

        /**
         * This stores the switch state locally, under the preference key switchKey.
         */
        public abstract void switchDeviceLocal(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, String switchKey);

        public abstract void checkPasswordLocal(String password, int state);

        public abstract void startPolling(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        public abstract void loadDetails(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        /**
         * This is the same as above but without switchKey.
         */
        public abstract void switchDevice(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet);
    }
}
