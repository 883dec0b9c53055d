/*
 * Each method builds one call on apiService with getToken() as the first argument, and hands the
 * resulting Observable to ApiModel.request with the callback and the view's transformer. All three
 * calls pass false, false as request's last two arguments. The other models here fill those two
 * positions with the showLoading and cacheNet flags, so neither is turned on.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class MeRequestModel<T> extends ApiModel {
    public void checkAppUpdate(Context context, int version,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback){
        Observable observe = apiService.checkAppUpdate(getToken(), version);
        request(context, observe, callback, trans, false, false);
    }

    public void checkPricePassword(Context context, String code,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        Observable observe = apiService.checkPricePassword(getToken(), code);
        request(context, observe, callback, trans, false, false);
    }
    public void updateElecPrice(Context context, double value,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        Observable observe = apiService.updateElecPrice(getToken(), value);
        request(context, observe, callback, trans, false, false);
    }
}
