/*
 * Makes two queries on apiService, each carrying the token: real-time curves for a branch on a
 * date, and a page from getSingleDayCoilinSort. Both are handed to ApiModel.request with the
 * loading and cache flags off.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RealTimeRequestModel<T> extends ApiModel {

    /**
     * factoryId and branchId are Strings here, while fetchSingleDayCoilinSort takes them as ints,
     * so an int id has to be converted before this call.
     */
    public void fetchRealTimeElec(Context context, String factoryId, String branchId, String date,
                                      ObservableTransformer<T, T> trans,
                                      ResultCallback callback){
        Observable observe =apiService.getRealTimeElec(getToken(), factoryId, branchId, date);
        request(context, observe, callback, trans, false, false);
    }

    public void fetchSingleDayCoilinSort(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize,
                                     ObservableTransformer<T, T> trans,
                                     ResultCallback callback){
        Observable observe = apiService.getSingleDayCoilinSort(getToken(), factoryId, branchId, date, pageNum, pageSize);
        request(context, observe, callback, trans, false, false);
    }
}
