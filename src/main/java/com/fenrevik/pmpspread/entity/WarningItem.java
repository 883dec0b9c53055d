/*
 * Summarizes one warning for a list: device, category, location, log time, handled state and id.
 * It is filled from JSON through Gson and can be passed as a Parcel. It carries a subset of
 * WarningDetails' fields under the same JSON keys. WarningOuter holds lists of it and rebuilds
 * them through its CREATOR, so the write and read orders here must stay matched.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarningItem implements Parcelable{
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * Holds the raw int from is_deal, as WarningDetails does, and is not mapped to a boolean.
     */
    @SerializedName("is_deal")
    private int isDeal;
    private int id;
    private String location;
    @SerializedName("log_time")
    private String logTime;
    
    public WarningItem() {
    }
    
    /**
     * Takes four Strings and two ints by position; two Strings swapped by a caller compile without
     * error, so this order must be followed.
     */
    public WarningItem(String deviceName, String categoryName, int isDeal, int id, String location, String logTime) {
        this.deviceName = deviceName;
        this.categoryName = categoryName;
        this.isDeal = isDeal;
        this.id = id;
        this.location = location;
        this.logTime = logTime;
    }
    
    public String getDeviceName() {
        return deviceName;
    }
    
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    public String getCategoryName() {
        return categoryName;
    }
    
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    public int getIsDeal() {
        return isDeal;
    }
    
    public void setIsDeal(int isDeal) {
        this.isDeal = isDeal;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public String getLogTime() {
        return logTime;
    }
    
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
    
    @Override
    public String toString() {
        return "WarningItem{" +
                "deviceName='" + deviceName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", isDeal='" + isDeal + '\'' +
                ", id='" + id + '\'' +
                ", location='" + location + '\'' +
                ", logTime='" + logTime + '\'' +
                '}';
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two Strings, then two ints, then two Strings; the Parcel constructor below reads
        // the same sequence.
        dest.writeString(this.deviceName);
        dest.writeString(this.categoryName);
        dest.writeInt(this.isDeal);
        dest.writeInt(this.id);
        dest.writeString(this.location);
        dest.writeString(this.logTime);
    }
    
    /**
     * Mirrors writeToParcel field for field; CREATOR calls it for each element when WarningOuter
     * rebuilds its alermlist.
     */
    protected WarningItem(Parcel in) {
        this.deviceName = in.readString();
        this.categoryName = in.readString();
        this.isDeal = in.readInt();
        this.id = in.readInt();
        this.location = in.readString();
        this.logTime = in.readString();
    }
    
    /**
     * WarningOuter's createTypedArrayList needs this CREATOR and calls createFromParcel once for
     * each element in the list.
     */
    public static final Parcelable.Creator<WarningItem> CREATOR = new Parcelable.Creator<WarningItem>() {
        @Override
        public WarningItem createFromParcel(Parcel source) {
            return new WarningItem(source);
        }
        
        @Override
        public WarningItem[] newArray(int size) {
            return new WarningItem[size];
        }
    };
}
