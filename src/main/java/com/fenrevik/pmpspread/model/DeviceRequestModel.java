package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class DeviceRequestModel<T> extends ApiModel {

    public void submitByIds(Context context, String deviceIds, String currentPage, String pageSize,
                                      ObservableTransformer<T, T> trans,
                                      ResultCallback callback){
        Observable observe =apiService.getRealTimeElec(getToken(), deviceIds, currentPage, pageSize);
        request(context, observe, callback, trans, false, false);
    }

    public void fetchByRangeWithType(Context context, int current_page, int pageSize, String area, int type, int concentrator_id,
                                     ObservableTransformer<T, T> trans,
                                     ResultCallback callback){
        Observable observe = apiService.getSingleDayCoilinSort(getToken(), current_page, pageSize, area, type, concentrator_id);
        request(context, observe, callback, trans, false, false);
    }
}
