/*
 * Fetches detail and ranking data for a factory, either for one date or for a start–end range; the
 * ranking calls are also paged. Each method builds an Observable from apiService with the token
 * from getToken as the first argument. It then hands that Observable to the inherited request
 * helper with the loading and cancel flags fixed at false. The Disposable from request is dropped,
 * so callers of this class get no handle to cancel these calls.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ListRequestModel<T> extends ApiModel {

    public void fetchSingleDayDetail(Context context, int factoryId, int categoryId, int branchId, String date,
                          ObservableTransformer<T, T> trans, ResultCallback callBack) {

        Observable observe = apiService.getSingleDayDetail(getToken(), factoryId, categoryId, branchId, date);
        request(context, observe, callBack, trans, false, false);
    }

    public void fetchSectionDetail(Context context, int factoryId, int categoryId, int branchId, String startDate, String endDate,
                          ObservableTransformer<T, T> trans, ResultCallback callBack) {

        Observable observe = apiService.getSectionDetail(getToken(), factoryId, categoryId, branchId, startDate, endDate);
        request(context, observe, callBack, trans, false, false);
    }

    /**
     * pageNum and pageSize go to the service unchecked, so callers supply their own paging values.
     */
    public void fetchSingleDayCoilinSort(Context context, int factoryId, int branchId, String date, int pageNum, int pageSize,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        Observable observe = apiService.getSingleDayCoilinSort(getToken(), factoryId, branchId, date, pageNum, pageSize);
        request(context, observe, callback, trans, false, false);
    }
    public void fetchSectionCoilinSort(Context context, int factoryId, int branchId, String startDate, String endDate, int pageNum, int pageSize,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        Observable observe = apiService.getSectionCoilinSort(getToken(), factoryId, branchId, startDate, endDate, pageNum, pageSize);
        request(context, observe, callback, trans, false, false);
    }
}
