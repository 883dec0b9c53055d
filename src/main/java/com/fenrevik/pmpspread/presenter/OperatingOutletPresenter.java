/*
 * Feeds an outlet details screen either from the server, through OperatingDetailsRequestModel, or
 * from bundled JSON assets, as a one-off load or as a poll every 5 seconds. It also sends switch
 * commands and password checks to the server, or handles them locally through preferences and a
 * system property. Results come back through callbacks onto the main thread and are passed to the
 * attached view, and each callback first checks that the view is still attached. The load, poll,
 * switch and password calls use getView().bindToLifecycle() before any work starts, so the view
 * must be attached before they are called. stopPolling and release dispose the stored
 * subscriptions.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.OperatingOutletContract;
import com.fenrevik.pmpspread.model.OperatingDetailsRequestModel;
import com.fenrevik.pmpspread.entity.OperatingStatusDetails;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the outlet screen.
 */
public class OperatingOutletPresenter extends OperatingOutletContract.Presenter {


    /**
     * Built in the constructor. loadDetails and startPolling rebuild it if it is null, onAuthError
     * returns early when it is null, and switchDevice and checkPassword use it as it is.
     */
    private OperatingDetailsRequestModel repository;
    /**
     * release() disposes this subscription if it is set and not already disposed.
     */
    private Disposable requestDisposable;
    /**
     * Written by every inner asset read in startPollingLocal and by loadDetailsLocal. Each write
     * replaces the previous subscription, so release() can dispose only the most recent read.
     */
    private Disposable detailDisposable;
    /**
     * Passed to the repository on every request and to AssetReader for each asset read.
     */
    private Context context;
    /**
     * 最新的定时器任务
     */
    private Disposable latestStatusDisposable;

    /**
     * Holds the subscription of the asset poll started by startPollingLocal; release() disposes it.
     */
    private Disposable pollDisposable;

    /**
     * 是否存在正在执行的定时任务
     */
    @Override
    public boolean isPolling() {
        // Tracks only the network poll. If that interval ends with an error, running stays true,
        // because the empty onError does not reset it.
        return running;
    }

    /**
     * Set true by startPolling when its poll starts and false by stopPolling. startPollingLocal
     * leaves it unchanged.
     */
    private boolean running;

    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * The repository is created here, ahead of any call; the view is attached separately through
     * the contract base class.
     */
    public OperatingOutletPresenter(Context context) {
        this.repository = new OperatingDetailsRequestModel();
        this.context = context;
    }

    /**
     * One-off fetch of the outlet details for deviceName as a list. di is unused, and
     * getView() must be attached when this is called.
     */
    @Override
    public void loadDetails(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        if (repository == null) {
            repository = new OperatingDetailsRequestModel();
        }
        // bindToLifecycle() is called on getView() before the request is made, so this line throws
        // a NullPointerException if no view is attached. The callbacks check the view again
        // because it can detach while the request is pending.
        repository.fetchCoilOutDetail(context, deviceName, tgId, panelId, deviceId, showLoading, cacheNet, getView().bindToLifecycle(), new ResultCallback<Result<List<OperatingStatusDetails>>>() {
            public void onSuccess(Result<List<OperatingStatusDetails>> result) {
                if (getView() == null) return;
                // One-off loads go to showResult, while poll ticks go to onSuccess, so the view
                // can tell a first load from a refresh.
                getView().showResult(result.getData());
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().showMessage(code, message);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().showLoadError(message);
            }
        });
    }

    /**
     * Network poll with the first fetch at once and then one every 5 seconds. Calling this again
     * starts another interval and overwrites latestStatusDisposable, so stopPolling() can stop only
     * the newest one.
     */
    @Override
    public void startPolling(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        setRunning(true);
        // 每5秒轮询一次最新状态
        Observable.interval(0, 5, TimeUnit.SECONDS)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Observable.interval never completes on its own, so this is reached only
                    // after disposal ends the stream, which does not call onComplete.
                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called once per subscription. A second startPolling replaces the stored
                        // handle, so the earlier interval can only be ended by the view lifecycle.
                        latestStatusDisposable = d;
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatus Observable onSubscribe 被调用  1");
                    }

                    @Override
                    public void onNext(Long i) {
                        // i counts ticks from 0, so the immediate first fetch logs 0, and the
                        // fetch 5 seconds later logs 1.
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatus Observable onNext 被调用  次数 " + i);
                        if (repository == null) {
                            repository = new OperatingDetailsRequestModel();
                        }
                        // The interval does not wait for this request to return, so a reply slower
                        // than 5 seconds overlaps the next tick's request.
                        repository.fetchCoilOutDetail(context, deviceName, tgId, panelId, deviceId, showLoading, cacheNet, getView().bindToLifecycle(), new ResultCallback<Result<List<OperatingStatusDetails>>>() {
                            @Override
                            public void onSuccess(Result<List<OperatingStatusDetails>> result) {
                                if (getView() == null) return;
                                getView().onSuccess(result.getData());
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                if (getView() == null) return;
                                // Poll failures go to onErrorCode and poll errors go to the
                                // one-argument showMessage, unlike the loadDetails routing.
                                getView().onErrorCode(code, message);
                            }

                            @Override
                            public void onError(String message) {
                                if (getView() == null) return;
                                getView().showMessage(message);
                            }
                        });
                    }

                    // After an error the interval stops emitting, but no stopPolling-style cleanup
                    // runs.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Stops the network poll and clears the running flag. The asset poll from startPollingLocal keeps
     * running.
     */
    @Override
    public void stopPolling() {
        setRunning(false);
        // The null check makes stopPolling harmless before any startPolling, and the isDisposed
        // check makes repeated calls harmless.
        if (latestStatusDisposable != null && !latestStatusDisposable.isDisposed()) {
            latestStatusDisposable.dispose();
        }
    }

    /**
     * Sends the switch command after showing a loading indicator. state is passed back so the view
     * can match the reply. repository is not null-checked here.
     */
    @Override
    public void switchDevice(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet) {
        // Only the loading indicator is guarded; the setDi call below calls getView() without a
        // check.
        if (getView() != null) {
            getView().showLoading("");
        }
        repository.setDi(context, deviceName, tgId, factoryId, password, state, showLoading, cacheNet, this.getView().bindToLifecycle(), new ResultCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (getView() == null) return;
                // state is passed back with the reply data so the view knows which switch position
                // the reply belongs to.
                getView().onSwitchSuccess(result.getData(), state);
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().onSwitchFailure(code, message, state);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().onSwitchError(message, state);
            }
        });
    }

    @Override
    public void onAuthError() {
        // The token is cleared in the repository, and nothing is done when there is no repository.
        if (repository == null) return;
        repository.clearToken();
    }

    /**
     * Every 5 seconds, starting at once, reads the asset file for the outlet named by deviceName.
     * An unrecognised deviceName skips the tick without stopping the interval.
     */
    @Override
    public void startPollingLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        // 每5秒从本地资源文件读取一次数据
        Observable.interval(0, 5, TimeUnit.SECONDS)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each startPollingLocal call replaces this handle, so release() stops
                        // only the most recent asset poll.
                        pollDisposable = d;
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.interval onSubscribe 被调用 ");
                    }

                    @Override
                    public void onNext(Long i) {
                        // This log adds 1 to i, so the first, immediate tick shows 1, unlike the
                        // network poll's log, which starts at 0.
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatus Observable onNext 被调用  次数 " + (i + 1) + " , di = " + di);

                        String path;
                        // Six outlet names map to their own asset, for example "c4_b3" reads
                        // operating_outlet_detail_c4_b3_zzjg.json. These are the same names that
                        // loadDetailsLocal accepts.
                        if ("c4_b2".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b2_zzjg.json";
                        } else if ("c4_b3".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b3_zzjg.json";
                        } else if ("c4_b4".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b4_zzjg.json";
                        } else if ("c4_b5".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b5_zzjg.json";
                        } else if ("c4_b6".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b6_zzjg.json";
                        } else if ("c4_b20".equals(deviceName)) {
                            path = "operating_outlet_detail_c4_b20_zzjg.json";
                        } else {
                            // This return leaves only the current tick, and the interval keeps
                            // ticking and tries again in 5 seconds.
                            return;
                        }

                        // Each tick starts its own short chain, so the file read and the JSON
                        // parsing run on an io thread, and only the parsed list reaches the main
                        // thread.
                        Observable.just(path)
                                .map(new Function<String, List<OperatingStatusDetails>>() {
                                    @Override
                                    public List<OperatingStatusDetails> apply(String s) throws Exception {
                                        String json = AssetReader.getInstance().readAsset(context, s);
                                        // A TypeToken is needed because the list's element type is
                                        // erased at runtime; with a plain List.class, Gson would
                                        // produce maps instead of OperatingStatusDetails objects.
                                        return new Gson().fromJson(json, new TypeToken<List<OperatingStatusDetails>>() {
                                        }.getType());
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<List<OperatingStatusDetails>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        detailDisposable = d;
                                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                                    }

                                    @Override
                                    public void onNext(List<OperatingStatusDetails> detailsList) {
                                        if (getView() == null) return;
                                        getView().onSuccess(detailsList);
                                    }

                                    // A missing or malformed asset ends only this inner chain,
                                    // without telling the view; the outer interval is a separate
                                    // chain and carries on.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void switchDeviceLocal(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, String switchKey) {
        // Nothing is stored and no callback fires unless a view is attached and switchKey is
        // non-empty. The stored value is the inverse of state: state 1 stores 0, and any other
        // state, such as 0 or 2, stores 1.
        if (getView() == null || TextUtils.isEmpty(switchKey)) return;

        // 保存切换后的开关状态
        PreferenceUtil.getInstance().putInt(switchKey, state == 1 ? 0 : 1, true);
        // There is no server reply, so null stands in for the reply data, and state is echoed as
        // in switchDevice.
        getView().onSwitchSuccess(null, state);
    }

    /**
     * For any recognised outlet this loads that outlet's asset, as startPollingLocal does. Any other
     * deviceName does nothing at all.
     */
    @Override
    public void loadDetailsLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        // The file name is built by concatenation, so "c4_b20" gives
        // operating_outlet_detail_c4_b20_zzjg.json, which is the same file startPollingLocal
        // chooses from its table.
        if ("c4_b2".equals(deviceName) || "c4_b3".equals(deviceName) || "c4_b4".equals(deviceName)
                || "c4_b5".equals(deviceName) || "c4_b6".equals(deviceName) || "c4_b20".equals(deviceName)) {
            Logger.log("acme OperatingStatusPresenter", "loadPowerLineOnceFalse ");
            Observable.just("operating_outlet_detail_" + deviceName + "_zzjg.json")
                    .map(new Function<String, List<OperatingStatusDetails>>() {
                        @Override
                        public List<OperatingStatusDetails> apply(String s) throws Exception {
                            String json = AssetReader.getInstance().readAsset(context, s);
                            return new Gson().fromJson(json, new TypeToken<List<OperatingStatusDetails>>() {
                            }.getType());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<OperatingStatusDetails>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            detailDisposable = d;
                            Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                        }

                        @Override
                        public void onNext(List<OperatingStatusDetails> detailsList) {
                            if (getView() == null) return;
                            // The result goes to showResult, matching the network loadDetails,
                            // while the asset poll uses onSuccess.
                            getView().showResult(detailsList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getView() == null) return;
                            // Unlike the asset poll, a failed read or parse here reaches the view.
                            getView().showLoadError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Sends the password to the server. The password and state are echoed to the view on success,
     * and failures are reported per state.
     */
    @Override
    public void checkPassword(String password, int state) {
        // The result flags are fixed at false and false here, unlike the caller-supplied
        // showLoading and cacheNet in the other requests.
        repository.checkOperatePassword(context, password, false, false, this.getView().bindToLifecycle(), new ResultCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (getView() == null) return;
                getView().onPasswordChecked(password, state);
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().onPasswordFailure(code, message, state);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().onPasswordError(message, state);
            }
        });
    }

    /**
     * Compares password with the encoded local control password (setting pmpspread.controlPassword,
     * CHANGE_ME by default). A mismatch reports code -1 without a null check on the view.
     */
    @Override
    public void checkPasswordLocal(String password, int state) {
        // The system property is read on each call, and only its encoded form is compared, so the
        // caller must pass a password already encoded by PasswordUtil.encrypt. A plain-text
        // password never matches unless its encoded form happens to equal it.
        if (PasswordUtil.encrypt(System.getProperty("pmpspread.controlPassword", "CHANGE_ME")).equals(password)) {
            if (getView() == null) return;
            getView().onPasswordChecked(password, state);
        } else {
            // The -1 code and the "密码错误" (wrong password) message are produced locally and do not
            // come from the server.
            getView().onPasswordFailure("-1", "密码错误", state);
        }
    }

    /**
     * Disposes the request, the latest asset read and the asset poll. The network poll started by
     * startPolling needs stopPolling() or the view lifecycle to stop it.
     */
    @Override
    public void release() {

        // Each disposal is guarded by null and isDisposed checks, so release() can be called more
        // than once or before any work has started.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        // Disposing the outer interval stops future ticks, but an inner read already running is
        // covered only if it is the one held in detailDisposable.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }

    }
}
