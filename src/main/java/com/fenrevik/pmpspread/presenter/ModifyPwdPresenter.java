/*
 * Submits a password change. modifyPassword shows a loading message and puts the old and new
 * password from the request body into a map. It hands that map to TokenMapPostModel, whose
 * ResultCallback sends success data, coded failures or plain error messages back to the view. The
 * returned Disposable is kept so cancelRequest can abort the request in flight.
 * modifyPasswordLocal takes the same network path.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.ModifyPasswordContract;
import com.fenrevik.pmpspread.model.TokenMapPostModel;
import com.fenrevik.pmpspread.entity.ModifyPwdRequestBody;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ModifyPwdPresenter extends ModifyPasswordContract.Presenter {

    private TokenMapPostModel model = new TokenMapPostModel<Result>();

    private Context context;
    public ModifyPwdPresenter(Context context) {
        this.context = context;
    }

    /**
     * Holds only the most recent request, because each modifyPassword call overwrites it, so
     * cancelRequest cannot reach an earlier request once a newer one has started.
     */
    Disposable disposable;

    @Override
    public void modifyPasswordLocal(ModifyPwdRequestBody body, boolean showLoading, boolean cancelable) {
        modifyPassword(body, showLoading, cancelable);
    }

    @Override
    public void modifyPassword(ModifyPwdRequestBody body, boolean showLoading, boolean cancelable) {
        if (getView() != null) getView().showLoading("努力提交中...");

        // The keys oldpwd and newpwd are the names handed to the model with the two values, so
        // renaming them changes what the model receives.
        HashMap<String, String> maps = new HashMap<>(3);
        maps.put("oldpwd", body.getOld());
        maps.put("newpwd", body.getNewPwd());

        disposable = model.modifyPassword(context,
                maps,
                showLoading,
                cancelable,
                getView().bindToLifecycle(),
                new ResultCallback<Result>() {

                    @Override
                    public void onSuccess(Result result) {
                        // The reply can arrive after the screen has detached, so each callback
                        // checks the view first and drops the outcome if it is gone.
                        if (getView() == null) return;
                        getView().onSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (getView() == null) return;
                        getView().onErrorCode(code, message);
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() == null) return;
                        getView().showMessage(message);
                    }
                });
    }


    @Override
    public void cancelRequest() {
        // Requests that were never started or are already disposed are skipped, so calling this
        // twice, or before any modifyPassword, has no effect.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
