package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract joins the energy detail screen to its presenter, which loads the curve and the lines.
 */
public interface EnergyDetailContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showMessage4(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    /**
     * Overloads that take a deviceId address a device by id. Overloads that take channelKey and
     * status address one channel of a named device.
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * The variants with a trailing name carry an extra display name. The others leave it out.
         */
        public abstract void turnOn(Context context, int roomId, int houseId, int deviceId, String deviceName, String name);

        public abstract void turnOff(Context context, int roomId, int houseId, int deviceId, String deviceName, String name);

        /**
         * channelKey picks the channel, and status is passed through with the request.
         */
        public abstract void turnOn(Context context, int roomId, int houseId, String deviceName, String name, int channelKey, int status);

        public abstract void turnOff(Context context, int roomId, int houseId, String deviceName, String name, int channelKey, int status);

        public abstract void turnOn(Context context, int roomId, int houseId, int deviceId, String deviceName);

        public abstract void turnOff(Context context, int roomId, int houseId, int deviceId, String deviceName);

        public abstract void turnOn(Context context, int roomId, int houseId, String deviceName, int channelKey, int status);

        public abstract void turnOff(Context context, int roomId, int houseId, String deviceName, int channelKey, int status);
    }
}
