/*
 * Logs in either through MapRequestModel or against two built-in accounts whose results are stored
 * as JSON assets. The remote path puts the account and password in a two-entry map and shows the
 * loading indicator. It then forwards the unwrapped LoginResult, a coded failure or a message to
 * the view, hiding the indicator each time. The local path compares the password with a fixed
 * encrypted value, maps the account to an asset, and parses it on the io scheduler before
 * delivering it on the main thread. Only the local load's subscription is kept, so cancelRequest
 * can dispose it.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.LoginContract;
import com.fenrevik.pmpspread.model.MapRequestModel;
import com.fenrevik.pmpspread.entity.LoginResult;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;
import com.fenrevik.pmpspread.util.PasswordUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginPresenter extends LoginContract.Presenter {

    /**
     * Only loginLocal assigns this field, so cancelRequest affects only local logins.
     */
    Disposable disposable;

    /**
     * Performs the remote login; created in the constructor.
     */
    private MapRequestModel repository;
    private Context context;

    public LoginPresenter(Context context) {
        this.repository = new MapRequestModel();
        this.context = context;
    }

    /**
     * showLoading and cancelable are handed to repository.login. The view's own showLoading call
     * just below runs whatever their values.
     */
    @Override
    public void login(String account, String password, boolean showLoading, boolean cancelable) {
        if (getView() != null) {
            getView().showLoading("");
        }

        // Builds the request map with the two login fields, holding the values exactly as they
        // were passed in.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("account", account);
        params.put("password", password);

        // getView() is dereferenced for the lifecycle binding, so a view must be attached when
        // login is called.
        repository.login(context, params, showLoading, cancelable,
                getView().bindToLifecycle(),
                new ResultCallback<Result<LoginResult>>() {
                    @Override
                    public void onSuccess(Result<LoginResult> result) {
                        if (getView() == null) {
                            return;
                        }

                        // The view receives the LoginResult before the indicator is hidden.
                        getView().onSuccess(result.getData());
                        getView().hideLoading();

                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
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
     * Offline login: the password must match the fixed encrypted value, and then the account picks
     * an asset. For example, zzjg with the matching password reads login_zzjg.json; an unknown
     * name with the matching password gets code 2001; any other password gets 2002 whatever the
     * account.
     */
    @Override
    public void loginLocal(final String account, String password, boolean showLoading, boolean cancelable) {
        if (getView() != null) {
            getView().showLoading("努力登录中...");
        }

        // 本地账号：登录结果从 assets 中对应的 json 文件读取
        String localPwd = PasswordUtil.encrypt("PASSWORD_PLACEHOLDER");
        // The password is compared with the output of PasswordUtil.encrypt, so callers pass it
        // already in that form. Calling equals on localPwd turns a null password into a plain
        // mismatch.
        if (localPwd.equals(password)) {
            String filePath = "";
            // The literal comes first, so a null account falls through to the unknown-account
            // branch instead of throwing.
            if ("zzjg".equals(account)) {
                filePath = "login_zzjg.json";
            } else if("test".equals(account)) {
                filePath = "login_test.json";
            } else {
                // Unknown account with the right password: reports 2001 and returns before any
                // asset is read.
                getView().onErrorCode("2001", "账号不存在");
                return;
            }

            // Emits the chosen path once; map parses it into a LoginResult off the main thread.
            Observable<String> observable = Observable.just(filePath);
            observable.map(new Function<String, LoginResult>() {
                @Override
                public LoginResult apply(String filePath) throws Exception {
                    return load(filePath);
                }

                public LoginResult load(String filePath) throws Exception {
                    String content = AssetReader.getInstance().readAsset(context, filePath);
                    Gson gson = new Gson();
                    LoginResult loginResult = gson.fromJson(content, LoginResult.class);
                    return loginResult;
                }
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Saved so that cancelRequest can dispose the load before it delivers.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((LoginResult) o);
                        }

                        // A missing asset or a parse error ends here without reaching the view;
                        // onComplete does not follow, so hideLoading is skipped.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Runs after onNext, so the view gets the result before the indicator
                            // is hidden.
                            if (getView() != null) getView().hideLoading();
                        }

                        public void handleResult(LoginResult o) {
                            if (getView() == null) {
                                return;
                            }
                            getView().onSuccess(o);

                        }

                    });
        } else {
            // Wrong password: after the view check, code 2002 is reported and the indicator is
            // hidden.
            if (getView() == null) {
                return;
            }
            getView().onErrorCode("2002", "用户名或密码错误");
            getView().hideLoading();
        }

    }

    /**
     * Disposes the local login subscription only while it is still live, so a call before any
     * local login, or a repeated call, does nothing.
     */
    @Override
    public void cancelRequest() {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
