package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.OperatingPowerLineContract;
import com.fenrevik.pmpspread.model.OperatingDetailsRequestModel;
import com.fenrevik.pmpspread.entity.PowerLineBean;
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

import java.util.concurrent.TimeUnit;

/**
 * Presenter for the power-line screen.
 */
public class OperatingPowerLinePresenter extends OperatingPowerLineContract.Presenter {

    private OperatingDetailsRequestModel repository;
    private Disposable requestDisposable;
    private Disposable detailDisposable;
    private Context context;
    /**
     * 最新的定时器任务
     */
    private Disposable latestStatusDisposable;

    /**
     * Holds the subscription of the asset-reading poll started by startPollingLocal; release()
     * disposes it, while stopPolling() disposes only latestStatusDisposable.
     */
    private Disposable pollDisposable;
    /**
     * Set true when startPolling starts the network poll and false when stopPolling stops it.
     * startPollingLocal never touches it, so isPolling() reports only the network poll.
     */
    private boolean running;

    /**
     * 是否存在正在执行的定时任务
     */
    @Override
    public boolean isPolling() {
        return running;
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    public OperatingPowerLinePresenter(Context context) {
        this.repository = new OperatingDetailsRequestModel();
        this.context = context;
    }

    /**
     * One-off fetch of the line details for deviceName. The result goes to showResult, failures to
     * showMessage and errors to showLoadError. di is accepted but not passed on.
     */
    @Override
    public void loadDetails(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        // The repository is rebuilt lazily here and in the poll, so a null model never causes a
        // crash on these paths.
        if (repository == null) {
            repository = new OperatingDetailsRequestModel();
        }
        // getView() is dereferenced here before any null check, so this must be called while a
        // view is attached. The callbacks check for null because the view can detach before the
        // response arrives.
        repository.fetchCoilinDetail(context, deviceName, tgId, panelId, deviceId, showLoading, cacheNet, getView().bindToLifecycle(), new ResultCallback<Result<PowerLineBean>>() {
            public void onSuccess(Result<PowerLineBean> result) {
                if (getView() == null) return;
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
     * Starts a network poll: the first fetch fires at once (initial delay 0), then one fires every
     * 5 seconds until stopPolling() runs or the view lifecycle ends. Each call starts a new
     * interval and overwrites latestStatusDisposable, so an earlier poll can no longer be stopped
     * through that field.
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
                    @Override
                    public void onComplete() {

                    }


                    // The disposable is kept so that stopPolling() can stop this poll.
                    @Override
                    public void onSubscribe(Disposable d) {
                        latestStatusDisposable = d;
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatus Observable onSubscribe 被调用  1");
                    }

                    // Each tick issues a separate request, and a request is not cancelled when the
                    // next one starts. With a slow network, responses may overlap or arrive out of
                    // order.
                    @Override
                    public void onNext(Long i) {
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatus Observable onNext 被调用  次数 " + i);
                        if (repository == null) {
                            repository = new OperatingDetailsRequestModel();
                        }
                        // getView() is called on every tick without a null check. The lifecycle
                        // binding above normally ends the interval first.
                        repository.fetchCoilinDetail(context, deviceName, tgId, panelId, deviceId, showLoading, cacheNet, getView().bindToLifecycle(), new ResultCallback<Result<PowerLineBean>>() {
                            @Override
                            public void onSuccess(Result<PowerLineBean> result) {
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

                    // An error ends the interval without running stopPolling(), so running stays
                    // true.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Stops the network poll started by startPolling and clears the running flag. It does not stop
     * the asset poll started by startPollingLocal.
     */
    @Override
    public void stopPolling() {
        setRunning(false);
        if (latestStatusDisposable != null && !latestStatusDisposable.isDisposed()) {
            latestStatusDisposable.dispose();
        }
    }

    /**
     * Shows a loading indicator and then sends the switch command. position and state are echoed
     * back to the view so it can match the reply to its row.
     */
    @Override
    public void switchDevice(int state, String deviceName, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, int position) {
        if (getView() != null) {
            getView().showLoading("");
        }
        // repository is not null-checked here, unlike in the other fetch methods.
        repository.setDi(context, deviceName, tgId, factoryId, password, state, showLoading, cacheNet, this.getView().bindToLifecycle(), new ResultCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (getView() == null) return;
                getView().onSwitchSuccess(position, state);
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().onSwitchFailure(code, message, state, position);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().onSwitchError(message, state, position);
            }
        });
    }

    /**
     * Cancels any requests in flight on the model. It does nothing if the model was never created.
     */
    @Override
    public void onAuthError() {
        if (repository == null) return;
        repository.clearToken();
    }

    /**
     * Polls the bundled JSON asset every 5 seconds, starting at once, and shows it through
     * onSuccess. Each tick starts an inner read whose disposable overwrites
     * detailDisposable, so release() can dispose only the latest read.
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
                        pollDisposable = d;
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.interval onSubscribe 被调用 ");
                    }

                    @Override
                    public void onNext(Long i) {

                        // The asset name is fixed, so the same content is shown on every tick.
                        Observable.just("operating_powerline_detail_zzjg.json")
                                .map(new Function<String, PowerLineBean>() {
                                    @Override
                                    public PowerLineBean apply(String s) throws Exception {
                                        String json = AssetReader.getInstance().readAsset(context, s);
                                        return new Gson().fromJson(json, PowerLineBean.class);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<PowerLineBean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        detailDisposable = d;
                                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                                    }

                                    @Override
                                    public void onNext(PowerLineBean detailsList) {
                                        if (getView() == null) return;
                                        getView().onSuccess(detailsList);
                                    }

                                    // Read or parse errors are dropped and the outer interval
                                    // keeps ticking. A broken asset therefore fails silently on
                                    // every tick.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });


                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps an outlet name to its switch preference key, then stores the inverted action: 1 is
     * saved as 0, and any other value is saved as 1. An unknown name or a detached view returns
     * without saving or notifying.
     */
    @Override
    public void switchDeviceLocal(int action, String name, String tgId, int factoryId, String password, boolean showLoading, boolean cacheNet, int position) {
        if (getView() == null) return;
        String preference;
        if ("c4_b1".equals(name)) {
            preference = "SWITCH_POWER_LINE_1_KEY";
        } else if ("c4_b2".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_C4_B2_KEY";
        } else if ("c4_b3".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_3_KEY";
        } else if ("c4_b4".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_4_KEY";
        } else if ("c4_b5".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_5_KEY";
        } else if ("c4_b6".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_6_KEY";
        } else if ("c4_b20".equals(name)) {
            preference = "SWITCH_POWER_OUTLET_7_KEY";
        } else {
            return;
        }

        // 保存切换后的开关状态
        PreferenceUtil.getInstance().putInt(preference, action == 1 ? 0 : 1, true);
        // The view receives the original action, not the stored inverted value.
        getView().onSwitchSuccess(position, action);
    }

    /**
     * One-time read of the bundled asset, shown through showResult. Unlike the poll, a failure
     * here reaches the view through showLoadError.
     */
    @Override
    public void loadDetailsLocal(String deviceName, String tgId, int panelId, int deviceId, boolean showLoading, boolean cacheNet, int di) {
        Logger.log("acme OperatingStatusPresenter", "loadPowerLineOnceFalse ");
        Observable.just("operating_powerline_detail_zzjg.json")
                .map(new Function<String, PowerLineBean>() {
                    @Override
                    public PowerLineBean apply(String s) throws Exception {
                        String json = AssetReader.getInstance().readAsset(context, s);
                        return new Gson().fromJson(json, PowerLineBean.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PowerLineBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailDisposable = d;
                        Logger.log("acme OperatingStatusPresenter", "loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                    }

                    @Override
                    public void onNext(PowerLineBean detailsList) {
                        if (getView() == null) return;
                        getView().showResult(detailsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) return;
                        getView().showLoadError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the key to the server. On success the original arguments are echoed back to the view
     * so it can carry out the pending action.
     */
    @Override
    public void checkPassword(String password, int position, int state, String deviceName, String tgId) {
        repository.checkOperatePassword(context, password, false, false, this.getView().bindToLifecycle(), new ResultCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (getView() == null) return;
                getView().onPasswordChecked(password, position, state, deviceName, tgId);
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().onPasswordFailure(code, message, state, position);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().onPasswordError(message, state, position);
            }
        });
    }

    /**
     * Local password check against the encoded setting pmpspread.controlPassword (CHANGE_ME by
     * default). On a match the view gets the same callback as a successful server check; on a
     * mismatch it gets result code -1.
     */
    @Override
    public void checkPasswordLocal(String password, int position, int state, String deviceName, String tgId) {
        if (PasswordUtil.encrypt(System.getProperty("pmpspread.controlPassword", "CHANGE_ME")).equals(password)) {
            if (getView() == null) return;
            getView().onPasswordChecked(password, position, state, deviceName, tgId);
        } else {
            // This branch calls getView() without a null check.
            getView().onPasswordFailure("-1", "密码错误", state, position);
        }
    }

    /**
     * Disposes the request, the latest asset read and the asset poll. The network poll is stopped
     * only by stopPolling() or the view lifecycle.
     */
    @Override
    public void release() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }
}
