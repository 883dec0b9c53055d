package com.fenrevik.pmpspread.contract;

import com.fenrevik.pmpspread.base.BasePresenter;
import com.fenrevik.pmpspread.base.BaseView;

import io.reactivex.ObservableTransformer;

/**
 * This is the scene contract. Some View callbacks carry an id, so results match their scene.
 */
public interface SceneContract {
    interface View extends BaseView {
        <T> ObservableTransformer<T, T> bindToLifecycle();

        void showResult(String name, String value, int id);

        void showResult(String name, int id);

        void showResult(Object result, int id);

        void showResult(Object result);

        void showMessage(String message);

        void showMessage(String title, String message);

        void showMessage9(String message);

        void showResult2(String name, String value, int id);

        void showResult2(String name, int id);

        void showResult3(String name, int id);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadScenes();

        /**
         * This is true while a scene is running.
         */
        public abstract boolean isExecuting();

        public abstract void release();

        public abstract void executeScene(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        public abstract void updateScene(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        public abstract void saveScene(String name, int id);

        /**
         * This saves one toggle's state in a scene. unitPrice is a String and is passed through
         * unchanged.
         */
        public abstract void saveScene(int toggleBtnId, String name, String toggleName, int houseId, String deviceMac, boolean isOn, boolean isChecked, String unitPrice);

        public abstract void deleteScene(String name, int id);

        public abstract void deleteScene(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        public abstract void saveScene(String name, String value, int id, int index, boolean isJPush, boolean isEmail, int period);

        /**
         * This is the same as above but without unitPrice.
         */
        public abstract void saveScene(int toggleBtnId, String name, String toggleName, int houseId, String deviceMac, boolean isOn, boolean isChecked);
    }
}
