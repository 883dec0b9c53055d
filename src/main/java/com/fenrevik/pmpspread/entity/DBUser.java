/*
 * Holds one stored login record: a nullable Long key, the account, two password strings and a
 * login timestamp. It can be passed between Android components as a Parcelable. The no-argument
 * constructor leaves the object fields null and the timestamp 0 until the setters fill them.
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.fenrevik.pmpspread.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DBUser implements Parcelable {

    /**
     * A boxed Long so it can be null; for that reason it is parcelled with writeValue rather than
     * writeLong.
     */
    private Long Key;

    private String account;

    private String encryptPwd;


    private String realPwd;

    private long loginedTime;



    public DBUser(Long Key, String account, String encryptPwd, String realPwd,
            long loginedTime) {
        this.Key = Key;
        this.account = account;
        this.encryptPwd = encryptPwd;
        this.realPwd = realPwd;
        this.loginedTime = loginedTime;
    }

    public DBUser() {
    }




    public Long getKey() {
        return Key;
    }

    public void setKey(Long Key) {
        this.Key = Key;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public String getRealPwd() {
        return realPwd;
    }

    public void setRealPwd(String realPwd) {
        this.realPwd = realPwd;
    }

    public long getLoginedTime() {
        return loginedTime;
    }

    public void setLoginedTime(long loginedTime) {
        this.loginedTime = loginedTime;
    }

    @Override
    public String toString() {
        return "DBUser{" +
                "Key=" + Key +
                ", account='" + account + '\'' +
                ", encryptPwd='" + encryptPwd + '\'' +
                ", realPwd='" + realPwd + '\'' +
                ", loginedTime=" + loginedTime +
                '}';
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records a type tag before the value, which lets a null Key survive the round
        // trip; the constructor reads it with readValue and casts it back to Long.
        parcel.writeValue(Key);
        parcel.writeString(account);
        parcel.writeString(encryptPwd);
        parcel.writeString(realPwd);
        parcel.writeLong(loginedTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Because account and both
     * passwords are all strings, swapping any two of these reads would not fail but would silently
     * swap their values.
     */
    protected DBUser(Parcel in) {
        Key = (Long) in.readValue(Long.class.getClassLoader());
        account = in.readString();
        encryptPwd = in.readString();
        realPwd = in.readString();
        loginedTime = in.readLong();
    }


    public static final Creator<DBUser> CREATOR = new Creator<DBUser>() {
        @Override
        public DBUser createFromParcel(Parcel in) {
            return new DBUser(in);
        }

        @Override
        public DBUser[] newArray(int size) {
            return new DBUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
