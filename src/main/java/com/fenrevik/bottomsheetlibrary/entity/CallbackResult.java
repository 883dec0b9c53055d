/*
 * Holds the start and end dates chosen by the user as two strings, and can be sent through a
 * Parcel so the result can cross component boundaries.
 */
package com.fenrevik.bottomsheetlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回调结果实体类
 */
public class CallbackResult implements Parcelable {
    private String mSelectedStartDate;
    private String mSelectedEndDate;

    public CallbackResult() {
    }

    public String getSelectedStartDate() {
        return mSelectedStartDate;
    }

    public void setSelectedStartDate(String mSelectedStartDate) {
        this.mSelectedStartDate = mSelectedStartDate;
    }

    public String getSelectedEndDate() {
        return mSelectedEndDate;
    }

    public void setSelectedEndDate(String mSelectedEndDate) {
        this.mSelectedEndDate = mSelectedEndDate;
    }

    @Override
    public String toString() {
        return "CallbackResult{" +
                "mSelectedStartDate='" + mSelectedStartDate + '\'' +
                ", mSelectedEndDate='" + mSelectedEndDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, start then end, must match the read order in the Parcel constructor.
        dest.writeString(this.mSelectedStartDate);
        dest.writeString(this.mSelectedEndDate);
    }

    protected CallbackResult(Parcel in) {
        this.mSelectedStartDate = in.readString();
        this.mSelectedEndDate = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<CallbackResult> CREATOR = new Parcelable.Creator<CallbackResult>() {
        @Override
        public CallbackResult createFromParcel(Parcel source) {
            return new CallbackResult(source);
        }

        @Override
        public CallbackResult[] newArray(int size) {
            return new CallbackResult[size];
        }
    };
}
