/*
 * Holds a push record: a nullable Long key, a string id, a log-time string and a notification id.
 * The key is written with writeValue so that null survives parcelling; the other three fields
 * follow in a fixed order that the Parcel constructor mirrors.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送数据 实体类
 */
public class PushInfo implements Parcelable {

    /**
     * A boxed Long, so it can be null; the no-arg constructor leaves it null.
     */
    private Long key;

    private String id;
    private String log_time;
    /**
     * A primitive int, so the no-arg constructor leaves it at 0.
     */
    private int notificationId;


    public PushInfo(Long key, String id, String log_time, int notificationId) {
        this.key = key;
        this.id = id;
        this.log_time = log_time;
        this.notificationId = notificationId;
    }

    public PushInfo() {
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        return "PushInfo{" +
                "key=" + key +
                ", id='" + id + '\'' +
                ", log_time='" + log_time + '\'' +
                ", notificationId=" + notificationId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null key round-trips as null;
        // writeLong could not represent null.
        dest.writeValue(this.key);
        dest.writeString(this.id);
        dest.writeString(this.log_time);
        dest.writeInt(this.notificationId);
    }

    protected PushInfo(Parcel in) {
        // readValue returns Object; the cast matches the Long that writeValue stored, or passes
        // null through unchanged.
        this.key = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readString();
        this.log_time = in.readString();
        this.notificationId = in.readInt();
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
