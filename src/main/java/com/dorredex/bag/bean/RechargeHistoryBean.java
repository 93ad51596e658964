/*
 * Holds one entry of a score top-up history (user ID, avatar URL, score, user name and time added)
 * and carries it between Android components as a Parcelable. writeToParcel writes five values in a
 * fixed order, and the Parcel constructor reads them back in that same order.
 * RechargeHistoryBeanCreator, published as CREATOR, calls that constructor, so all three must
 * change together.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分补录历史bean
 */
public class RechargeHistoryBean implements Parcelable {
    private String userID;
    private String headUrl;
    /**
     * Boxed in the object but carried as a plain int in the Parcel; readInt autoboxes it again on
     * the way back.
     */
    private Integer score;
    private String userName;
    private String addTime;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order userID, headUrl, score, userName, addTime is the whole format, since no field
        // names are stored. Reordering one side alone shifts every later value.
        dest.writeString(userID);
        dest.writeString(headUrl);
        dest.writeInt(score);
        dest.writeString(userName);
        dest.writeString(addTime);
    }

    public RechargeHistoryBean() {
    }

    public RechargeHistoryBean(Parcel parcel) {
        this.userID = parcel.readString();
        this.headUrl = parcel.readString();
        this.score = parcel.readInt();
        this.userName = parcel.readString();
        this.addTime = parcel.readString();
    }

    public static final Parcelable.Creator<RechargeHistoryBean> CREATOR = new RechargeHistoryBeanCreator();
}

/**
 * Android finds the public static CREATOR field to rebuild instances. This class only delegates to
 * the Parcel constructor and allocates typed arrays.
 */
class RechargeHistoryBeanCreator implements Parcelable.Creator<RechargeHistoryBean> {
    @Override
    public RechargeHistoryBean createFromParcel(Parcel parcel) {
        return new RechargeHistoryBean(parcel);
    }

    @Override
    public RechargeHistoryBean[] newArray(int size) {
        return new RechargeHistoryBean[size];
    }
}
