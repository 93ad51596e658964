/*
 * Parcelable pair of an image path and its description, written and read as two strings in the
 * order picPath, then picDesc.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IconDescriptionBean implements Parcelable {
    private String picPath;
    private String picDesc;

    public IconDescriptionBean() {

    }

    /**
     * Package-private so that IconDescriptionBeanCreator in the same package can call it. Swapping
     * the two reads would exchange path and description without any error.
     */
    IconDescriptionBean(Parcel in) {
        picPath = in.readString();
        picDesc = in.readString();
    }

    public static final Creator<IconDescriptionBean> CREATOR = new IconDescriptionBeanCreator();

    public String getPicDesc() {
        return picDesc;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picPath);
        dest.writeString(picDesc);
    }
}

/**
 * Backs CREATOR. newArray returns an array of nulls.
 */
class IconDescriptionBeanCreator implements Parcelable.Creator<IconDescriptionBean> {
    @Override
    public IconDescriptionBean createFromParcel(Parcel source) {
        return new IconDescriptionBean(source);
    }

    @Override
    public IconDescriptionBean[] newArray(int size) {
        return new IconDescriptionBean[size];
    }
}
