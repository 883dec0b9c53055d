/*
 * Holds one operating-status record that Gson fills from JSON and Android passes between
 * components as a Parcelable. Gson maps the JSON keys "tg", "ep" and "di" onto fields with
 * different Java names; the other fields take their JSON key from the field name. writeToParcel
 * and the Parcel constructor move the six fields in one fixed order, and CREATOR is how the
 * platform rebuilds an instance from a Parcel. A new field has to go in at the same position in
 * both writeToParcel and the Parcel constructor.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 【营业状态】 实体类 Bean
 */
public class OperatingStatusBean implements Parcelable {

    /**
     * JSON key "tg" fills this field, so renaming the Java field leaves parsing unchanged, but
     * editing the annotation changes which key is read.
     */
    @SerializedName("tg")
    private String exchangeMachineTg;   //	换流变对应tg_id
    private String number;              //	换流变编号
    private String name;                //	设备名称
    /**
     * Kept as a String, so a missing or null "ep" in the JSON stays null here rather than turning
     * into 0.
     */
    @SerializedName("ep")
    private String totalPowerEp;        //	用电总量，可能为 null
    /**
     * A primitive int, so a response without "di" leaves it at 0.
     */
    @SerializedName("di")
    private int powerSwitchDi;          //  断路器开关
    private long status;                //	换流变状态

    @Override
    public String toString() {
        return "OperatingStatusBean{" +
                "exchangeMachineTg='" + exchangeMachineTg + '\'' +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", totalPowerEp='" + totalPowerEp + '\'' +
                ", powerSwitchDi=" + powerSwitchDi +
                ", status=" + status +
                '}';
    }

    public String getExchangeMachineTg() {
        return exchangeMachineTg;
    }

    public void setExchangeMachineTg(String exchangeMachineTg) {
        this.exchangeMachineTg = exchangeMachineTg;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalPowerEp() {
        return totalPowerEp;
    }

    public void setTotalPowerEp(String totalPowerEp) {
        this.totalPowerEp = totalPowerEp;
    }

    public int getPowerSwitchDi() {
        return powerSwitchDi;
    }

    public void setPowerSwitchDi(int powerSwitchDi) {
        this.powerSwitchDi = powerSwitchDi;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public OperatingStatusBean(String exchangeMachineTg, String number, String name, String totalPowerEp, int powerSwitchDi, long status) {
        this.exchangeMachineTg = exchangeMachineTg;
        this.number = number;
        this.name = name;
        this.totalPowerEp = totalPowerEp;
        this.powerSwitchDi = powerSwitchDi;
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is String, String, String, String, int, long; the Parcel constructor must
        // read in exactly this order, or values land in the wrong fields.
        dest.writeString(this.exchangeMachineTg);
        dest.writeString(this.number);
        dest.writeString(this.name);
        dest.writeString(this.totalPowerEp);
        dest.writeInt(this.powerSwitchDi);
        dest.writeLong(this.status);
    }

    protected OperatingStatusBean(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them; a String written as null
        // comes back as null.
        this.exchangeMachineTg = in.readString();
        this.number = in.readString();
        this.name = in.readString();
        this.totalPowerEp = in.readString();
        this.powerSwitchDi = in.readInt();
        this.status = in.readLong();
    }

    /**
     * The Parcelable contract needs this static CREATOR; newArray is used when the Parcel holds an
     * array of these objects.
     */
    public static final Creator<OperatingStatusBean> CREATOR = new Creator<OperatingStatusBean>() {
        @Override
        public OperatingStatusBean createFromParcel(Parcel source) {
            return new OperatingStatusBean(source);
        }

        @Override
        public OperatingStatusBean[] newArray(int size) {
            return new OperatingStatusBean[size];
        }
    };
}
