/*
 * Report requests for one factory and category, paged, either for a single date or for a start–end
 * range, plus the factory list. The two list fetches always pass false for the loading and cancel
 * flags, while fetchFactoryList forwards the caller's values. Every call adds the token from
 * getToken and hands the Observable to the inherited request helper.
 */
package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ReportRequestModel<T> extends ApiModel {

    public void fetchSingleDayList(Context context, int factoryId, int categoryId, String date, int pageNum, int pageSize,
                             ObservableTransformer<T, T> trans,
                             ResultCallback callback) {
        Observable observe = apiService.getSingleDayList(getToken(), factoryId, categoryId, date, pageNum, pageSize);
        request(context, observe, callback, trans, false, false);
    }
    public void fetchSectionList(Context context, int factoryId, int categoryId, String startDate, String endDate, int pageNum, int pageSize,
                                    ObservableTransformer<T, T> trans,
                                    ResultCallback callback) {
        Observable observe = apiService.getSectionList(getToken(), factoryId, categoryId, startDate, endDate, pageNum, pageSize);
        request(context, observe, callback, trans, false, false);
    }

    public void fetchFactoryList(Context context, boolean showLoading, boolean cacheNet,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        // Makes the same service call as QueryRequestModel.fetchFactories, so both build an
        // identical request.
        Observable observe = apiService.getFactoryList(getToken());
        request(context, observe, callback, trans, showLoading, cacheNet);
    }
}
