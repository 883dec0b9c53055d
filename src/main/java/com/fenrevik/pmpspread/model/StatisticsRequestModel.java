package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class StatisticsRequestModel<T> extends ApiModel {

    public void fetchPeriod(Context context, String startTime, String endTime, int statType,int timeType,
                            boolean showLoading, boolean cacheNet,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        Observable observe = apiService.getCoilinDetail(
                getToken(), endTime, startTime,statType,timeType);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
    public void fetchPeriodRange(Context context,  String startTime, String endTime, int statType,int timeType,
                                 boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        Observable observe = apiService.getCoilOutDetail(getToken(), startTime, endTime,statType,timeType );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchPeriodWithCode(Context context, String startTime, String endTime, int statType, String code,int timeType,
                                    boolean showLoading, boolean cacheNet,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback){
        Observable observe = apiService.setDiConfirmed(getToken(), startTime, endTime,statType, code,timeType );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchByKey(Context context, String  key,
                           boolean showLoading, boolean cacheNet,
                           ObservableTransformer<T, T> trans,
                           ResultCallback callback){
        Observable observe = apiService.checkOperatePassword(getToken(), key);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
