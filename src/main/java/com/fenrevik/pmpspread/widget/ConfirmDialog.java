/*
 * Shows a centered, content-sized message dialog with a confirm button and an optional cancel
 * button, and passes each button tap to a ConfirmDialogListener. The constructor and setters only
 * store state. onCreate, which Dialog runs on first show, reads that state to inflate the layout,
 * wire the buttons, size the window and set outside-touch cancelling. Neither button closes the
 * dialog by itself: the listener receives the dialog and decides whether to dismiss it.
 */
package com.fenrevik.pmpspread.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String message;
    private ConfirmDialogListener callback;
    private Button confirmButton;
    private Button cancelButton;
    private TextView messageView;
    private boolean cancelOnTouchOutside;
    /**
     * Read only once, in bindViews and bindListeners, so setHideCancel must be called before the
     * dialog is first shown to have any effect.
     */
    private boolean hideCancel;

    public void setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
    }

    /**
     * 动作回调
     */
    public interface ConfirmDialogListener {
        /**
         * 确定回调
         *
         * @param dialog 需要关闭的当前对话框
         */
        void onConfirm(Dialog dialog);

        /**
         * 取消回调
         *
         * @param dialog 需要关闭的当前对话框
         */
        void onCancel(Dialog dialog);
    }

    /**
     * 设置确定和取消的回调接口
     *
     * @param callback 动作回调
     */
    public void setCallback(ConfirmDialogListener callback) {
        // Can be set before or after showing, because onClick reads it on every tap; while it is
        // null, taps do nothing and the dialog stays open.
        this.callback = callback;
    }

    /**
     * 构造方法
     *
     * @param context              上下文
     * @param message              提示信息
     * @param cancelOnTouchOutside 是否点击外侧取消弹窗
     */
    public ConfirmDialog(Activity context, String message, boolean cancelOnTouchOutside) {
        super(context, R.style.CustomDialog);
        this.message = message;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        bindViews();
        bindListeners();
        applyWindowStyle();
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    private void bindViews() {
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }

        messageView = findViewById(R.id.et_dialog_desc);
        messageView.setText(message);
    }

    private void bindListeners() {
        // A hidden cancel button gets no click listener, so in that case only the confirm id can
        // reach onClick.
        if (!hideCancel) {
            cancelButton.setOnClickListener(this);
        }

        confirmButton.setOnClickListener(this);
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 按钮点击回调
     *
     * @param v 点击的按钮
     */
    @Override
    public void onClick(View v) {
        // Back presses and outside touches never reach this method, so they close the dialog
        // without calling either callback method.
        if (v.getId() == R.id.btn_dialog_confirm) {
            if (callback != null) {
                callback.onConfirm(this);
            }
        } else if (v.getId() == R.id.btn_dialog_cancel) {
            if (callback != null) {
                callback.onCancel(this);
            }
        }
    }

}
