package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class IdRequestModel<T> extends ApiModel {
    public void fetchById(Context context, int concentrator_id,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback){
        Observable observe = apiService.checkAppUpdate(getToken(), concentrator_id);
        request(context, observe, callback, trans, false, false);
    }

    public void fetchByCode(Context context, String code,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        Observable observe = apiService.checkPricePassword(getToken(), code);
        request(context, observe, callback, trans, false, false);
    }
    public void fetchByValue(Context context, double value,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        Observable observe = apiService.updateElecPrice(getToken(), value);
        request(context, observe, callback, trans, false, false);
    }
}
