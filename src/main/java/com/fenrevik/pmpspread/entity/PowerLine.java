/*
 * Holds one row of the power-line list: name, panel number, description, linked tg_id, energy
 * reading, breaker state, online status, device id and price. Gson reads JSON "ep" into coilin_ep
 * and matches every other field by its own name. writeToParcel and the Parcel constructor move all
 * nine fields in one fixed order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 【电线路列表】 实体类 Bean
 */
public class PowerLine implements Parcelable {

  private String device_name;     // 电线路名称
  private int panel_id;           // 电线路编号
  private String device_desc;     // 电线路描述
  private String tg_id;           // 对应的换流变 tg_id
  /**
   * Here "ep" is parsed as a double, whereas OperatingStatusBean keeps "ep" as a String; a missing
   * key gives 0.0 here, not null.
   */
  @SerializedName("ep")
  private double coilin_ep;       // 电线路的电度数据
  /**
   * A primitive int, so an absent "di" reads as 0.
   */
  private int di;                 // 断路器状态
  private long status;            // 电线路在线状态
  private int device_id;           // 电线路id
  /**
   * A primitive double, so an absent price reads as 0.0.
   */
  private double elec_price;    // 电价

  @Override
  public String toString() {
    return "PowerLine{" +
        "device_name='" + device_name + '\'' +
        ", panel_id=" + panel_id +
        ", device_desc='" + device_desc + '\'' +
        ", tg_id='" + tg_id + '\'' +
        ", coilin_ep=" + coilin_ep +
        ", di=" + di +
        ", status=" + status +
        ", device_id=" + device_id +
        '}';
  }

  public int getDevice_id() {
    return device_id;
  }

  public void setDevice_id(int device_id) {
    this.device_id = device_id;
  }

  /**
   * Argument types run String, int, String, String, double, int, long, int, double. Swapping
   * coilin_ep and elec_price, or panel_id and device_id, still compiles, so check the order at
   * call sites.
   */
  public PowerLine(String device_name, int panel_id, String device_desc, String tg_id, double coilin_ep, int di, long status, int device_id, double elec_price) {
    this.device_name = device_name;
    this.panel_id = panel_id;
    this.device_desc = device_desc;
    this.tg_id = tg_id;
    this.coilin_ep = coilin_ep;
    this.di = di;
    this.status = status;
    this.device_id = device_id;
    this.elec_price = elec_price;
  }

  public String getDevice_name() {
    return device_name;
  }

  public void setDevice_name(String device_name) {
    this.device_name = device_name;
  }

  public int getPanel_id() {
    return panel_id;
  }

  public void setPanel_id(int panel_id) {
    this.panel_id = panel_id;
  }

  public String getDevice_desc() {
    return device_desc;
  }

  public void setDevice_desc(String device_desc) {
    this.device_desc = device_desc;
  }

  public String getTg_id() {
    return tg_id;
  }

  public void setTg_id(String tg_id) {
    this.tg_id = tg_id;
  }

  public double getCoilin_ep() {
    return coilin_ep;
  }

  public void setCoilin_ep(double coilin_ep) {
    this.coilin_ep = coilin_ep;
  }

  public int getDi() {
    return di;
  }

  public void setDi(int di) {
    this.di = di;
  }

  public long getStatus() {
    return status;
  }

  public void setStatus(long status) {
    this.status = status;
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
    // Write order is String, int, String, String, double, int, long, int, double; the Parcel
    // constructor must follow it exactly.
    dest.writeString(this.device_name);
    dest.writeInt(this.panel_id);
    dest.writeString(this.device_desc);
    dest.writeString(this.tg_id);
    dest.writeDouble(this.coilin_ep);
    dest.writeInt(this.di);
    dest.writeLong(this.status);
    dest.writeInt(this.device_id);
    dest.writeDouble(this.elec_price);
  }

  protected PowerLine(Parcel in) {
    // Reads back in the same order that writeToParcel used.
    this.device_name = in.readString();
    this.panel_id = in.readInt();
    this.device_desc = in.readString();
    this.tg_id = in.readString();
    this.coilin_ep = in.readDouble();
    this.di = in.readInt();
    this.status = in.readLong();
    this.device_id = in.readInt();
    this.elec_price = in.readDouble();
  }

  /**
   * The platform uses this CREATOR to rebuild PowerLine objects and arrays from a Parcel.
   */
  public static final Creator<PowerLine> CREATOR = new Creator<PowerLine>() {
    @Override
    public PowerLine createFromParcel(Parcel source) {
      return new PowerLine(source);
    }

    @Override
    public PowerLine[] newArray(int size) {
      return new PowerLine[size];
    }
  };
}
