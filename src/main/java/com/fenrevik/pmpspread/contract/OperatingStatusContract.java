package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * The view and presenter of the operating-status list.
 */
public interface OperatingStatusContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();

        /**
         * The switch request failed with a server code; di is the state it was sent from.
         */
        void onSwitchFailure(String code, String message, int di);

        void onSwitchError(String message, int di);

        void onSwitchSuccess(int position, int di);

        void showLines(Object result);

        void showFactories(Object result);

        void showMessage(String message);

        void showLinesFailure(String code, String message);

        /**
         * The password passed the check; the view now sends the switch for the row at position.
         */
        void onPasswordChecked(String password, int position);

        void onPasswordFailure(String code, String message);

        void onPasswordError(String message);

        void showFactoriesFailure(String code, String message);

        void showFactoriesError(String message);

        void showLinesError(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void stopPolling();

        /**
         * This reports whether a status poll is running.
         */
        public abstract boolean isPolling();

        public abstract void stopPollingLocal();

        public abstract void loadFactories(boolean showLoading, boolean cacheNet);

        public abstract void loadFactoriesLocal(boolean showLoading, boolean cacheNet);

        /**
         * The factory and room pick the lines, page and pageSize the page. The two flags are the
         * request's showLoading and cacheNet.
         */
        public abstract void loadLines(int factoryId, int rid, int page, int pageSize, boolean showLoading, boolean cacheNet);

        public abstract void loadLinesLocal(int factoryId, int rid, int page, int pageSize, boolean showLoading, boolean cacheNet);

        public abstract void startPolling(int factoryId, int rid, int page, int pageSize, boolean showLoading, boolean cacheNet);

        /**
         * di is the line's current state, sent as the switch value; position comes back to the view
         * with the result.
         */
        public abstract void switchLine(int di, String tgId, String deviceName, boolean showLoading, boolean cacheNet, int factoryId, String password, int position);

        public abstract void startPollingLocal(int factoryId, int rid, int page, int pageSize, boolean showLoading, boolean cacheNet);

        /**
         * This compares the encrypted password with the local one instead of asking the server.
         */
        public abstract void checkPasswordLocal(String password, int position);

        public abstract void switchLineLocal(int di, String tgId, String deviceName, boolean showLoading, boolean cacheNet, int factoryId, String password, int position);

        public abstract void checkPassword(String password, int position);
    }
}
