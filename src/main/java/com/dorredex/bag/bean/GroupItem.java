/*
 * Parcelable entry in a group list: id, name and icon strings, an int userCount and a double
 * integral. writeToParcel emits three strings, an int and a double. The package-private Parcel
 * constructor reads them back in that order, and GroupItemCreator behind CREATOR rebuilds
 * instances.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupItem implements Parcelable {
    private String cID;
    private String cName;
    private String cIcon;
    private int userCount;
    /**
     * A double, so it is parceled with writeDouble and readDouble. Changing its type would need
     * both sides changed together.
     */
    private double integral;

    public GroupItem() {
    }

    GroupItem(Parcel in) {
        cID = in.readString();
        cName = in.readString();
        cIcon = in.readString();
        userCount = in.readInt();
        integral = in.readDouble();
    }

    public static final Creator<GroupItem> CREATOR = new GroupItemCreator();

    public double getIntegral() {
        return integral;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getcID() {
        return cID;
    }

    public String getcIcon() {
        return cIcon;
    }

    public String getcName() {
        return cName;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setcID(String cID) {
        this.cID = cID;
    }

    public void setcIcon(String cIcon) {
        this.cIcon = cIcon;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cID);
        dest.writeString(cName);
        dest.writeString(cIcon);
        dest.writeInt(userCount);
        dest.writeDouble(integral);
    }
}

/**
 * Creator used through CREATOR. newArray only allocates the array and leaves each slot null.
 */
class GroupItemCreator implements Parcelable.Creator<GroupItem> {
    @Override
    public GroupItem createFromParcel(Parcel source) {
        return new GroupItem(source);
    }

    @Override
    public GroupItem[] newArray(int size) {
        return new GroupItem[size];
    }
}
