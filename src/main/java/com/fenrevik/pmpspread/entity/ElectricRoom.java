/*
 * Describes one category entry with its own id and name, the id and name of its factory, and an
 * rid value, and passes it between Android components as a Parcelable. There are two constructors:
 * the full one, and a two-argument one that sets only the category id and name, leaving the
 * factory fields and rid at 0 or null. writeToParcel and the Parcel constructor write and read the
 * five fields in one shared order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectricRoom implements Parcelable{

    private int category_id;
    private String category_name;
    private int factory_id;
    private String factory_name;
    /**
     * Has only a getter, so it is set only through the full constructor or when the object is read
     * from a parcel.
     */
    private int rid;

    public ElectricRoom(int category_id, String category_name,
            int factory_id, String factory_name, int rid) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.factory_id = factory_id;
        this.factory_name = factory_name;
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "ElectricRoom{" +
                "category_id=" + category_id +
                ", category_name='" + category_name + '\'' +
                ", factory_id=" + factory_id +
                ", factory_name='" + factory_name + '\'' +
                ", rid=" + rid +
                '}';
    }

    public int getRid() {
        return rid;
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

    /**
     * With this constructor factory_id and rid stay 0 and factory_name stays null, and these
     * defaults are parcelled as they are.
     */
    public ElectricRoom(int category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(category_id);
        parcel.writeString(category_name);
        parcel.writeInt(factory_id);
        parcel.writeString(factory_name);
        parcel.writeInt(rid);
    }

    /**
     * Read order must match writeToParcel exactly: int, string, int, string, int.
     */
    protected ElectricRoom(Parcel in) {
        category_id = in.readInt();
        category_name = in.readString();
        factory_id = in.readInt();
        factory_name = in.readString();
        rid = in.readInt();
    }

    public static final Creator<ElectricRoom> CREATOR = new Creator<ElectricRoom>() {
        @Override
        public ElectricRoom createFromParcel(Parcel in) {
            return new ElectricRoom(in);
        }

        @Override
        public ElectricRoom[] newArray(int size) {
            return new ElectricRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
