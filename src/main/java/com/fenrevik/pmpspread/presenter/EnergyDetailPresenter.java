/*
 * Loads energy-detail data for the view, either through ListRequestModel requests or from bundled
 * JSON assets, each in a single-day and a date-range variant. Network loads show a loading
 * indicator and pass the view's lifecycle binding plus a callback. On each outcome they forward
 * data, a coded failure or a message to the view, then hide the indicator. Local loads pick an
 * asset path, read and parse it with Gson on the io scheduler, and deliver the bean on the Android
 * main thread, hiding the indicator on completion. Every callback returns early when getView() is
 * null.
 */
package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.EnergyDetailContract;
import com.fenrevik.pmpspread.model.ListRequestModel;
import com.fenrevik.pmpspread.entity.CoilinListBean;
import com.fenrevik.pmpspread.entity.IntervalEnergyDetailBean;
import com.fenrevik.pmpspread.entity.SingleEnergyDetailBean;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.util.AssetReader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * 能耗详情
 * loadDetail 与 loadCoilinList 通过接口请求数据，Local 系列从本地 json 文件加载数据
 */
public class EnergyDetailPresenter extends EnergyDetailContract.Presenter {

    /**
     * Performs the remote detail and list requests; created once, in the constructor.
     */
    private ListRequestModel mListRequestModel;
    /**
     * Context captured at construction; the two loadDetail requests and every asset read use it
     * rather than the method's own context argument.
     */
    private Context context;
    /**
     * Receives the subscription of the latest local load; each new local load overwrites it.
     */
    private Disposable disposable;

    public EnergyDetailPresenter(Context context) {
        this.context = context;
        mListRequestModel  = new ListRequestModel();
    }

    /**
     * Requests one day's detail for a factory, category and branch. The loading text comes from
     * the context argument. getView() is dereferenced for bindToLifecycle when the call starts, so
     * a view must be attached at that moment.
     */
    @Override
    public void loadDetail(Context context, int factoryId, int categoryId, int branchId, final String date) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        mListRequestModel.fetchSingleDayDetail(this.context, factoryId, categoryId, branchId, date,
                getView().bindToLifecycle(),
                new ResultCallback<Result<SingleEnergyDetailBean>>() {
                    // The unwrapped data reaches the view before the indicator is hidden.
                    @Override
                    public void onSuccess(Result<SingleEnergyDetailBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(result.getData());
                        getView().hideLoading();


                    }

                    // A failure carries a code and a message; both go to onErrorCode so the view
                    // can react to the specific code.
                    @Override
                    public void onFailure(String error, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onErrorCode(error, msg);
                        getView().hideLoading();
                    }

                    // This outcome carries only a message, which is shown as it is.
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
     * Same flow as the single-day loadDetail, but over startDate to endDate through
     * fetchSectionDetail, and it delivers an IntervalEnergyDetailBean to the view's onSuccess.
     */
    @Override
    public void loadDetail(Context context, int factoryId, int categoryId, int branchId, final String startDate, String endDate) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        mListRequestModel.fetchSectionDetail(this.context, factoryId, categoryId, branchId, startDate, endDate,
                getView().bindToLifecycle(),
                new ResultCallback<Result<IntervalEnergyDetailBean>>() {
                    @Override
                    public void onSuccess(Result<IntervalEnergyDetailBean> result) {
                        if (getView() == null) {
                            return;
                        }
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
     * Requests page pageNum of size pageSize from fetchSingleDayCoilinSort for one date. It passes
     * its own context argument to the request. Data goes to showResult, coded failures to
     * showMessage(code, msg) and plain errors to onCoilinListNetworkError, so list outcomes stay
     * apart from detail outcomes.
     */
    @Override
    public void loadCoilinList(Context context, int factoryId, int branchId, String date, int pageNum,
                               int pageSize) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        mListRequestModel.fetchSingleDayCoilinSort(context, factoryId, branchId, date, pageNum, pageSize,
                getView().bindToLifecycle(),
                new ResultCallback<Result<CoilinListBean>>() {
                    @Override
                    public void onSuccess(Result<CoilinListBean> result) {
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

                        getView().showMessage(error, msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onCoilinListNetworkError(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Range variant of loadCoilinList through fetchSectionCoilinSort, with the same paging
     * arguments and the same routing to the view.
     */
    @Override
    public void loadCoilinList(Context context, int factoryId, int branchId, String startDate, String endDate, int pageNum,
                               int pageSize) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        mListRequestModel.fetchSectionCoilinSort(context, factoryId, branchId, startDate, endDate, pageNum, pageSize,
                getView().bindToLifecycle(),
                new ResultCallback<Result<CoilinListBean>>() {
                    @Override
                    public void onSuccess(Result<CoilinListBean> result) {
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

                        getView().showMessage(error, msg);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        if (getView() == null) {
                            return;
                        }

                        getView().onCoilinListNetworkError(msg);
                        getView().hideLoading();
                    }
                });
    }

    /**
     * Serves the single-day detail from an asset instead of the network; of the arguments, only
     * branchId affects which file is read.
     */
    @Override
    public void loadDetailLocal(Context context, int factoryId, int categoryId, int branchId, String date) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        // Default asset for any branch without its own file. For example, branchId 41 switches to
        // the branch41 file below, while branchId 40 or 0 keeps this one.
        String filePath = "singleDayEnergyDetail_zzjg.json";

        if (branchId == 39) {
            filePath = "singleDayEnergyDetail_branch39.json";
        } else if (branchId == 41) {
            filePath = "singleDayEnergyDetail_branch41.json";
        } else if (branchId == 43) {
            filePath = "singleDayEnergyDetail_branch43.json";
        }

        // just emits the one path and then completes, so onNext runs at most once and is followed
        // by onComplete.
        Observable<String> observable = Observable.just(filePath);
        // The map step runs on the io scheduler set by subscribeOn, which keeps the asset read and
        // the Gson parse off the main thread.
        observable.map(new Function<String, SingleEnergyDetailBean>() {

            @Override
            public SingleEnergyDetailBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public SingleEnergyDetailBean load(String filePath) throws IOException {
                // Reads the asset text through the shared AssetReader, using the presenter's own
                // context.
                String content = AssetReader.getInstance().readAsset(EnergyDetailPresenter.this.context, filePath);

                // Gson maps the JSON fields onto SingleEnergyDetailBean. A read or parse exception
                // thrown here leaves map and arrives at onError.
                return new Gson().fromJson(content, SingleEnergyDetailBean.class);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Keeps the subscription in the field shared by all local loads of this
                    // presenter.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    // The Observer is raw, so the parsed value arrives as an Object and is cast
                    // back to the type the map step returned.
                    @Override
                    public void onNext(Object o) {
                        handleResult((SingleEnergyDetailBean) o);
                    }

                    // Read and parse failures end here. onComplete does not follow an error, so
                    // hideLoading is not called on this path.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs on the main thread after onNext, so the view has its data before the
                    // indicator is hidden.
                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    // Helper on the observer, called from onNext; it drops the result when no view
                    // is attached.
                    public void handleResult(SingleEnergyDetailBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(o);
                    }

                });
    }

    /**
     * Asset variant of loadCoilinList. The same file is read whatever the factory, branch, date or
     * paging, so every page shows the same list.
     */
    @Override
    public void loadCoilinListLocal(Context context, int factoryId, int branchId, String date, int pageNum,
                                         int pageSize) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        String filePath = "singleEnergyDetailCoilinList_zzjg.json";

        // Same single-item pipeline as loadDetailLocal: read and parse on io, then deliver on the
        // main thread.
        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, CoilinListBean>() {
            @Override
            public CoilinListBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public CoilinListBean load(String filePath) throws IOException {
                String content = AssetReader.getInstance().readAsset(EnergyDetailPresenter.this.context, filePath);

                // Parses into the same CoilinListBean type that the network list delivers, so
                // showResult receives one shape either way.
                return new Gson().fromJson(content,
                        CoilinListBean.class);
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
                        handleResult((CoilinListBean) o);
                    }

                    // A failure stops here, without reaching the view or hideLoading.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    // Routes to showResult, matching the network loadCoilinList.
                    public void handleResult(CoilinListBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showResult(o);
                    }

                });
    }

    /**
     * Range counterpart of loadDetailLocal, using the same branch rule: 39, 41 and 43 get their
     * own interval file and every other branchId gets the default. startDate and endDate do not
     * affect the choice.
     */
    @Override
    public void loadDetailLocal(Context context, int factoryId, int categoryId, int branchId, String startDate, String endDate) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        // For example, branchId 43 selects intervalEnergyDetail_branch43.json, while branchId 12
        // keeps this default.
        String filePath = "intervalEnergyDetail_zzjg.json";

        if (branchId == 39) {
            filePath = "intervalEnergyDetail_branch39.json";
        } else if (branchId == 41) {
            filePath = "intervalEnergyDetail_branch41.json";
        } else if (branchId == 43) {
            filePath = "intervalEnergyDetail_branch43.json";
        }

        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, IntervalEnergyDetailBean>() {

            @Override
            public IntervalEnergyDetailBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public IntervalEnergyDetailBean load(String filePath) throws IOException {
                String content = AssetReader.getInstance().readAsset(EnergyDetailPresenter.this.context, filePath);

                // Parses into IntervalEnergyDetailBean, the same type fetchSectionDetail delivers,
                // so the view's onSuccess sees one shape either way.
                return new Gson().fromJson(content, IntervalEnergyDetailBean.class);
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
                        handleResult((IntervalEnergyDetailBean) o);
                    }

                    // A read or parse failure ends here, and hideLoading is skipped.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    public void handleResult(IntervalEnergyDetailBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onSuccess(o);
                    }

                });
    }

    /**
     * Range counterpart of loadCoilinListLocal; one fixed asset is read for all arguments.
     */
    @Override
    public void loadCoilinListLocal(Context context, int factoryId, int branchId, String startDate, String endDate, int pageNum,
                                         int pageSize) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }

        String filePath = "intervalEnergyDetailCoilinList_zzjg.json";

        Observable<String> observable = Observable.just(filePath);
        observable.map(new Function<String, CoilinListBean>() {
            @Override
            public CoilinListBean apply(String filePath) throws Exception {
                return load(filePath);
            }

            public CoilinListBean load(String filePath) throws IOException {
                String content = AssetReader.getInstance().readAsset(EnergyDetailPresenter.this.context, filePath);

                return new Gson().fromJson(content,
                        CoilinListBean.class);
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
                        handleResult((CoilinListBean) o);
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

                    // Drops the list when no view is attached.
                    public void handleResult(CoilinListBean o) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showResult(o);
                    }

                });
    }

}
