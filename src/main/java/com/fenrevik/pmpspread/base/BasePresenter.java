/*
 * Holds the attached view until detachView; getView is null outside that span, and onAuthError is
 * an empty hook.
 */
package com.fenrevik.pmpspread.base;

public abstract class BasePresenter<V extends BaseView> {
    private V view;

    public V getView() {
        return view;
    }

    public void attachView(V v) {
        this.view = v;
    }

    public void detachView() {
        view = null;
    }

    public void onAuthError() {
    }
}
