/*
 * Fetches the detail record of one warning, or sends the disposeAlarm request for it, and reports
 * each outcome to the attached view. loadWarningDetails and resolveWarning go through
 * RecordRequestModel with the view's lifecycle bound. loadWarningDetailsLocal instead reads a JSON
 * file from assets on an io thread, parses it with Gson and delivers it on the main thread.
 * onAuthError passes token clearing to the model.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.WarningDetailContract;
import com.fenrevik.pmpspread.model.RecordRequestModel;
import com.fenrevik.pmpspread.entity.WarningDetails;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;
import com.fenrevik.pmpspread.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WarningDetailPresenter extends WarningDetailContract.Presenter {

    private Context context;

    /**
     * Typed for detail replies; resolveWarning's callback also receives a Result of
     * WarningDetails.
     */
    private RecordRequestModel<Result<WarningDetails>> repository;
    /**
     * Holds the subscription of the latest local load; it is set in onSubscribe.
     */
    private Disposable disposable;

    public WarningDetailPresenter(Context context) {
        this.context = context;
        this.repository = new RecordRequestModel<>();
    }

    @Override
    public void onAuthError() {
        // This guard allows the call even if the repository was never set; clearing is delegated
        // to the model.
        if (repository == null) {
            return;
        }
        repository.clearToken();
    }

    @Override
    public void loadWarningDetails(int warningId, String warningTime, boolean showLoading, boolean cancelable) {
        if (getView() != null) {
            // Loading is shown with an empty text here and in the other two loaders.
            getView().showLoading("");
        }
        // The id is sent as a string together with the time. Results go to onSuccess, onErrorCode
        // or showMessage, and loading is never hidden here.
        repository.getAlarmDetail(context, String.valueOf(warningId), warningTime,showLoading, cancelable, getView().bindToLifecycle(), new ResultCallback<Result<WarningDetails>>() {
            @Override
            public void onSuccess(Result<WarningDetails> result) {
                if (getView() == null) {
                    return;
                }
                // Only the data part of the Result reaches the view; the wrapper is dropped.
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
     * 从 assets 读取两个已知告警 id 对应的本地详情, 其他 id 直接返回 null
     */
    @Override
    public void loadWarningDetailsLocal(int warningId, String warningTime, boolean showLoading, boolean cancelable) {
        String fileName;
        // Only these two ids map to asset files. Any other id gets onSuccess(null) at once, with
        // no loading shown and no file read.
        if (warningId == 15199557){
            fileName = "alerm_detail_15199557_zzjg.json";
        }else if (warningId == 15199551){
            fileName = "alerm_detail_15199551_zzjg.json";
        }
        else {
            getView().onSuccess(null);
            return;
        }
        if (getView() != null) {
            getView().showLoading("");
        }
        // just emits the file name once. Because of subscribeOn, the asset read and Gson parse in
        // map run on an io thread, and observeOn moves onNext back to the main thread, where the
        // view is touched.
        Observable.just(fileName)
                        .map(new Function<String, WarningDetails>() {
                            @Override
                            public WarningDetails apply(String file) throws Exception {

                                return loadDetails(file);
                            }
                            // Reads the whole asset into a string and has a new Gson instance map
                            // it onto WarningDetails.
                            public WarningDetails loadDetails(String file) throws Exception {
                                String detailsString = AssetReader.getInstance().readAsset(context, file);
                                Gson gson = new Gson();
                                WarningDetails details = gson.fromJson(detailsString,
                                        WarningDetails.class);
                                return details;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        Logger.log("ove OperatingStatusPresenter", "changeSwitchStateFalse Observable.just onSubscribe " +
                                "被调用 ");
                    }

                    @Override
                    public void onNext(Object details) {
                        // The Observer is raw, so the item arrives as Object and is cast back to
                        // the WarningDetails produced by map.
                        showDetails((WarningDetails) details);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Checks for an attached view, because the io work may finish after the view
                    // is gone.
                    public void showDetails(WarningDetails details) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(details);
                    }

                });
    }

    @Override
    public void resolveWarning(int warningId, boolean showLoading, boolean cancelable) {
        if (getView() != null) {
            getView().showLoading("");
        }
        // Converts the id to a string, as loadWarningDetails does; unlike that method, every
        // callback here hides loading before it reports.
        repository.disposeAlarm(context, String.valueOf(warningId),showLoading, cancelable,
                getView().bindToLifecycle(),
                new ResultCallback<Result<WarningDetails>>() {
                    @Override
                    public void onSuccess(Result<WarningDetails> result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showResult(result.getData());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // Server failures go to showMessage(code, msg) and network errors to
                        // showNetworkError, not the onErrorCode and showMessage(message) that the
                        // detail load uses.
                        getView().showMessage(code, msg);
                    }


                    @Override
                    public void onError(String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showNetworkError(message);
                    }
                });
    }
}
