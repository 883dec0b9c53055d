/*
 * Token-carrying requests for factory data: the factory list, paged line lists for a factory and
 * rid, an operate-password check, and setDi. setDi sends a device name, tgId, factory, operate
 * password and value. Each method gets the token from getToken, builds the Observable from
 * apiService and forwards it to the inherited request helper with the caller's callback,
 * transformer and flags. None of them returns anything.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class QueryRequestModel<T> extends ApiModel {

    public void fetchLines(Context context, int factoryId, int rid, int pageNum, int pageSize,
                             boolean showLoading, boolean cacheNet,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){

        Observable observe = apiService.getCoilinList(getToken(), factoryId, rid, pageNum, pageSize);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void setDi(Context context,  String deviceName, String tgId, int factoryId, String opassword, int val,
                                 boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        // The operate password travels with the command itself, so a setDi call does not depend on
        // an earlier checkOperatePassword call in this class.
        Observable observe = apiService.setDi(getToken(), deviceName, tgId,factoryId, opassword, val );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void checkOperatePassword(Context context,  String opassword,
                            boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        Observable observe = apiService.checkOperatePassword(getToken(), opassword);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void fetchFactories(Context context, boolean showLoading, boolean cacheNet,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){
        Observable observe = apiService.getFactoryList(getToken());
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
