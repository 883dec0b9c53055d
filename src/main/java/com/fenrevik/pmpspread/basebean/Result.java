/*
 * Generic response envelope that holds a string code, a message and a typed data payload. Gson
 * fills it from JSON, and Parcelable lets it pass between Android components. The parcel
 * constructor must read the fields in the same order writeToParcel writes them: code, msg, then
 * data.
 */
package com.fenrevik.pmpspread.basebean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Result<T> implements Parcelable {
    private static final long serialVersionUID = 2L;

    private String code;
    private String msg;
    /**
     * Gson reads the payload from either the "data" key or the "deta" key, and always writes it
     * back as "data".
     */
    @SerializedName(value = "data", alternate = "deta")
    private T data;

    public Result() {
    }

    public Result(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(int code) {
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    protected Result(Parcel in) {
        code = in.readString();
        msg = in.readString();
        // readValue returns Object, so the cast to T is unchecked. data must be a type that
        // Parcel.writeValue can write, and its class must be loadable through this class loader.
        data = (T) in.readValue(Result.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeValue(data);
    }

    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
