/*
 * Carries one branch's page of coilin consumption data (factory and branch ids, branch name,
 * total, a last-page flag and a list of CoilinItemBean) and passes it between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order. The
 * nested list is flattened through CoilinItemBean's own writeToParcel and rebuilt through its
 * CREATOR, so that class's field order matters here too.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoilinListBean implements Parcelable {

    private int factory_id;
    private int branch_id;
    private String branch_name;
    private double total_consumption_value;
    /**
     * Tells a paging caller whether more pages follow; it is packed into a single byte when
     * parcelled.
     */
    private boolean is_lastpage;
    private List<CoilinItemBean> coilin_sort;

    public CoilinListBean(String msg, int factory_id,
                          int branch_id, String branch_name,
                          double total_consumption_value, boolean is_lastpage,
                          List<CoilinItemBean> coilin_sort) {
        this.factory_id = factory_id;
        this.branch_id = branch_id;
        this.branch_name = branch_name;
        this.total_consumption_value = total_consumption_value;
        this.is_lastpage = is_lastpage;
        this.coilin_sort = coilin_sort;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(factory_id);
        parcel.writeInt(branch_id);
        parcel.writeString(branch_name);
        parcel.writeDouble(total_consumption_value);
        // The flag is stored as a byte, true as 1 and false as 0; the Parcel constructor turns any
        // nonzero byte back into true.
        parcel.writeByte((byte) (is_lastpage ? 1 : 0));
        // writeTypedList writes the list size and then each item through
        // CoilinItemBean.writeToParcel; a null list is written as a marker that
        // createTypedArrayList reads back as null.
        parcel.writeTypedList(coilin_sort);
    }

    protected CoilinListBean(Parcel in) {
        factory_id = in.readInt();
        branch_id = in.readInt();
        branch_name = in.readString();
        total_consumption_value = in.readDouble();
        is_lastpage = in.readByte() != 0;
        // Builds a new ArrayList through CoilinItemBean.CREATOR, so the receiving side gets fresh
        // item objects rather than the sender's instances.
        coilin_sort = in.createTypedArrayList(CoilinItemBean.CREATOR);
    }

    public static final Creator<CoilinListBean> CREATOR = new Creator<CoilinListBean>() {
        @Override
        public CoilinListBean createFromParcel(Parcel in) {
            return new CoilinListBean(in);
        }

        @Override
        public CoilinListBean[] newArray(int size) {
            return new CoilinListBean[size];
        }
    };

    public int getFactory_id() {
        return factory_id;
    }

    public void setFactory_id(int factory_id) {
        this.factory_id = factory_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public double getTotal_consumption_value() {
        return total_consumption_value;
    }

    public void setTotal_consumption_value(double total_consumption_value) {
        this.total_consumption_value = total_consumption_value;
    }

    public boolean isIs_lastpage() {
        return is_lastpage;
    }

    public void setIs_lastpage(boolean is_lastpage) {
        this.is_lastpage = is_lastpage;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this bean's
     * contents.
     */
    public List<CoilinItemBean> getCoilin_sort() {
        return coilin_sort;
    }

    public void setCoilin_sort(List<CoilinItemBean> coilin_sort) {
        this.coilin_sort = coilin_sort;
    }

    @Override
    public String toString() {
        return "CoilinListBean{" +
                "factory_id=" + factory_id +
                ", branch_id=" + branch_id +
                ", branch_name='" + branch_name + '\'' +
                ", total_consumption_value=" + total_consumption_value +
                ", is_lastpage=" + is_lastpage +
                ", coilin_sort=" + coilin_sort +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
