/*
 * Alarm record requests: a paged alarm list filtered by logTime, the detail of one alarm by id and
 * time, and a disposeAlarm call for one alarm id. Each call adds the token from getToken, builds
 * the Observable from apiService and passes it to the inherited request helper with the caller's
 * loading and cancel flags.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RecordRequestModel<T> extends ApiModel {
    public void getAlarmDetail(Context context, String id, String time,
                               boolean showLoading, boolean cancelable,
                               ObservableTransformer<T, T> trans,
                               ResultCallback callback){

        Observable observe = apiService.getAlarmDetail(getToken(), id, time);
        request(context, observe, callback, trans, showLoading, cancelable);
    }

    public void getAlarmList(Context context, int pageNum, int pageSize, String logTime,
                             boolean showLoading, boolean cancelable,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback){
        Observable observe = apiService.getAlarmList(getToken(), pageNum, pageSize, logTime);
        request(context, observe, callback, trans, showLoading, cancelable);
    }

    public void disposeAlarm(Context context, String id,
                         boolean showLoading, boolean cancelable,
                         ObservableTransformer<T, T> trans,
                         ResultCallback callback){
        // Only the alarm id and the token are sent, and the callback receives whatever result the
        // service returns.
        Observable observe = apiService.disposeAlarm(getToken(), id);
        request(context, observe, callback, trans, showLoading, cancelable);
    }
}
