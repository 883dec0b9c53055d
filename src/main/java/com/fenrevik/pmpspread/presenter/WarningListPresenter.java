/*
 * Loads the warning list, either from the server page by page or from one JSON file in assets, and
 * reports it to the attached view. The server path goes through RecordRequestModel bound to the
 * view's lifecycle. The local path reads and parses the file with Gson on an io thread, delivers
 * it on the main thread, and stores its subscription so cancelRequest can end it.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.WarningListContract;
import com.fenrevik.pmpspread.model.RecordRequestModel;
import com.fenrevik.pmpspread.entity.WarningOuter;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;
import com.fenrevik.pmpspread.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WarningListPresenter extends WarningListContract.Presenter {

    private RecordRequestModel<Result<WarningOuter>> repository;
    /**
     * Set only by the local load's onSubscribe, so cancelRequest stops a pending local read but
     * does not touch a server request started by loadWarnings.
     */
    private Disposable disposable;

    private Context context;

    public WarningListPresenter(Context context) {
        this.context = context;
        this.repository = new RecordRequestModel<>();
    }

    @Override
    public void loadWarnings(int page, int pageSize, String logTime, boolean showLoading,
                             boolean cancelable) {
        // Unlike the other requests, no loading is shown, and the view is used without a null
        // check, so this must be called while a view is attached.
        repository.getAlarmList(context, page, pageSize, logTime, showLoading, cancelable,
                getView().bindToLifecycle(),
                new ResultCallback<Result<WarningOuter>>() {
                    @Override
                    public void onSuccess(Result<WarningOuter> result) {
                        if (getView() == null) {
                            return;
                        }
                        // Only the data part of the Result reaches the view.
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

    /**
     * 从 assets 读取本地告警列表
     */
    @Override
    public void loadWarningsLocal(int page, int pageSize, boolean showLoading, boolean cancelable) {

        // Emits the fixed asset name once. Because of subscribeOn, map reads and parses on an io
        // thread, and observeOn returns the result to the main thread before the view is touched.
        Observable.just("alerm_list_zzjg.json")
                .map(new Function<String, WarningOuter>() {
                    @Override
                    public WarningOuter apply(String file) throws Exception {
                        // AssetReader supplies the file text, which a new Gson instance maps in
                        // one step onto WarningOuter.
                        String outerString = AssetReader.getInstance().readAsset(context, file);
                        Gson gson = new Gson();
                        WarningOuter outer = gson.fromJson(outerString, WarningOuter.class);
                        return outer;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        Logger.log("ove WarningListPresenter", "disposable Observable.just onSubscribe " +
                                "被调用 ");
                    }

                    @Override
                    public void onNext(Object warningOuter) {
                        // The raw Observer hands the item over as Object, so it is cast back to
                        // the WarningOuter built by map.
                        showOuter((WarningOuter) warningOuter);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }


                    // The view may have detached while the io work ran; the list is dropped in
                    // that case.
                    public void showOuter(WarningOuter warningOuter) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(warningOuter);
                    }

                });
    }

    @Override
    public void cancelRequest() {
        // Checking isDisposed first makes a second call do nothing. Disposing unsubscribes on an
        // io thread because of unsubscribeOn.
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Left empty, so an auth error on the list screen clears nothing, whereas the detail presenter
     * clears the token through its model.
     */
    @Override
    public void onAuthError() {
    }

}
