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
         * This gives a result for one setting, with its name, value and id.
         */
        void showResult(String name, String value, int id);

        void showResult(String name, int id);

        void showResult(int roomId, int houseId);

        void showResult(Object result);

        void showFactories(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        /**
         * This variant takes the message as a string resource id instead of text.
         */
        void showMessage(String title, int msgResId);

        void showPasswordFailure(String code, String message);

        void showPasswordError(String message);

        void showFactoriesFailure(String code, String message);

        void showFactoriesError(String message);

        void showLinesError(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void reload();

        /**
         * This reports whether the setting data is ready to use.
         */
        public abstract boolean isReady();

        public abstract void release();

        public abstract void saveSetting(boolean isJPush, boolean isEmail);

        public abstract void deleteSetting(boolean isJPush, boolean isEmail);

        /**
         * The room, house, switch type and index together pick the target. The two flags choose
         * JPush and email notification.
         */
        public abstract void updateSetting(int roomId, int houseId, int switchType, int index, boolean isJPush, boolean isEmail);

        public abstract void applySetting(int roomId, int houseId, int switchType, int index, boolean isJPush, boolean isEmail);

        public abstract void saveSetting(int roomId, int houseId, int switchType, int index, boolean isJPush, boolean isEmail);

        /**
         * This overload is for schedule settings. houseId is a String here, and the start time,
         * interval time, interval day and count are passed through.
         */
        public abstract void saveSetting(int roomId, String houseId, String startTime, boolean isEmail, boolean isJPush, int intervalDay, String intervalTime, int intervalNum);

        public abstract void deleteSetting(int roomId, int houseId, int switchType, int index, boolean isJPush, boolean isEmail);

        /**
         * This addresses the setting by device name and status.
         */
        public abstract void deleteSetting(String deviceName, int status);

        public abstract void deleteSetting(int roomId, String houseId, String startTime, boolean isEmail, boolean isJPush, int intervalDay, String intervalTime, int intervalNum);

        public abstract void saveSetting(String deviceName, int status);
    }
}
