/*
 * Holds a factory id and name, a category id and name, and a room id, taken from a network
 * response and passed as a Parcelable. No field has a @SerializedName, so Gson uses the underscore
 * field names themselves as JSON keys. writeToParcel and the Parcel constructor agree on the order
 * int, String, int, String, int.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【营业状态】顶部 进行网络请求后获取的字段
 */
public class OperatingStatusHead implements Parcelable {

    /**
     * The JSON keys match these field names as written; renaming a field breaks Gson mapping
     * unless an annotation is added.
     */
    private int factory_id;
    private String factory_name;
    private int category_id;
    private String category_name;
    /**
     * A primitive int, so a response without this key leaves 0.
     */
    private int rid;    // 房间id

    @Override
    public String toString() {
        return "OperatingStatusHead{" +
                "factory_id=" + factory_id +
                ", factory_name='" + factory_name + '\'' +
                ", category_id=" + category_id +
                ", category_name='" + category_name + '\'' +
                ", rid=" + rid +
                '}';
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public OperatingStatusHead(int factory_id, String factory_name, int category_id, String category_name, int rid) {
        this.factory_id = factory_id;
        this.factory_name = factory_name;
        this.category_id = category_id;
        this.category_name = category_name;
        this.rid = rid;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and Strings alternate here; the reader must call readInt and readString in the same
        // alternation, or every later value shifts.
        dest.writeInt(this.factory_id);
        dest.writeString(this.factory_name);
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeInt(this.rid);
    }

    protected OperatingStatusHead(Parcel in) {
        // Mirrors the order in writeToParcel exactly: factory_id, factory_name, category_id,
        // category_name, rid.
        this.factory_id = in.readInt();
        this.factory_name = in.readString();
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.rid = in.readInt();
    }

    /**
     * The platform uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<OperatingStatusHead> CREATOR = new Creator<OperatingStatusHead>() {
        @Override
        public OperatingStatusHead createFromParcel(Parcel source) {
            return new OperatingStatusHead(source);
        }

        @Override
        public OperatingStatusHead[] newArray(int size) {
            return new OperatingStatusHead[size];
        }
    };
}
