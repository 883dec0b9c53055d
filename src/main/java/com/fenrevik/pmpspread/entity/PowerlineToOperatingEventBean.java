/*
 * Carries two ints from a power-line page to an operating-status page: which list is shown
 * (currentDi) and the position of the item in it. Both travel through a Parcel as two ints,
 * currentDi first.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【对应营业状态标准版Fragment】  发送给 【营业状态标准版Fragment】，数据包括 current item  和 当前所处 item position
 * currentDi  页面输出列表是 1  ，输入是 0
 */
public class PowerlineToOperatingEventBean implements Parcelable {

    /**
     * The class comment gives 1 for the output list and 0 for the input list; the code stores any
     * int without checking it. Both fields are package-private, so classes in this package can
     * read them directly.
     */
    int currentDi;
    int itemPosition;

    public PowerlineToOperatingEventBean(int currentDi, int itemPosition) {
        this.currentDi = currentDi;
        this.itemPosition = itemPosition;
    }

    public int getCurrentDi() {
        return currentDi;
    }

    public void setCurrentDi(int currentDi) {
        this.currentDi = currentDi;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Override
    public String toString() {
        return "PowerlineToOperatingEventBean{" +
                "currentDi=" + currentDi +
                ", itemPosition=" + itemPosition +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are ints, so reading them in the wrong order would not fail; it would
        // silently swap the two values.
        dest.writeInt(this.currentDi);
        dest.writeInt(this.itemPosition);
    }

    protected PowerlineToOperatingEventBean(Parcel in) {
        this.currentDi = in.readInt();
        this.itemPosition = in.readInt();
    }

    public static final Creator<PowerlineToOperatingEventBean> CREATOR = new Creator<PowerlineToOperatingEventBean>() {
        @Override
        public PowerlineToOperatingEventBean createFromParcel(Parcel source) {
            return new PowerlineToOperatingEventBean(source);
        }

        @Override
        public PowerlineToOperatingEventBean[] newArray(int size) {
            return new PowerlineToOperatingEventBean[size];
        }
    };
}
