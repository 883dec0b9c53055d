/*
 * Represents a group by id, name and a list of member entries, where each ListBean holds a user id
 * and name. Both types are Parcelable, and the group writes its members as a typed list that it
 * reads back through ListBean.CREATOR.
 */
package com.fenrevik.bottomsheetlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分组数据实体类
 */
public class GroupEmployeeModel implements Parcelable {
    private int gid;
    private String gname;
    /**
     * Holds the members of the group; the constructor and setList store the given list reference
     * as is.
     */
    private List<ListBean> list;

    public GroupEmployeeModel(int gid, String gname, List<ListBean> list) {
        this.gid = gid;
        this.gname = gname;
        this.list = list;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list must be non-null here because list.toString() is called directly.
        return "GroupEmployeeModel{" +
                "gid=" + gid +
                ", gname='" + gname + '\'' +
                ", list=" + list.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gid);
        dest.writeString(this.gname);
        // Field order is id, name, then members, and the Parcel constructor must read them back in
        // that same order.
        dest.writeTypedList(this.list);
    }

    protected GroupEmployeeModel(Parcel in) {
        this.gid = in.readInt();
        this.gname = in.readString();
        // The members are rebuilt with ListBean.CREATOR, so the element type must match what
        // writeTypedList stored.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Parcelable.Creator<GroupEmployeeModel> CREATOR = new Parcelable.Creator<GroupEmployeeModel>() {
        @Override
        public GroupEmployeeModel createFromParcel(Parcel source) {
            return new GroupEmployeeModel(source);
        }

        @Override
        public GroupEmployeeModel[] newArray(int size) {
            return new GroupEmployeeModel[size];
        }
    };

    /**
     * Represents one member of a group, given by a user id and a user name.
     */
    public static class ListBean implements Parcelable {
        public ListBean(int uid, String uname) {
            this.uid = uid;
            this.uname = uname;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "uid=" + uid +
                    ", uname='" + uname + '\'' +
                    '}';
        }

        private int uid;
        private String uname;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The id is written before the name, matching the read order in ListBean(Parcel).
            dest.writeInt(this.uid);
            dest.writeString(this.uname);
        }

        protected ListBean(Parcel in) {
            this.uid = in.readInt();
            this.uname = in.readString();
        }

        /**
         * Used both by Android directly and by the enclosing class when it unpacks its member
         * list.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
