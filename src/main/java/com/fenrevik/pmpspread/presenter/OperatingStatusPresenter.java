/*
 * Drives an operating-status screen in two modes: network calls through QueryRequestModel, and
 * local variants that read bundled JSON assets with Gson or check a locally held operation
 * password. startPolling and startPollingLocal tick every five seconds from the moment of
 * subscription, fetch or re-parse line status on each tick, and deliver it to the view on the main
 * thread. The looping flag and the three Disposable fields are the shared state, and each stop
 * method disposes only the timer started by its matching start method. One-shot calls such as
 * loadLines, loadFactories, switchLine and checkPassword, and their Local forms, report outcomes
 * to separate view callbacks. The network callbacks skip delivery once the view is gone.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.OperatingStatusContract;
import com.fenrevik.pmpspread.model.QueryRequestModel;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.OperatingOuter;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;
import com.fenrevik.pmpspread.util.ErrorUtil;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OperatingStatusPresenter extends OperatingStatusContract.Presenter {

    /**
     * Set true by either start method and set false by either stop method or by an error in the
     * network timer stream. isPolling reports it, and both modes share this one flag.
     */
    private boolean looping = false;

    /**
     * Rebuilt inside the network polling tick if it is null. onAuthError clears the token it
     * holds.
     */
    private QueryRequestModel model = new QueryRequestModel<Result<OperatingOuter>>();

    private Context context;
    /**
     * statusDisposable belongs to startPolling and localDisposable to startPollingLocal.
     * factoryDisposable is overwritten by every local asset load and by each local polling tick,
     * so it only refers to the latest one.
     */
    private Disposable statusDisposable, factoryDisposable, localDisposable;

    public OperatingStatusPresenter(Context context) {

        this.context = context;
    }

    @Override
    public boolean isPolling() {
        return looping;
    }


    // Polls the latest status from the server every 5 seconds
    @Override
    public void startPolling(final int factoryId, final int rid, final int page, final int pageSize,
                            final boolean needCache, final boolean forceRefresh) {

        looping = true;
        // interval(0, 5, SECONDS) emits 0 at once, then 1 after 5 s, 2 after 10 s and so on. The
        // view-supplied transformer lets the timer end with the view. observeOn moves every tick
        // to the main thread, where the view is touched.
        Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())

                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept for stopPolling. A second startPolling without a stop replaces this
                        // reference, so call stopPolling before starting again.
                        statusDisposable = d;
                        Logger.log("ove OperatingStatusPresenter", "loopLatestStatus Observable onSubscribe 被调用  " + 1);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    // Each tick starts its own request with the same arguments, and a request
                    // still pending when the next tick fires is not cancelled. Responses can
                    // therefore overlap, and the view shows whichever arrives last.
                    public void onTick(Long times) {

                        Logger.log("ove OperatingStatusPresenter", "loopLatestStatus Observable onNext 被调用  次数 " + times);

                        // Rebuilds the model if the field is null, so the tick can still issue its
                        // request.
                        if (model == null)
                            model = new QueryRequestModel<Result<OperatingOuter>>();

                        model.fetchLines(context,
                                factoryId, rid, page, pageSize, needCache, forceRefresh,
                                getView().bindToLifecycle(),
                                new ResultCallback<Result<OperatingOuter>>() {
                                    @Override
                                    public void onSuccess(Result<OperatingOuter> result) {
                                        // A reply can arrive after the view has detached, so each
                                        // callback checks the view first and drops the result if
                                        // it is gone.
                                        if (getView() == null)
                                            return;
                                        getView().onSuccess(result.getData());
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                        if (getView() == null)
                                            return;
                                        getView().onErrorCode(code, message);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        if (getView() == null)
                                            return;
                                        getView().showMessage(message);
                                    }
                                });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure of the timer stream itself ends up here, because request
                        // failures go to the ResultCallback above. Clearing looping lets isPolling
                        // report that polling has stopped.
                        looping = false;
                        ErrorUtil.handle(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void switchLine(final int di, final String tgId,
                            String deviceName, final boolean needCache, final boolean forceRefresh, final int factoryId, final String password, final int position) {

        if (getView() != null)
            getView().showLoading("");
        // Sends the device name, tgId, factory, password and target di to the model. The view
        // hears the outcome with di attached in every case, and with the row position only on
        // success.
        model.setDi(context, deviceName, tgId, factoryId, password, di, needCache, forceRefresh, getView().bindToLifecycle(), new ResultCallback<Result>() {

            @Override
            public void onSuccess(Result result) {
                if (getView() == null) return;
                getView().onSwitchSuccess(position, di);
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) return;
                getView().onSwitchFailure(code, message, di);
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().onSwitchError(message, di);
            }
        });
    }

    @Override
    public void stopPolling() {
        Logger.log("ove OperatingStatusPresenter", "releaseRxjava 被调用");
        // Clears the shared flag before disposing. Because of unsubscribeOn, the disposal itself
        // runs on the io scheduler. Only the network timer is stopped here; the local one needs
        // stopPollingLocal.
        looping = false;
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            Logger.log("ove OperatingStatusPresenter", "releaseRxjava 被调用 真的");
            statusDisposable.dispose();
        }
    }

    @Override
    public void onAuthError() {
        // Clears the token held by the model, and does nothing while the model is null.
        if (model == null) return;
        model.clearToken();
    }


    // Polls every 5 seconds with status data read from a bundled asset
    @Override
    public void startPollingLocal(final int factoryId, final int rid, final int page, final int pageSize,
                              final boolean needCache, final boolean forceRefresh) {
        // Uses the same five-second timer as startPolling. Instead of calling the server, each
        // tick re-reads and parses the bundled asset, so every tick delivers the same parsed
        // content.
        looping = true;
        Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
// 设置订阅取消时执行
                .unsubscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept for stopPollingLocal. Disposing it ends the ticks but not an asset
                        // parse already under way, whose subscription is held in
                        // factoryDisposable.
                        localDisposable = d;
                        Logger.log("ove OperatingStatusPresenter", "loopLatestStatus Observable onSubscribe 被调用  " + 1);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    public void onTick(Long times) {

                        Logger.log("ove OperatingStatusPresenter", "loopLatestStatusFalse Observable onNext 被调用  次数 " + times);

                        // Each tick builds a new one-shot stream: just emits the file name, map
                        // reads and parses that file on the io thread, and the result is posted to
                        // the view on the main thread.
                        Observable
                                .just("operating_powerline_list_zzjg.json")
                                .map(new Function<String, OperatingOuter>() {
                                    @Override
                                    public OperatingOuter apply(String s) throws Exception {
                                        return parseOperating(s);
                                    }

                                    public OperatingOuter parseOperating(String name) throws Exception {
                                        String json = AssetReader.getInstance().readAsset(context, name);
                                        // If the asset is empty, fromJson returns null and RxJava
                                        // rejects a null from map with an error. If the JSON is
                                        // malformed, fromJson throws. Either way, onError below
                                        // receives the failure.
                                        return new Gson().fromJson(json, OperatingOuter.class);
                                    }
                                })

                                .subscribeOn(Schedulers.io())
// 设置订阅取消时执行
                                .unsubscribeOn(Schedulers.io())

                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<OperatingOuter>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Overwritten on every tick, so it only refers to the
                                        // newest asset parse.
                                        factoryDisposable = d;
                                        Logger.log("ove OperatingStatusPresenter", "loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                                    }

                                    @Override
                                    public void onNext(OperatingOuter operatingOuter) {
                                        showOperating(operatingOuter);
                                    }

                                    private void showOperating(final OperatingOuter operatingOuter) {
                                        if (getView() == null) return;

                                        // Local polling reports through onSuccess, the same
                                        // callback that network polling uses, so the view handles
                                        // both modes alike.
                                        getView().onSuccess(operatingOuter);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ErrorUtil.handle(e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error in the local timer is only handed to ErrorUtil, and looping
                        // keeps its value.
                        ErrorUtil.handle(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void switchLineLocal(final int di, final String tgId,
                              String deviceName, final boolean needCache, final boolean forceRefresh, final int factoryId, String password, final int position) {

        Logger.log("di", "list changeSwitchStateFalse target di = " + di);
        // Returns before touching preferences when the view is gone, so no state is saved for a
        // switch that no view will show.
        if (getView() == null) {
            return;
        }

        // Stores the opposite of the target: di 1 writes 0, and any other di, such as 0 or 2,
        // writes 1. Nothing goes to a server, and success is reported to the view at once.
        PreferenceUtil.getInstance().putInt("SWITCH_POWER_LINE_1_KEY",
                di == 1 ? 0 : 1,
                true);

        getView().onSwitchSuccess(position, di);


    }

    @Override
    public void stopPollingLocal() {
        looping = false;
        // looping is shared, so this clears it even if the network timer is the one that is
        // running.
        if (localDisposable != null && !localDisposable.isDisposed()) {
            localDisposable.dispose();
        }
    }

    @Override
    public void loadLinesLocal(final int factoryId, final int rid, final int page, final int pageSize,
                             final boolean needCache, final boolean forceRefresh) {

        // The asset name is fixed, so every factoryId and page gives the same list. The result
        // goes to showLines, the callback that loadLines also uses.
        Observable
                .just("operating_powerline_list_zzjg.json")
                .map(new Function<String, OperatingOuter>() {
                    @Override
                    public OperatingOuter apply(String s) throws Exception {
                        return parseOperating(s);
                    }

                    public OperatingOuter parseOperating(String name) throws Exception {
                        String json = AssetReader.getInstance().readAsset(context, name);
                        return new Gson().fromJson(json, OperatingOuter.class);
                    }
                })
                .subscribeOn(Schedulers.io())
// 设置订阅取消时执行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OperatingOuter>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shares factoryDisposable with the local polling tick and
                        // loadFactoriesLocal, and whichever subscribes last owns the field.
                        factoryDisposable = d;
                        Logger.log("ove OperatingStatusPresenter", "list loopLatestStatusFalse Observable.just onSubscribe 被调用 ");
                    }

                    @Override
                    public void onNext(OperatingOuter operatingOuter) {
                        showOperating(operatingOuter);
                    }

                    private void showOperating(final OperatingOuter operatingOuter) {
                        if (getView() == null) return;

                        getView().showLines(operatingOuter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtil.handle(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadLines(final int factoryId, final int rid, int page, int pageSize,
                              final boolean needCache, final boolean forceRefresh) {
        // Makes a single request rather than polling. Success, coded failure and transport error
        // each have their own show-lines callback on the view.
        model.fetchLines(context,
                factoryId, rid, page, pageSize, needCache, forceRefresh,
                getView().bindToLifecycle(), new ResultCallback<Result<OperatingOuter>>() {

                    @Override
                    public void onSuccess(Result<OperatingOuter> result) {
                        if (getView() == null) return;

                        getView().showLines(result.getData());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (getView() == null) return;

                        getView().showLinesFailure(code, message);
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() == null) return;

                        getView().showLinesError(message);
                    }
                });
    }

    @Override
    public void checkPassword(final String password, final int position) {
        // Asks the model to verify the operation password with both boolean flags false. On
        // success the password and row position are passed back, so the view knows which row the
        // check was for.
        model.checkOperatePassword(context,
                password,
                false, false,
                getView().bindToLifecycle(),
                new ResultCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (getView() == null) return;

                        getView().onPasswordChecked(password, position);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (getView() == null) return;

                        getView().onPasswordFailure(code, message);
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() == null) return;

                        getView().onPasswordError(message);
                    }
                });
    }

    // Checks the entered operation password against the locally encoded one
    @Override
    public void checkPasswordLocal(String password, int position) {
        if (getView() == null) {
            return;
        }
        // The expected value comes from the pmpspread.controlPassword system property, with a
        // built-in fallback, and goes through PasswordUtil.encrypt before the comparison. A match
        // therefore needs the caller to pass the value in that encoded form. A mismatch reports
        // code -1 through onPasswordFailure, the same callback the network check uses for
        // failures.
        if (PasswordUtil.encrypt(System.getProperty("pmpspread.controlPassword", "OPERATION_PASSWORD_PLACEHOLDER")).equals(password)) {

            getView().onPasswordChecked(password, position);
        } else {
            getView().onPasswordFailure("-1", "操作密码密码错误");
        }

    }

    @Override
    public void loadFactories(final boolean needCache, final boolean forceRefresh) {

        // Network counterpart of loadFactoriesLocal. The list inside result.getData() goes to
        // showFactories, and failures go to their own callbacks.
        model.fetchFactories(context,
                needCache,
                forceRefresh,
                getView().bindToLifecycle(), new ResultCallback<Result<List<ElectricFactory>>>() {

                    @Override
                    public void onSuccess(Result<List<ElectricFactory>> result) {
                        if (getView() == null) return;
                        getView().showFactories(result.getData());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (getView() == null) return;
                        getView().showFactoriesFailure(code, message);
                    }

                    @Override
                    public void onError(String message) {
                        if (getView() == null) return;
                        getView().showFactoriesError(message);
                    }
                });


    }

    @Override
    public void loadFactoriesLocal(final boolean forceRefresh, final boolean needCache) {


        // Neither boolean argument affects which asset is read. The file is read and parsed on the
        // io thread, and the list is shown on the main thread.
        Observable
                .just("get_project_factorys_zzjg.json")
                .map(new Function<String, List<ElectricFactory>>() {
                    @Override
                    public List<ElectricFactory> apply(String s) throws Exception {
                        return parseFactories(s);
                    }

                    public List<ElectricFactory> parseFactories(String name) throws IOException {
                        String json = AssetReader.getInstance().readAsset(context, name);
                        // The anonymous TypeToken subclass keeps the generic List<ElectricFactory>
                        // type that erasure would otherwise lose, so Gson builds ElectricFactory
                        // elements rather than generic maps.
                        return new Gson().fromJson(json, new TypeToken<List<ElectricFactory>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ElectricFactory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        factoryDisposable = d;
                    }

                    @Override
                    public void onNext(List<ElectricFactory> factories) {
                        showFactories(factories);
                    }

                    private void showFactories(final List<ElectricFactory> factories) {
                        if (getView() == null) return;

                        getView().showFactories(factories);
                    }

                    // Errors are not passed on here, so a failed read leaves the view with no
                    // factories and without a hideLoading call.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // just emits one item and then completes, so hideLoading runs only after
                        // that single list has been shown.
                        if (getView() == null) return;
                        getView().hideLoading();
                    }
                });
    }

}
