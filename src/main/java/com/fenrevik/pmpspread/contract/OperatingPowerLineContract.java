package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The line details contract. Its View callbacks carry an index, so each result matches a row
 * position.
 */
public interface OperatingPowerLineContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();

        void onSwitchFailure(String code, String message, int state, int position);

        void onSwitchError(String message, int state, int position);

        /**
         * This also carries deviceName and tgId for the device to switch.
         */
        void onPasswordChecked(String password, int position, int state, String deviceName, String tgId);

        void onSwitchSuccess(int position, int state);

        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String code, String message);

        void showLoadError(String message);

        void onPasswordFailure(String code, String message, int state, int position);

        void onPasswordError(String message, int state, int position);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void stopPolling();

        /**
         * This answers whether the status poll is running.
         */
        public abstract boolean isPolling();

        /**
         * di is the line's switch state; the two flags go to the request.
         */
        public abstract void loadDetails(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        /**
         * position is 0 for the line itself and the adapter position for an outlet.
         */
        public abstract void checkPassword(String password, int position, int state, String deviceName, String tgId);

        public abstract void startPolling(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        public abstract void checkPasswordLocal(String password, int position, int state, String deviceName, String tgId);

        public abstract void startPollingLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        /**
         * In this overload the state comes first and the position last. Keep the order of the
         * arguments when calling it.
         */
        public abstract void switchDevice(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, int position);

        public abstract void switchDeviceLocal(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, int position);

        /**
         * This loads the details once from the bundled asset.
         */
        public abstract void loadDetailsLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di);

        /**
         * This frees the presenter's resources when the screen closes.
         */
        public abstract void release();
    }
}
