/*
 * Callbacks that presenters use to report results, messages, error codes and loading state to a
 * screen.
 */
package com.fenrevik.pmpspread.base;

public interface BaseView {

    void onSuccess(Object data);

    void showMessage(String msg);

    void onErrorCode(String code, String msg);

    void showLoading(String hintTxt);

    void hideLoading();

}
