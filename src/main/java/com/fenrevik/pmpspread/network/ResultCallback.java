package com.fenrevik.pmpspread.network;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String message);

    /**
     * @param code 后台code
     * @param errorMsg 后台消息内容
     */
    void onFailure(String code, String errorMsg);
}
