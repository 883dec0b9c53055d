/*
 * Groups two lists from one response: "details_list" items as OperatingStatusDetails and
 * "coilout_list" items as PowerOutlet. Parcelling hands each element to its own type's
 * writeToParcel and CREATOR, writing lineList first and outletList second.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 【电线路】 实体类 Bean
 */
public class PowerLineBean implements Parcelable {

    /**
     * Filled from JSON key "details_list"; each element is parsed as an OperatingStatusDetails.
     */
    @SerializedName("details_list")
    private List<OperatingStatusDetails> lineList;  //  电线路列表
    /**
     * Filled from JSON key "coilout_list"; each element is parsed as a PowerOutlet.
     */
    @SerializedName("coilout_list")
    private List<PowerOutlet> outletList;           //  电输出列表


    @Override
    public String toString() {
        return "PowerLineBean{" +
                "lineList=" + lineList +
                ", outletList=" + outletList +
                '}';
    }

    public List<OperatingStatusDetails> getLineList() {
        return lineList;
    }

    public void setLineList(List<OperatingStatusDetails> lineList) {
        this.lineList = lineList;
    }

    public List<PowerOutlet> getOutletList() {
        return outletList;
    }

    public void setOutletList(List<PowerOutlet> outletList) {
        this.outletList = outletList;
    }

    public PowerLineBean(List<OperatingStatusDetails> lineList, List<PowerOutlet> outletList) {
        this.lineList = lineList;
        this.outletList = outletList;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element. A null list is written as
        // count -1, and createTypedArrayList turns that back into null, so null and empty stay
        // distinct after the round trip.
        dest.writeTypedList(this.lineList);
        dest.writeTypedList(this.outletList);
    }

    protected PowerLineBean(Parcel in) {
        // Must read lineList before outletList, each with its element type's CREATOR, to match the
        // write order.
        this.lineList = in.createTypedArrayList(OperatingStatusDetails.CREATOR);
        this.outletList = in.createTypedArrayList(PowerOutlet.CREATOR);
    }

    public static final Creator<PowerLineBean> CREATOR = new Creator<PowerLineBean>() {
        @Override
        public PowerLineBean createFromParcel(Parcel source) {
            return new PowerLineBean(source);
        }

        @Override
        public PowerLineBean[] newArray(int size) {
            return new PowerLineBean[size];
        }
    };
}
