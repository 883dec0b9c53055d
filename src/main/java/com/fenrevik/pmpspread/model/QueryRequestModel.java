package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class QueryRequestModel<T> extends ApiModel {

    public void fetchByTimes(Context context, int startTime, int endTime, int intervalMinute, int flag,
                             boolean showLoading, boolean cacheNet,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){

        Observable observe = apiService.getCoilinList(getToken(), startTime, endTime, intervalMinute, flag);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchByCodeRange(Context context,  String areaCode, String concentratorCode, int current_page, String id, int id_level,
                                 boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        Observable observe = apiService.setDi(getToken(), areaCode, concentratorCode,current_page, id, id_level );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchByName(Context context,  String name,
                            boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        Observable observe = apiService.checkOperatePassword(getToken(), name);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchDefault(Context context, boolean showLoading, boolean cacheNet,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){
        Observable observe = apiService.getFactoryList(getToken());
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
