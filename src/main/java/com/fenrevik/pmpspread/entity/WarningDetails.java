/*
 * Models one warning record in full, covering device, factory, category, location, timing,
 * handling state and two numeric readings. It is read from JSON through Gson and passed between
 * Android components as a Parcel. SerializedName maps the snake_case JSON keys onto camelCase
 * fields, while fields without it, such as operater, level, th, location, id and value, are
 * matched by their own names. The no-argument constructor lets an empty instance be created and
 * then filled field by field. writeToParcel and the Parcel constructor walk all fourteen fields in
 * one shared order that must stay in step.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarningDetails implements Parcelable{
    
    @SerializedName("repair_registration")
    private String repairRegistration;
    @SerializedName("category_name")
    private String categoryName;
    private String operater;
    private int level;
    @SerializedName("factory_name")
    private String factoryName;
    @SerializedName("config_desc")
    private String configDesc;
    /**
     * Log and confirm times are kept as the strings received; nothing here parses them or checks
     * their format.
     */
    @SerializedName("log_time")
    private String logTime;
    @SerializedName("confirm_time")
    private String confirmTime;
    @SerializedName("device_name")
    private String deviceName;
    private double th;
    /**
     * Kept as the raw int from the is_deal key, not converted to a boolean, and parceled with
     * writeInt.
     */
    @SerializedName("is_deal")
    private int isDeal;
    private String location;
    private int id;
    private double value;
    
    public WarningDetails() {
    }
    
    /**
     * Takes all fourteen values by position, and several neighbouring parameters share a type,
     * such as the runs of Strings. Swapped arguments of the same type compile without error, so
     * callers must follow this exact order.
     */
    public WarningDetails(String repairRegistration, String categoryName, String operater, int level, String
            factoryName, String configDesc, String logTime, String confirmTime, String deviceName, double th, int
                                  isDeal, String location, int id, double value) {
        this.repairRegistration = repairRegistration;
        this.categoryName = categoryName;
        this.operater = operater;
        this.level = level;
        this.factoryName = factoryName;
        this.configDesc = configDesc;
        this.logTime = logTime;
        this.confirmTime = confirmTime;
        this.deviceName = deviceName;
        this.th = th;
        this.isDeal = isDeal;
        this.location = location;
        this.id = id;
        this.value = value;
    }
    
    public String getRepairRegistration() {
        return repairRegistration;
    }
    
    public void setRepairRegistration(String repairRegistration) {
        this.repairRegistration = repairRegistration;
    }
    
    public String getCategoryName() {
        return categoryName;
    }
    
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    
    public String getOperater() {
        return operater;
    }
    
    public void setOperater(String operater) {
        this.operater = operater;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public String getFactoryName() {
        return factoryName;
    }
    
    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
    
    public String getConfigDesc() {
        return configDesc;
    }
    
    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }
    
    public String getLogTime() {
        return logTime;
    }
    
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
    
    public String getConfirmTime() {
        return confirmTime;
    }
    
    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }
    
    public String getDeviceName() {
        return deviceName;
    }
    
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    public double getTh() {
        return th;
    }
    
    public void setTh(double th) {
        this.th = th;
    }
    
    public int getIsDeal() {
        return isDeal;
    }
    
    public void setIsDeal(int isDeal) {
        this.isDeal = isDeal;
    }
    
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public double getValue() {
        return value;
    }
    
    public void setValue(double value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        // Prints every field and wraps each String field in quotes; a null String prints as null
        // inside the quotes.
        return "WarningDetails{" +
                "repairRegistration='" + repairRegistration + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", operater='" + operater + '\'' +
                ", level=" + level +
                ", factoryName='" + factoryName + '\'' +
                ", configDesc='" + configDesc + '\'' +
                ", logTime='" + logTime + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", th=" + th +
                ", isDeal=" + isDeal +
                ", location='" + location + '\'' +
                ", id=" + id +
                ", value=" + value +
                '}';
    }
    
    @Override
    public int describeContents() {
        // Zero, because none of these fields is a file descriptor.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a mismatch between the String, int
        // and double reads shifts every later value instead of restoring the fields.
        dest.writeString(this.repairRegistration);
        dest.writeString(this.categoryName);
        dest.writeString(this.operater);
        dest.writeInt(this.level);
        dest.writeString(this.factoryName);
        dest.writeString(this.configDesc);
        dest.writeString(this.logTime);
        dest.writeString(this.confirmTime);
        dest.writeString(this.deviceName);
        dest.writeDouble(this.th);
        dest.writeInt(this.isDeal);
        dest.writeString(this.location);
        dest.writeInt(this.id);
        dest.writeDouble(this.value);
    }
    
    /**
     * Reads back in the order writeToParcel used; Strings written as null come back as null.
     */
    protected WarningDetails(Parcel in) {
        this.repairRegistration = in.readString();
        this.categoryName = in.readString();
        this.operater = in.readString();
        this.level = in.readInt();
        this.factoryName = in.readString();
        this.configDesc = in.readString();
        this.logTime = in.readString();
        this.confirmTime = in.readString();
        this.deviceName = in.readString();
        this.th = in.readDouble();
        this.isDeal = in.readInt();
        this.location = in.readString();
        this.id = in.readInt();
        this.value = in.readDouble();
    }
    
    /**
     * Android looks up this public static CREATOR field to rebuild a WarningDetails. newArray
     * supplies correctly typed arrays when several instances are unparcelled together.
     */
    public static final Parcelable.Creator<WarningDetails> CREATOR = new Parcelable.Creator<WarningDetails>() {
        @Override
        public WarningDetails createFromParcel(Parcel source) {
            return new WarningDetails(source);
        }
        
        @Override
        public WarningDetails[] newArray(int size) {
            return new WarningDetails[size];
        }
    };
}
