/*
 * Holds one row of the power-output list: panel number, name, linked tg_id, description, output
 * energy reading, breaker state, device id and price. No field has a @SerializedName, so Gson maps
 * each JSON key by the field's own name. writeToParcel and the Parcel constructor move the eight
 * fields in one fixed order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【电输出列表】 实体类 Bean
 */
public class PowerOutlet implements Parcelable {

    private int panel_id;           //  电输出列表编号
    private String device_name;     //  电输出列表名称
    private String tg_id;           //  对应的换流变 tg_id
    private String device_desc;     //  电输出描述
    /**
     * A primitive double, so a missing key reads as 0.0.
     */
    private double coilout_ep;      //  电输出数据
    /**
     * A primitive int, so a missing key reads as 0.
     */
    private int di;                 //  断路器状态
    private int device_id;          //  设备id


    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    /**
     * elec_price is the last argument, to match where its field sits in the write order. The two
     * doubles, coilout_ep and elec_price, can be swapped at a call site without a compile error.
     */
    public PowerOutlet(int panel_id, String device_name, String tg_id, String device_desc, double coilout_ep, int di, int device_id, double elec_price) {
        this.panel_id = panel_id;
        this.device_name = device_name;
        this.tg_id = tg_id;
        this.device_desc = device_desc;
        this.coilout_ep = coilout_ep;
        this.di = di;
        this.device_id = device_id;
        this.elec_price = elec_price;
    }

    /**
     * Declared after the constructor, but field position in the class body has no effect on use;
     * Gson still fills it from the "elec_price" key.
     */
    private double elec_price;      //  电价

    @Override
    public String toString() {
        return "PowerOutlet{" +
                "panel_id=" + panel_id +
                ", device_name='" + device_name + '\'' +
                ", tg_id='" + tg_id + '\'' +
                ", device_desc='" + device_desc + '\'' +
                ", coilout_ep=" + coilout_ep +
                ", di=" + di +
                ", device_id=" + device_id +
                '}';
    }

    public int getPanel_id() {
        return panel_id;
    }

    public void setPanel_id(int panel_id) {
        this.panel_id = panel_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getTg_id() {
        return tg_id;
    }

    public void setTg_id(String tg_id) {
        this.tg_id = tg_id;
    }

    public String getDevice_desc() {
        return device_desc;
    }

    public void setDevice_desc(String device_desc) {
        this.device_desc = device_desc;
    }

    public double getCoilout_ep() {
        return coilout_ep;
    }

    public void setCoilout_ep(double coilout_ep) {
        this.coilout_ep = coilout_ep;
    }

    public int getDi() {
        return di;
    }

    public void setDi(int di) {
        this.di = di;
    }

    public double getElec_price() {
        return elec_price;
    }

    public void setElec_price(double elec_price) {
        this.elec_price = elec_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, String, String, String, double, int, int, double; the Parcel
        // constructor below reads in this same order.
        dest.writeInt(this.panel_id);
        dest.writeString(this.device_name);
        dest.writeString(this.tg_id);
        dest.writeString(this.device_desc);
        dest.writeDouble(this.coilout_ep);
        dest.writeInt(this.di);
        dest.writeInt(this.device_id);
        dest.writeDouble(this.elec_price);
    }

    protected PowerOutlet(Parcel in) {
        // Matches writeToParcel field by field. di and device_id are both ints, so swapping them
        // would silently exchange their values.
        this.panel_id = in.readInt();
        this.device_name = in.readString();
        this.tg_id = in.readString();
        this.device_desc = in.readString();
        this.coilout_ep = in.readDouble();
        this.di = in.readInt();
        this.device_id = in.readInt();
        this.elec_price = in.readDouble();
    }

    /**
     * PowerLineBean uses this CREATOR to rebuild each element of its output list.
     */
    public static final Creator<PowerOutlet> CREATOR = new Creator<PowerOutlet>() {
        @Override
        public PowerOutlet createFromParcel(Parcel source) {
            return new PowerOutlet(source);
        }

        @Override
        public PowerOutlet[] newArray(int size) {
            return new PowerOutlet[size];
        }
    };
}
