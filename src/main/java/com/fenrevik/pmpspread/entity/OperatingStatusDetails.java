/*
 * Holds one measured item as a name, a value and a status, passed as a Parcelable in the order
 * String, String, long. PowerLineBean rebuilds lists of these through CREATOR.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【电线路 / 换流变】 实体类 Bean
 */
public class OperatingStatusDetails implements Parcelable {

  private String name;    //	测量项名称
  /**
   * A String, so the value passes through unchanged, without any numeric conversion.
   */
  private String value;   //	测量值
  private long status;    //	换流变状态 0-离线 1-在线

  @Override
  public String toString() {
    return "OperatingStatusDetails{" +
        "name='" + name + '\'' +
        ", value='" + value + '\'' +
        ", status=" + status +
        '}';
  }

  public long getStatus() {
    return status;
  }

  public void setStatus(long status) {
    this.status = status;
  }

  public OperatingStatusDetails(String name, String value, long status) {
    this.name = name;
    this.value = value;
    this.status = status;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads these three fields back in the same order: name, value, status.
    dest.writeString(this.name);
    dest.writeString(this.value);
    dest.writeLong(this.status);
  }

  protected OperatingStatusDetails(Parcel in) {
    this.name = in.readString();
    this.value = in.readString();
    this.status = in.readLong();
  }

  /**
   * PowerLineBean calls createTypedArrayList with this CREATOR to rebuild each element of its
   * details list.
   */
  public static final Creator<OperatingStatusDetails> CREATOR = new Creator<OperatingStatusDetails>() {
    @Override
    public OperatingStatusDetails createFromParcel(Parcel source) {
      return new OperatingStatusDetails(source);
    }

    @Override
    public OperatingStatusDetails[] newArray(int size) {
      return new OperatingStatusDetails[size];
    }
  };
}
