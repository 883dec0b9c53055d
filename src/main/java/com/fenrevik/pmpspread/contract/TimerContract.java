package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This is the timer contract. Its View callbacks carry an index, so each result matches a timer
 * position.
 */
public interface TimerContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();

        void showResult(String name, String value, int id, int index);

        void showResult(String name, int id, int index);

        /**
         * This also carries houseId and deviceName for the timer shown.
         */
        void showResult(String name, int id, int index, String houseId, String deviceName);

        void showResult(int roomId, int houseId);

        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showMessage8(String message);

        void showResult2(String name, String value, int id, int index);

        void showResult2(String name, int id, int index);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadTimers();

        /**
         * This answers whether any timers are loaded.
         */
        public abstract boolean hasTimers();

        /**
         * period and the JPush and email flags describe the timer. index gives its position.
         */
        public abstract void addTimer(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        /**
         * In this overload the JPush and email flags are passed as Strings, not booleans.
         */
        public abstract void addTimer(String name, int id, int index, String isJPush, String isEmail);

        public abstract void removeTimer(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        public abstract void removeTimer(String name, int id, int index, String isJPush, String isEmail);

        public abstract void updateTimer(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        /**
         * In this overload the id comes first and houseId is a String. Keep the order of the
         * arguments when calling it.
         */
        public abstract void addTimer(int id, String name, String value, int index, String houseId, boolean isJPush, boolean isEmail, int period);

        public abstract void removeTimer(int id, String name, String value, int index, String houseId, boolean isJPush, boolean isEmail, int period);

        /**
         * This runs the timer now with the given settings.
         */
        public abstract void duplicateTimer(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        /**
         * This frees the presenter's resources when the screen closes.
         */
        public abstract void release();
    }
}
