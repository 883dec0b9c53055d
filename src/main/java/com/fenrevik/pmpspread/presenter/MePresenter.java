/*
 * Runs the account-page requests through MeRequestModel: an app update check, a price-password
 * check and a price update through updateElecPrice. It also clears the token on an auth error.
 * Each request shows a loading indicator and passes the view's lifecycle binding and a callback.
 * On every outcome it forwards data or an error to a view method chosen for that request, then
 * hides the indicator. The price update uses its own view methods for success and for both error
 * kinds.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.MeContract.Presenter;
import com.fenrevik.pmpspread.model.MeRequestModel;
import com.fenrevik.pmpspread.entity.MeCheckUpdateBean;
import com.fenrevik.pmpspread.network.ResultCallback;

public class MePresenter extends Presenter {
    /**
     * Performs every request here and holds the token that onAuthError clears.
     */
    private MeRequestModel repository;
    /**
     * Context captured at construction and passed to each repository call.
     */
    private Context context;

    public MePresenter(Context context) {
        this.context = context;
        this.repository = new MeRequestModel();
    }

    /**
     * Sends versionCode to checkAppUpdate. bindToLifecycle is called on the view without a check,
     * so a view must be attached when this starts.
     */
    @Override
    public void checkAppUpdate(int versionCode) {
        if (getView() != null) {
            getView().showLoading("请稍等");
        }

        repository.checkAppUpdate(context, versionCode,
                getView().bindToLifecycle(),
                new ResultCallback<Result<MeCheckUpdateBean>>() {
                    @Override
                    public void onSuccess(Result<MeCheckUpdateBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        // Delivers the MeCheckUpdateBean to onSuccess, then hides the indicator.
                        getView().onSuccess(result.getData());
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        // A coded failure goes to onErrorCode; a plain message goes to showMessage
                        // below.
                        getView().onErrorCode(error, msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(msg);
                        getView().hideLoading();
                    }

                });
    }


    /**
     * Sends the password to checkPricePassword. The callback uses the raw Result type, so
     * getData() reaches showResult untyped.
     */
    @Override
    public void checkPricePassword(String password) {
        if (getView() != null) {
            getView().showLoading("请稍等");
        }

        repository.checkPricePassword(context, password,
                getView().bindToLifecycle(),
                new ResultCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showResult(result.getData());
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        // Coded failures of this check go to showMessage(code, msg).
                        getView().showMessage(error, msg);
                        getView().hideLoading();
                    }

                    // Plain errors for this check go to showNetworkError rather than to
                    // showMessage.
                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showNetworkError(msg);
                        getView().hideLoading();
                    }

                });
    }


    /**
     * Sends the new price. All three outcomes use price-specific view methods: showPriceResult,
     * and showPriceMessage with or without a code.
     */
    @Override
    public void updatePrice(double price) {
        if (getView() != null) {
            getView().showLoading("请稍等");
        }

        repository.updateElecPrice(context, price,
                getView().bindToLifecycle(),
                new ResultCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showPriceResult(result.getData());
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showPriceMessage(error, msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showPriceMessage(msg);
                        getView().hideLoading();
                    }

                });
    }

    /**
     * Clears the stored token through the repository, and returns without doing anything when the
     * repository is null.
     */
    @Override
    public void onAuthError() {
        if (repository == null) {
            return;
        }
        repository.clearToken();
    }

}
