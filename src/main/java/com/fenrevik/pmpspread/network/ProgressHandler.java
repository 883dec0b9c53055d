/*
 * Shows and dismisses one progress dialog in response to messages: what 1 shows it, what 2
 * dismisses it, and any other value is ignored. As a Handler, it runs the dialog work on the
 * looper of the thread that created it. When built cancelable, cancelling the dialog calls the
 * listener.
 */
package com.fenrevik.pmpspread.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ProgressHandler extends Handler {
    private CancelListener cancelListener;
    private Context context;
    private boolean cancelable;
    private SweetAlertDialog dialog;

    public ProgressHandler(Context context, CancelListener cancelListener,
                           boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        // A show message while a dialog already exists does nothing, so at most one dialog is open
        // at a time.
        if (dialog == null) {
            dialog = new SweetAlertDialog(context);
            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            dialog.setTitleText("");
            dialog.setCancelable(cancelable);

            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.cancel();
                    }
                });
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets a later show message build a fresh dialog and makes a
            // repeated dismiss a no-op.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showDialog();
                break;
            case 2:
                dismissDialog();
                break;
        }
    }
}
