/*
 * Besides holding the parsed row, the class can be written to and rebuilt from a Parcel, so a row
 * can be put into a Bundle or an Intent.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an energy report: a branch and its consumption value.
 */
public class EnergyReportItemBean implements Parcelable {

    private int branch_id;
    private String branch_name;
    private double consumption_value;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads the fields in exactly this order: id, name, value. Changing
        // one side without the other mixes up the values.
        parcel.writeInt(branch_id);
        parcel.writeString(branch_name);
        parcel.writeDouble(consumption_value);
    }

    protected EnergyReportItemBean(Parcel in) {
        branch_id = in.readInt();
        branch_name = in.readString();
        consumption_value = in.readDouble();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; newArray
     * makes typed arrays of the given size.
     */
    public static final Creator<EnergyReportItemBean> CREATOR = new Creator<EnergyReportItemBean>() {
        @Override
        public EnergyReportItemBean createFromParcel(Parcel in) {
            return new EnergyReportItemBean(in);
        }

        @Override
        public EnergyReportItemBean[] newArray(int size) {
            return new EnergyReportItemBean[size];
        }
    };

    public int getBranch_id() {
        return branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public double getConsumption_value() {
        return consumption_value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }
}
