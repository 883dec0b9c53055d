package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RecordRequestModel<T> extends ApiModel {
    public void fetchByTwoKeys(Context context, String concentrator_name, String device_name,
                               boolean showLoading, boolean cacheNet,
                               ObservableTransformer<T, T> trans,
                               ResultCallback callback){

        Observable observe = apiService.getAlarmDetail(getToken(), concentrator_name, device_name);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchByIndex(Context context, int current_page, int pageSize, String concentrator_name,
                             boolean showLoading, boolean cacheNet,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){
        Observable observe = apiService.getAlarmList(getToken(), current_page, pageSize, concentrator_name);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchByNameKey(Context context, String type_code,
                         boolean showLoading, boolean cacheNet,
                         ObservableTransformer<T, T> trans,
                         ResultCallback callback){
        Observable observe = apiService.disposeAlarm(getToken(), type_code);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
