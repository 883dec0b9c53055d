package com.fenrevik.pmpspread.model;

import android.content.Context;

import com.fenrevik.pmpspread.base.ApiModel;
import com.fenrevik.pmpspread.network.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ListRequestModel<T> extends ApiModel {

    public void queryList(Context context, int currentPage, int pageSize, int type, String time,
                          ObservableTransformer<T, T> trans, ResultCallback callBack) {

        Observable observe = apiService.getSingleDayDetail(getToken(), currentPage, pageSize, type, time);
        request(context, observe, callBack, trans, false, false);
    }

    public void queryListWithType(Context context, int currentPage, int pageSize,int type, String time, String type_code,
                          ObservableTransformer<T, T> trans, ResultCallback callBack) {

        Observable observe = apiService.getSectionDetail(getToken(), currentPage, pageSize,type, time,type_code);
        request(context, observe, callBack, trans, false, false);
    }

    public void queryByName(Context context, int page, int pageSize, String name, int type, int id,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        Observable observe = apiService.getSingleDayCoilinSort(getToken(), page, pageSize, name, type, id);
        request(context, observe, callback, trans, false, false);
    }
    public void queryByNameAndType(Context context, int page, int pageSize, String name, String type_code, int type, int id,
                            ObservableTransformer<T, T> trans,
                            ResultCallback callback) {
        Observable observe = apiService.getSectionCoilinSort(getToken(), page, pageSize, name, type_code,type, id);
        request(context, observe, callback, trans, false, false);
    }
}
