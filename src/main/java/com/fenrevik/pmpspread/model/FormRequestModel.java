/*
 * Sends a user registration request. The params map goes to apiService.registerUser as given, with
 * no token added. The resulting Observable is handed to the inherited request helper together with
 * the callback, the transformer and the loading flags. The Disposable is returned so the caller
 * can cancel the call.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class FormRequestModel<T> extends ApiModel {

    public Disposable register(Context context, HashMap<String, String> params,
                            boolean showLoading, boolean cancelable,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){

        Observable observe = apiService.registerUser(params);
        return request(context, observe, callback, trans, showLoading, cancelable);
    }
}
