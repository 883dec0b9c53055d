/*
 * Describes one factory with a nullable key, its ids, its name and a list of ElectricRoom entries.
 * Gson reads it from JSON, and it passes between Android components as a Parcelable. The room list
 * travels inside the same parcel through ElectricRoom's own writeToParcel and CREATOR, so both
 * classes must keep their field orders in step.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElectricFactory implements Parcelable {

    private Long key;
    private int factory_id;
    private int userId;
    private String factory_name;



    /**
     * Gson maps the JSON key "category_list" onto this field, so the Java name can differ from the
     * wire name; changing the annotation value would stop the list from being filled.
     */
    @SerializedName("category_list")
    private List<ElectricRoom> electricRoomList;


    public ElectricFactory(Long key, int factory_id, int userId, String factory_name, List<ElectricRoom> electricRoomList) {
        this.key = key;
        this.factory_id = factory_id;
        this.userId = userId;
        this.factory_name = factory_name;
        this.electricRoomList = electricRoomList;
    }

    /**
     * Leaves key null, both ids 0, and the name and room list null until the setters fill them.
     */
    public ElectricFactory() {
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public int getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(int factory_id) {
        this.factory_id = factory_id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public List<ElectricRoom> getElectricRoomList() {
        return electricRoomList;
    }

    public void setElectricRoomList(List<ElectricRoom> electricRoomList) {
        this.electricRoomList = electricRoomList;
    }


    @Override
    public String toString() {
        return "ElectricFactory{" +
                "key=" + key +
                ", factory_id=" + factory_id +
                ", userId=" + userId +
                ", factory_name='" + factory_name + '\'' +
                ", electricRoomList=" + electricRoomList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue keeps a null key distinct from 0; readValue in the Parcel constructor returns
        // null in that case.
        parcel.writeValue(key);
        parcel.writeInt(factory_id);
        parcel.writeInt(userId);
        parcel.writeString(factory_name);
        parcel.writeTypedList(electricRoomList);
    }

    protected ElectricFactory(Parcel in) {
        key = (Long) in.readValue(Long.class.getClassLoader());
        factory_id = in.readInt();
        userId = in.readInt();
        factory_name = in.readString();
        // Each room is rebuilt through ElectricRoom.CREATOR into a new ArrayList; a list that was
        // written as null comes back as null.
        electricRoomList = in.createTypedArrayList(ElectricRoom.CREATOR);
    }

    public static final Creator<ElectricFactory> CREATOR = new Creator<ElectricFactory>() {
        @Override
        public ElectricFactory createFromParcel(Parcel in) {
            return new ElectricFactory(in);
        }

        @Override
        public ElectricFactory[] newArray(int size) {
            return new ElectricFactory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
