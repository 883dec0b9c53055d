/*
 * Hosts subclass content in a DialogFragment whose window has no title and a transparent
 * background and sits at the bottom of the screen at full width. The content view is created in
 * onCreateView, and the window is adjusted in onStart once the dialog exists.
 */
package com.fenrevik.bottomsheetlibrary.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从屏幕底部弹出的对话框，内容由子类的 onCreateContentView 提供
 */
public abstract class BottomDialog extends DialogFragment {

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be removed before content is set on the dialog, and
        // DialogFragment sets the content only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The content is this fragment's own view, so child fragments find their containers in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // 贴底显示，宽度铺满屏幕
        Window window = dialog.getWindow();
        // Without a transparent background the default dialog frame would show around the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
