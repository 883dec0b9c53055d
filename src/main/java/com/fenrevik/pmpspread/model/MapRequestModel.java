/*
 * Sends a login check. The params map is passed to apiService.checkLogin with no token, and the
 * Observable goes to the inherited request helper with the caller's callback, transformer and
 * flags. Its Disposable is not returned.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;

public class MapRequestModel<T> extends ApiModel {

    public void login(Context context,  HashMap<String, String> params,
                              boolean showLoading, boolean cancelable,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback){

        Observable observe = apiService.checkLogin(params);
        request(context, observe, callback, trans, showLoading, cancelable);
    }
}
