package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract is for the energy report list. Its View gets the report pages and the factory
 * list.
 */
public interface EnergyReportContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showMessage5(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * channelKey picks the channel of the named device, and status is sent along with it.
         */
        public abstract void turnOn(Context context, int roomId, int houseId, String deviceName, int channelKey, int status);

        public abstract void turnOff(Context context, int roomId, int houseId, String deviceName, int channelKey, int status);

        /**
         * This is the same as the call above, plus a display name.
         */
        public abstract void turnOn(Context context, int roomId, int houseId, String deviceName, String name, int channelKey, int status);

        public abstract void turnOff(Context context, int roomId, int houseId, String deviceName, String name, int channelKey, int status);

        /**
         * Both flags are passed to the presenter as they are. What differs between reset and set
         * is defined by the implementation.
         */
        public abstract void resetState(boolean isOn, boolean isActive);

        public abstract void setState(boolean isOn, boolean isActive);
    }
}
