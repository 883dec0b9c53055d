/*
 * Shows a centered text prompt with a title, an input field and confirm and cancel buttons, and
 * reports the trimmed text and the final outcome to a PasswordDialogListener. Setters can run
 * before the dialog is shown. onCreate then inflates the layout, applies the stored title and the
 * fixed hint, wires the button, key, cancel and dismiss listeners, and sizes the window. The
 * confirmed flag is the shared state: button taps, the back key and cancelling set it, and the
 * dismiss listener passes its last value to onDismiss.
 */
package com.fenrevik.pmpspread.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private EditText inputField;
    private Button cancelButton;
    private Button confirmButton;
    private String title = "是否开启";
    private String hint = "请输入操作密码";
    /**
     * Starts false, set true on confirm and false on cancel, back or outside touch; onDismiss
     * receives its value at dismiss time.
     */
    private boolean confirmed = false;
    /**
     * Only passed to setCanceledOnTouchOutside in onCreate; nothing here makes the back key depend
     * on this value.
     */
    private boolean cancelable = false;

    private Context context;


    public interface PasswordDialogListener {
        /**
         * 确定回调
         *
         * @param password
         */
        void onConfirm(String password);

        /**
         * 取消回调
         *
         * @param password
         */
        void onCancel(String password);

        void onDismiss(boolean confirm);
    }

    public InputDialog(Activity context, boolean cancelable) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.cancelable = cancelable;
    }

    /**
     * Stores the title for bindViews and also updates the view at once if it already exists, so it
     * works both before and after the dialog is shown.
     */
    public void setTitleText(String titleText){
        this.title = titleText;
        if(titleView != null){
            titleView.setText(titleText);
        }
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    private PasswordDialogListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edittext);
        bindViews();
        bindListeners();
        applyWindowStyle();
        setCanceledOnTouchOutside(cancelable);
    }

    //隐藏软键盘
    protected void hideKeyboard(View view) {
        // Uses the Activity passed to the constructor; with HIDE_NOT_ALWAYS, a keyboard opened
        // with SHOW_FORCED stays visible.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void bindViews() {
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
        inputField = (EditText) findViewById(R.id.et_dialog_desc);

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        inputField.setHint(hint);
    }

    /**
     * Unlike setTitleText, this stores nothing: before onCreate the field is null and the call is
     * silently dropped, so call it only after the dialog is shown.
     */
    public void setInputType(int inputType){
        if(inputField == null)
            return;
        inputField.setInputType(inputType);
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                confirmed = false;
            }
            // Returning false lets Dialog handle the key as usual, so back still cancels and then
            // dismisses; the zero repeat-count check skips auto-repeat events from a held key.
            return false;
        }
    };

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setOnKeyListener(keyListener);
        // Back and outside touch cancel the dialog; its cancel message is handled before the dismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmed = false;
            }
        });
        // Runs on every way of dismissing, including a dismiss call the listener makes inside
        // onConfirm.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(confirmed);
                }
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

        // Trimmed before either branch, so input "  1234 " reaches the listener as "1234" and a
        // blank field as an empty string.
        String password = inputField.getText().toString().trim();
        if (v.getId() == R.id.btn_dialog_confirm) {
            if (listener != null) {
                // Set before onConfirm so a listener that dismisses the dialog inside onConfirm
                // already sees true in onDismiss. Confirm never dismisses by itself.
                confirmed = true;
                listener.onConfirm(password);
                hideKeyboard(inputField);
            }
        } else if (v.getId() == R.id.btn_dialog_cancel) {
            if (listener != null) {
                listener.onCancel(password);
                // Clearing the text makes the dialog start empty if it is shown again; confirmed
                // is reset before dismiss so onDismiss reports false.
                inputField.setText("");
                confirmed = false;
                hideKeyboard(inputField);
            }
            // Placed outside the listener check, so cancel always closes the dialog, while confirm
            // without a listener does nothing.
            dismiss();
        }
    }
}
