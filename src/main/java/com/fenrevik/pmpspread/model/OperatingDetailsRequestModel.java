/*
 * Wraps four calls on apiService, each carrying the token: getCoilinDetail, getCoilOutDetail,
 * setDiConfirmed and checkOperatePassword. Each method hands its Observable to ApiModel.request
 * together with the caller's showLoading and cacheNet flags, transformer and callback.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class OperatingDetailsRequestModel<T> extends ApiModel {

    public void fetchCoilinDetail(Context context, String deviceName, String tgId, int panelId,int deviceId,
                            boolean showLoading, boolean cacheNet,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){
        // The arguments go in as tgId then deviceName, while fetchCoilOutDetail passes deviceName
        // then tgId. Each order has to match its own apiService method's parameter list.
        Observable observe = apiService.getCoilinDetail(
                getToken(), tgId, deviceName,panelId,deviceId);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
    public void fetchCoilOutDetail(Context context,  String deviceName, String tgId, int panelId,int deviceId,
                                 boolean showLoading, boolean cacheNet,
                                 ObservableTransformer<T, T> trans,
                                 ResultCallback callback){
        Observable observe = apiService.getCoilOutDetail(getToken(), deviceName, tgId,panelId,deviceId );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    /**
     * val is passed last to setDiConfirmed, after factoryId and the password, as the value to set.
     */
    public void setDi(Context context, String deviceName, String tgId, int factoryId, String password,int val,
                                    boolean showLoading, boolean cacheNet,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback){
        Observable observe = apiService.setDiConfirmed(getToken(), deviceName, tgId,factoryId, password,val );
        request(context, observe, callback, trans, showLoading, cacheNet);
    }

    public void checkOperatePassword(Context context, String password,
                           boolean showLoading, boolean cacheNet,
                           ObservableTransformer<T, T> trans,
                           ResultCallback callback){
        // Only the token and the password are sent; the outcome arrives through the callback.
        Observable observe = apiService.checkOperatePassword(getToken(), password);
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
