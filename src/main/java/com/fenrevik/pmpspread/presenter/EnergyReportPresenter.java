/*
 * Loads energy report pages and the factory list for the report view, either from
 * ReportRequestModel or from bundled JSON assets. Remote calls bind to the view's lifecycle and
 * send report data to onSuccess and factory lists to showResult. Coded failures and plain messages
 * go to their own view methods. None of the remote calls show or hide a loading indicator; the
 * local variants only hide it, after the parsed object has been delivered. Each local variant
 * reads one fixed asset, parses it with Gson on the io scheduler and delivers it on the Android
 * main thread.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.EnergyReportContract;
import com.fenrevik.pmpspread.model.ReportRequestModel;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.IntervalEnergyReportBean;
import com.fenrevik.pmpspread.entity.SingleEnergyReportBean;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

/**
 * 能耗报表，Local 系列从本地 json 文件加载数据
 */
public class EnergyReportPresenter extends EnergyReportContract.Presenter {

    /**
     * Performs the report and factory-list requests; created in the constructor.
     */
    private ReportRequestModel repository;
    /**
     * Context captured at construction; every request and asset read in this class uses it.
     */
    private Context context;
    /**
     * Receives the subscription of the latest local load; each local load overwrites it.
     */
    private Disposable disposable;

    public EnergyReportPresenter(Context context) {
        this.context = context;
        repository = new ReportRequestModel();
    }

    /**
     * Requests one page (pageNum, pageSize) of the single-day report for a factory and category.
     * getView() is dereferenced for bindToLifecycle at call time, so a view must be attached when
     * this is called.
     */
    @Override
    public void loadReport(Context context, int factoryId, int categoryId, String date, int pageNum, int pageSize) {
        repository.fetchSingleDayList(this.context, factoryId, categoryId, date, pageNum, pageSize,
                getView().bindToLifecycle(),
                new ResultCallback<Result<SingleEnergyReportBean>>() {
                    @Override
                    public void onSuccess(Result<SingleEnergyReportBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        // Delivers the unwrapped bean; no loading indicator is touched on any
                        // outcome here.
                        getView().onSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        // Coded failures go to onErrorCode and plain messages go to showMessage
                        // below.
                        getView().onErrorCode(error, msg);
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(msg);
                    }
                });
    }

    /**
     * Range report page over startDate to endDate through fetchSectionList, with the same routing
     * as the single-day loadReport.
     */
    @Override
    public void loadReport(Context context, int factoryId, int categoryId, String startDate, String endDate, int pageNum, int pageSize) {
        repository.fetchSectionList(this.context, factoryId, categoryId, startDate, endDate,
                pageNum, pageSize,
                getView().bindToLifecycle(),
                new ResultCallback<Result<IntervalEnergyReportBean>>() {
                    @Override
                    public void onSuccess(Result<IntervalEnergyReportBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onErrorCode(error, msg);
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(msg);
                    }

                });
    }

    /**
     * Fetches the factory list. showLoading and cacheNet are passed straight to fetchFactoryList,
     * which decides what they do.
     */
    @Override
    public void loadFactoryList(boolean showLoading, boolean cacheNet) {
        repository.fetchFactoryList(context, showLoading, cacheNet,
                getView().bindToLifecycle(),
                new ResultCallback<Result<List<ElectricFactory>>>() {
                    @Override
                    public void onSuccess(Result<List<ElectricFactory>> result) {
                        if (getView() == null) {
                            return;
                        }
                        // The list goes to showResult rather than onSuccess, which keeps it apart
                        // from report data.
                        getView().showResult(result.getData());
                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(error, msg);
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }

                        // Plain errors for the factory list go to onFactoryListNetworkError rather
                        // than to showMessage.
                        getView().onFactoryListNetworkError(msg);
                    }

                });

    }

    /**
     * Reads the single-day report from one fixed asset; the filter and paging arguments do not
     * change the file.
     */
    @Override
    public void loadReportLocal(Context context, int factoryId, int categoryId, String date, int pageNum, int pageSize) {
        final String filePath = "singleDayEnergyReport.json";

        // just emits the path once and completes, so the pipeline yields either one bean or one
        // error.
        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, SingleEnergyReportBean>() {

            @Override
            public SingleEnergyReportBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public SingleEnergyReportBean load(String filePath) throws IOException {
                // Reads the asset text with the presenter's context, on the io thread chosen by
                // subscribeOn.
                String content = AssetReader.getInstance().readAsset(EnergyReportPresenter.this.context, filePath);

                return new Gson().fromJson(content,
                        SingleEnergyReportBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Stores the subscription in the field shared by all local loads.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    // Raw Observer: the item arrives as an Object and is cast back to the bean
                    // type that map produced.
                    @Override
                    public void onNext(Object o) {
                        handleResult((SingleEnergyReportBean) o);
                    }

                    // A read or parse error ends here. onComplete then does not run, so
                    // hideLoading is skipped as well.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs on the main thread after onNext, so the view already holds the bean.
                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    public void handleResult(SingleEnergyReportBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(o);
                    }
                });
    }

    /**
     * Range counterpart of loadReportLocal; its asset does not depend on the dates or the paging.
     */
    @Override
    public void loadReportLocal(Context context, int factoryId, int categoryId, String startDate, String endDate, int pageNum,
                                     int pageSize) {
        final String filePath = "intervalEnergyReport.json";

        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, IntervalEnergyReportBean>() {

            @Override
            public IntervalEnergyReportBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public IntervalEnergyReportBean load(String filePath) throws IOException {
                String content = AssetReader.getInstance().readAsset(EnergyReportPresenter.this.context, filePath);

                // Parses into IntervalEnergyReportBean, the same type fetchSectionList delivers.
                return new Gson().fromJson(content,
                        IntervalEnergyReportBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((IntervalEnergyReportBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    public void handleResult(IntervalEnergyReportBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(o);
                    }
                });
    }

    /**
     * Asset counterpart of loadFactoryList, which parses a JSON array of factories.
     */
    @Override
    public void loadFactoryListLocal(boolean showLoading, boolean cacheNet) {

        final String filePath = "get_project_factorys_zzjg.json";

        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, List<ElectricFactory>>() {
            @Override
            public List<ElectricFactory> apply(String filePath) throws Exception {
                return load(filePath);
            }

            public List<ElectricFactory> load(String filePath) throws IOException {
                // Uses the context field directly; the anonymous class reaches it through the
                // enclosing instance.
                String content = AssetReader.getInstance().readAsset(context, filePath);

                // A TypeToken keeps the List<ElectricFactory> element type that erasure would
                // lose, so Gson builds ElectricFactory objects rather than generic maps.
                return new Gson().fromJson(content,
                        new TypeToken<List<ElectricFactory>>() {
                        }.getType());
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // An unchecked cast: element types are not checked at runtime, but map
                        // only produces lists parsed through the TypeToken above.
                        handleResult((List<ElectricFactory>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    // Delivers to showResult, as the remote factory list does.
                    public void handleResult(List<ElectricFactory> factories) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showResult(factories);
                    }

                });
    }
}
