/*
 * Receives a Retrofit request's emissions, passing Result bodies to a ResultCallback and, when
 * asked, keeping a progress dialog up from subscription until completion or error. A Result with
 * code "1000" goes to onSuccess; any other code goes to onFailure with the server message; a
 * thrown error goes to onError. The dialog is driven through a ProgressHandler, and cancelling it
 * disposes the subscription via cancel.
 */
package com.fenrevik.pmpspread.network;

import android.content.Context;
import android.util.Log;

import com.fenrevik.pmpspread.basebean.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ProgressObserver<T> implements CancelListener, Observer<T>, Disposable {
    private Disposable disposable;
    private ProgressHandler progressHandler;
    private Context context;
    private ResultCallback callback;

    public ProgressObserver(Context context, ResultCallback callback, boolean showProgress,
                            boolean cancelable) {
        this.callback = callback;
        this.context = context;

        // Without a handler, showProgress and hideProgress do nothing.
        if (showProgress) {
            progressHandler = new ProgressHandler(context, this, cancelable);
        }
    }

    private void showProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void hideProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(2).sendToTarget();
            // Dropping the handler means a second hide call sends nothing.
            progressHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;

        Log.e("ProgressObserver____ ", "onSubscribe: ");
        showProgress();
    }

    @Override
    public void onNext(T t) {
        // Items that are not a Result reach no callback. A null code fails the equals check and
        // goes to onFailure.
        if (t instanceof Result) {

            Result result = (Result) t;

            if ("1000".equals(result.getCode())) {
                callback.onSuccess(t);
            } else {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hideProgress();

        Log.e("ProgressObserver____ ", "onError: ", throwable);

        // All five branches pass the same empty string, so the callback cannot tell the kinds of
        // failure apart by message.
        if (throwable instanceof UnknownHostException) {
            callback.onError("");
        } else if (throwable instanceof SocketTimeoutException) {
            callback.onError("");
        } else if (throwable instanceof ConnectException) {
            callback.onError("");
        } else if (throwable instanceof HttpException) {
            callback.onError("");
        } else {
            callback.onError("");
        }
    }

    @Override
    public void onComplete() {
        hideProgress();

        Log.e("ProgressObserver____ ", "onComplete: ");
    }

    @Override
    public void cancel() {
        Log.e("ProgressObserver____ ", "requestCancel: ");

        // disposable is assigned in onSubscribe, so calling cancel, dispose or isDisposed before
        // subscription throws NullPointerException.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
