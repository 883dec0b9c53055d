/*
 * Wraps the Retrofit ApiService for subclasses and runs request observables so that subscription
 * happens on the IO scheduler and results reach a ProgressObserver on the Android main thread. The
 * ProgressObserver is built from the caller's callback and loading flags. The auth token is cached
 * in memory and read lazily from PreferenceUtil under the key "token", and clearToken empties both
 * the cache and the stored value.
 */
package com.fenrevik.pmpspread.base;

import android.content.Context;
import android.text.TextUtils;

import com.fenrevik.pmpspread.network.ApiService;
import com.fenrevik.pmpspread.network.ProgressObserver;
import com.fenrevik.pmpspread.network.ResultCallback;
import com.fenrevik.pmpspread.network.RetrofitClient;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ApiModel<T> {
    protected ApiService apiService;
    private String token;

    public ApiModel() {
        // Each ApiModel builds its own service proxy from the Retrofit instance that
        // RetrofitClient returns.
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    /**
     * 清除token
     */
    public void clearToken() {
        token = "";
        PreferenceUtil.getInstance().putString("token", "", true);
    }

    protected String getToken() {
        // An empty cache, including right after clearToken, makes every call reread preferences,
        // so a token saved later is picked up without building a new model.
        if (TextUtils.isEmpty(token)) {
            token = PreferenceUtil.getInstance().getString("token");
        }
        return token;
    }

    /**
     * 请求并订阅
     *
     * @param context         上下文
     * @param observable      被观察者
     * @param resultCallback  结果回调
     * @param transformer     转换器
     * @param needShowLoading 是否显示
     * @param canCancel       是否可取消
     * @return the subscription, for a caller that may end it
     */
    public Disposable request(Context context, Observable observable, ResultCallback<T> resultCallback,
                        ObservableTransformer<T, T> transformer, boolean needShowLoading, boolean canCancel) {
        ProgressObserver<T> progressObserver = new ProgressObserver<>(context, resultCallback, needShowLoading, canCancel);


        // The transformer is applied to the raw observable first and must not be null.
        // Subscription and disposal run on the IO scheduler, and only the observer callbacks move
        // to the main thread.
        observable.compose(transformer)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressObserver);
        // The returned handle is the same observer that receives the results.
        return progressObserver;
    }
}
