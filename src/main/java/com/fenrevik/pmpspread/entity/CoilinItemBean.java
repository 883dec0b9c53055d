/*
 * Holds one coilin's id, name and consumption value and passes it between Android components as a
 * Parcelable. The three fields are written in a fixed order that the Parcel constructor reads back
 * in the same order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CoilinItemBean implements Parcelable{


    private int coilin_id;
    private String coilin_name;
    private double consumption_value;


    public CoilinItemBean(int coilin_id, String coilin_name, double consumption_value) {
        this.coilin_id = coilin_id;
        this.coilin_name = coilin_name;
        this.consumption_value = consumption_value;
    }

    /**
     * Field order here is the parcel layout: int, then string, then double. Any new field must be
     * written and read at the same position here and in the Parcel constructor, or every later
     * read picks up the wrong data.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(coilin_id);
        parcel.writeString(coilin_name);
        parcel.writeDouble(consumption_value);
    }

    protected CoilinItemBean(Parcel in) {
        coilin_id = in.readInt();
        coilin_name = in.readString();
        consumption_value = in.readDouble();
    }

    /**
     * The field must be a static field named CREATOR for Android to rebuild the object;
     * CoilinListBean passes it to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<CoilinItemBean> CREATOR = new Creator<CoilinItemBean>() {
        @Override
        public CoilinItemBean createFromParcel(Parcel in) {
            return new CoilinItemBean(in);
        }

        @Override
        public CoilinItemBean[] newArray(int size) {
            return new CoilinItemBean[size];
        }
    };

    public int getCoilin_id() {
        return coilin_id;
    }

    public void setCoilin_id(int coilin_id) {
        this.coilin_id = coilin_id;
    }

    public String getCoilin_name() {
        return coilin_name;
    }

    public void setCoilin_name(String coilin_name) {
        this.coilin_name = coilin_name;
    }

    public double getConsumption_value() {
        return consumption_value;
    }

    public void setConsumption_value(double consumption_value) {
        this.consumption_value = consumption_value;
    }

    @Override
    public String toString() {
        return "CoilinItemBean{" +
                "coilin_id=" + coilin_id +
                ", coilin_name='" + coilin_name + '\'' +
                ", consumption_value=" + consumption_value +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
