package com.fenrevik.pmpspread.presenter;

import android.content.Context;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.contract.RealTimeContract;
import com.fenrevik.pmpspread.model.RealTimeRequestModel;
import com.fenrevik.pmpspread.entity.CoilinListBean;
import com.fenrevik.pmpspread.entity.RealTimeBean;
import com.fenrevik.pmpspread.network.ResultCallback;

/**
 * Presenter for the real-time curve screen: it loads the curves of one branch or coilin and a page
 * of coilins, and each reply is reported to the view only while a view is still attached.
 */
public class RealTimePresenter extends RealTimeContract.Presenter {

    private Context context;

    private RealTimeRequestModel repository;

    public RealTimePresenter(Context context) {

        this.context = context;
        // The repository is created here, once per presenter, so every request this presenter
        // makes goes through the same model instance.
        repository = new RealTimeRequestModel<>();
    }

    @Override
    public void loadRealTimeCurve(int factoryId, int branchId, String date) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }
        // The factory id and the branch id are sent as decimal strings; for example, factory 12 with
        // branch 1 is sent as "12" and "1".
        repository.fetchRealTimeElec(context, String.valueOf(factoryId), String.valueOf(branchId),
                date, getView().bindToLifecycle(),
                new ResultCallback<Result<RealTimeBean>>() {
                    @Override
                    public void onSuccess(Result<RealTimeBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        // The result is delivered before the loading indicator is hidden. Every
                        // callback checks the view again because the view can detach while the
                        // request is in flight.
                        getView().onSuccess(result.getData());
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onErrorCode(code, msg);
                        getView().hideLoading();
                    }


                    @Override
                    public void onError(String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(message);
                        getView().hideLoading();
                    }
                });
    }


    @Override
    public void loadCoilinList(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize) {
        if (getView() != null) {
            getView().showLoading(context.getString(R.string.try_hard_loading));
        }
        repository.fetchSingleDayCoilinSort(context, factoryId, branchId, date, pageNum, pageSize,
                getView().bindToLifecycle(),
                new ResultCallback<Result<CoilinListBean>>() {
                    @Override
                    public void onSuccess(Result<CoilinListBean> result) {
                        if (getView() == null) {
                            return;
                        }
                        // List replies go to showResult, showMessage(code, msg) and
                        // onCoilinListNetworkError rather than the onSuccess, onErrorCode and
                        // showMessage used by the chart request, so the view can tell the two
                        // requests apart.
                        getView().showResult(result.getData());
                        getView().hideLoading();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage(code, msg);
                        getView().hideLoading();
                    }


                    @Override
                    public void onError(String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onCoilinListNetworkError(message);
                        getView().hideLoading();
                    }
                });
    }


}
