/*
 * Holds one page of per-day energy report rows for a single factory and category, with a flag
 * telling whether more pages follow, and lets that page travel between Android components as a
 * Parcel. A Parcel is read back by position, so the Parcel constructor and writeToParcel must
 * handle the fields in the same order. CREATOR is what Android uses to rebuild an instance from a
 * Parcel.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SingleEnergyReportBean implements Parcelable {
    
    private int factory_id;
    private String factory_name;
    private int category_id;
    private String category_name;
    private String date;
    /**
     * Marks the final page of a paged result; it goes into the Parcel as a single byte.
     */
    private boolean is_lastpage;
    /**
     * Rows of the report; it may be null, and a null list comes back from the Parcel as null, not
     * as an empty list.
     */
    private List<EnergyReportItemBean> singleDay_list;
    
    public SingleEnergyReportBean(int factory_id, String factory_name, int category_id, String category_name, String
            date, boolean is_lastpage, List<EnergyReportItemBean> singleDay_list) {
        this.factory_id = factory_id;
        this.factory_name = factory_name;
        this.category_id = category_id;
        this.category_name = category_name;
        this.date = date;
        this.is_lastpage = is_lastpage;
        this.singleDay_list = singleDay_list;
    }
    
    protected SingleEnergyReportBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them: int, String, int, String,
        // String, byte, list.
        factory_id = in.readInt();
        factory_name = in.readString();
        category_id = in.readInt();
        category_name = in.readString();
        date = in.readString();
        // Any nonzero byte reads as true, matching writeToParcel's 1 for true and 0 for false.
        is_lastpage = in.readByte() != 0;
        // Rebuilds each row through EnergyReportItemBean's CREATOR, so that type must itself be
        // Parcelable.
        singleDay_list = in.createTypedArrayList(EnergyReportItemBean.CREATOR);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must mirror the read order in the Parcel constructor field for field;
        // adding, removing or reordering a field on only one side shifts every later read.
        dest.writeInt(factory_id);
        dest.writeString(factory_name);
        dest.writeInt(category_id);
        dest.writeString(category_name);
        dest.writeString(date);
        dest.writeByte((byte) (is_lastpage ? 1 : 0));
        dest.writeTypedList(singleDay_list);
    }
    
    @Override
    public int describeContents() {
        // Zero declares that none of the written contents is a file descriptor.
        return 0;
    }
    
    public static final Creator<SingleEnergyReportBean> CREATOR = new Creator<SingleEnergyReportBean>() {
        @Override
        public SingleEnergyReportBean createFromParcel(Parcel in) {
            return new SingleEnergyReportBean(in);
        }
        
        @Override
        public SingleEnergyReportBean[] newArray(int size) {
            return new SingleEnergyReportBean[size];
        }
    };
    
    public int getFactory_id() {
        return factory_id;
    }
    
    public void setFactory_id(int factory_id) {
        this.factory_id = factory_id;
    }
    
    public String getFactory_name() {
        return factory_name;
    }
    
    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }
    
    public int getCategory_id() {
        return category_id;
    }
    
    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
    
    public String getCategory_name() {
        return category_name;
    }
    
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public boolean isIs_lastpage() {
        return is_lastpage;
    }
    
    public void setIs_lastpage(boolean is_lastpage) {
        this.is_lastpage = is_lastpage;
    }
    
    /**
     * Returns the stored list itself, so any change the caller makes to it shows up in this bean.
     */
    public List<EnergyReportItemBean> getList() {
        return singleDay_list;
    }
    
    public void setList(List<EnergyReportItemBean> singleDay_list) {
        this.singleDay_list = singleDay_list;
    }
    
    @Override
    public String toString() {
        return "SingleEnergyReportBean{" +
                "factory_id=" + factory_id +
                ", factory_name='" + factory_name + '\'' +
                ", category_id=" + category_id +
                ", category_name='" + category_name + '\'' +
                ", date='" + date + '\'' +
                ", is_lastpage=" + is_lastpage +
                ", singleDay_list=" + singleDay_list +
                '}';
    }
}
