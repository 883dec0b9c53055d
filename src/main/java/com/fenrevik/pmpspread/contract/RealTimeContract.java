package com.fenrevik.pmpspread.contract;

import android.content.Context;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This contract is for the real-time curve screen, with the common result and message callbacks.
 */
public interface RealTimeContract {
    interface View extends BaseView {
        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void onCoilinListNetworkError(String message);

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * channelKey and status choose the channel and the movement of the named device.
         */
        public abstract void moveCurtain(Context context, int roomId, int houseId, String deviceName, int channelKey, int status);

        /**
         * In this overload the device is addressed by a String id.
         */
        public abstract void moveCurtain(int roomId, int houseId, String deviceId);
    }
}
