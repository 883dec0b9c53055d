package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ReportRequestModel<T> extends ApiModel {

    public void fetchByRange(Context context, int page, int pageSize, String time, int type, int id,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback) {
        Observable observe = apiService.getSingleDayList(getToken(), page, pageSize, time, type, id);
        request(context, observe, callback, trans, false, false);
    }
    public void fetchByRangeAndType(Context context, int page, int pageSize, String time, String type_code, int type, int id,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback) {
        Observable observe = apiService.getSectionList(getToken(), page, pageSize, time, type_code,type, id);
        request(context, observe, callback, trans, false, false);
    }

    public void fetchAll(Context context, boolean showLoading, boolean cacheNet,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        Observable observe = apiService.getFactoryList(getToken());
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
