/*
 * Wraps a push message whose payload holds a numeric id and a log-time string. Gson parses the
 * "data" object into the nested PushData and maps "log_time" to logTime. When parcelled, PushData
 * is written as a nested Parcelable, so reading it back needs a class loader.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息，data 中包含 id 与 log_time
 */
public class PushBean implements Parcelable {

  /**
   * Filled from JSON key "data"; null if the message has no such object.
   */
  private PushData data;

  public PushBean(PushData data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "PushBean{" +
        "data=" + data +
        '}';
  }

  public PushData getData() {
    return data;
  }

  public void setData(PushData data) {
    this.data = data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the object's class name before its fields, and writes a null marker
    // when data is null, so a null payload comes back as null.
    dest.writeParcelable(this.data, flags);
  }

  protected PushBean(Parcel in) {
    // The class loader is used to resolve the class name that writeParcelable stored.
    this.data = in.readParcelable(PushData.class.getClassLoader());
  }

  public static final Parcelable.Creator<PushBean> CREATOR = new Parcelable.Creator<PushBean>() {
    @Override
    public PushBean createFromParcel(Parcel source) {
      return new PushBean(source);
    }

    @Override
    public PushBean[] newArray(int size) {
      return new PushBean[size];
    }
  };

  /**
   * Static, so it can be created without a PushBean instance; its no-arg constructor leaves id at
   * 0 and logTime null.
   */
  public static class PushData implements Parcelable {
    private int id;
    /**
     * JSON key "log_time" maps onto this camel-case field.
     */
    @SerializedName("log_time")
    private String logTime;

    @Override
    public String toString() {
      return "PushData{" +
          "id=" + id +
          ", logTime='" + logTime + '\'' +
          '}';
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getLogTime() {
      return logTime;
    }

    public void setLogTime(String logTime) {
      this.logTime = logTime;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.id);
      dest.writeString(this.logTime);
    }

    public PushData() {
    }

    protected PushData(Parcel in) {
      this.id = in.readInt();
      this.logTime = in.readString();
    }

    public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
      @Override
      public PushData createFromParcel(Parcel source) {
        return new PushData(source);
      }

      @Override
      public PushData[] newArray(int size) {
        return new PushData[size];
      }
    };
  }
}
