/*
 * Wraps one page of warning-list results: the WarningItem list plus a flag from the is_lastpage
 * JSON key that tells whether this page is the last. Parceling writes the flag as one byte and
 * then the list, and the Parcel constructor reads them back in that order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarningOuter implements Parcelable {
    
    @SerializedName("is_lastpage")
    private boolean isLastPage;
    /**
     * May be null; writeTypedList records the null and createTypedArrayList returns null for it,
     * so callers must check before iterating.
     */
    private List<WarningItem> alermlist;
    
    public WarningOuter(boolean isLastPage, List<WarningItem> alermlist) {
        this.isLastPage = isLastPage;
        this.alermlist = alermlist;
    }
    
    public boolean isLastPage() {
        return isLastPage;
    }
    
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
    
    public List<WarningItem> getAlermlist() {
        return alermlist;
    }
    
    public void setAlermlist(List<WarningItem> alermlist) {
        this.alermlist = alermlist;
    }
    
    @Override
    public String toString() {
        return "WarningOuter{" +
                "isLastPage=" + isLastPage +
                ", alermlist=" + alermlist +
                '}';
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True becomes 1 and false becomes 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isLastPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.alermlist);
    }
    
    protected WarningOuter(Parcel in) {
        this.isLastPage = in.readByte() != 0;
        // Rebuilds each element through WarningItem.CREATOR, so WarningItem's own write and read
        // orders must agree.
        this.alermlist = in.createTypedArrayList(WarningItem.CREATOR);
    }
    
    public static final Parcelable.Creator<WarningOuter> CREATOR = new Parcelable.Creator<WarningOuter>() {
        @Override
        public WarningOuter createFromParcel(Parcel source) {
            return new WarningOuter(source);
        }
        
        @Override
        public WarningOuter[] newArray(int size) {
            return new WarningOuter[size];
        }
    };
}
