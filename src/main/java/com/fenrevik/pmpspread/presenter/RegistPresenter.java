/*
 * Sends a registration form to the server and reports the outcome to the attached view. register
 * builds a parameter map from the request body, with the password passed through
 * PasswordUtil.encrypt, and starts the request through FormRequestModel bound to the view's
 * lifecycle. It keeps the returned Disposable so that cancelRequest can stop it. registerLocal
 * runs the same path.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.RegisterContract;
import com.fenrevik.pmpspread.model.FormRequestModel;
import com.fenrevik.pmpspread.entity.RegistRequestBody;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.PasswordUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class RegistPresenter extends RegisterContract.Presenter {

    private Context context;

    private FormRequestModel repository = new FormRequestModel<>();

    /**
     * The latest register request, which cancelRequest ends.
     */
    Disposable disposable;



    public RegistPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void register(RegistRequestBody body, boolean showLoading, boolean cancelable) {
        if (getView() != null) {
            // Shows a fixed loading text whatever showLoading is; the flag is only passed on to
            // the model.
            getView().showLoading("努力提交中...");
        }
        // Phone and password are always put in the map. Name and company_name are added only when
        // non-empty, so a null or empty value is left out rather than sent as an empty string.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("phone", body.getPhone());
        map.put("pwd", PasswordUtil.encrypt(body.getPwd()));
        if (!TextUtils.isEmpty(body.getName())) {
            map.put("name", body.getName());
        }
        if (!TextUtils.isEmpty(body.getCompany())) {
            map.put("company_name", body.getCompany());
        }
        // Each call overwrites the stored Disposable, so cancelRequest ends only the most recent
        // registration.
        disposable = repository.register(context, map, showLoading, cancelable,
                getView().bindToLifecycle(),
                new ResultCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        // A reply can arrive after the view has detached; the early return drops
                        // it in that case.
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onErrorCode(code, msg);
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(message);
                    }
                });
    }

    @Override
    public void registerLocal(RegistRequestBody body, boolean showLoading, boolean cancelable) {
        register(body, showLoading, cancelable);
    }

    @Override
    public void cancelRequest() {
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }



}
