/*
 * Carries a card's id, title and cover string between Android components as a Parcelable, with the
 * three strings written and read back in the same order.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlCardBean implements Parcelable {
    private String cardID;
    private String title;
    private String cover;

    public ControlCardBean() {

    }

    /**
     * Protected, so only this package and subclasses can build from a parcel, and
     * ControlCardBeanCreator reaches it from the same package. Read order must stay cardID, title,
     * cover to match writeToParcel.
     */
    protected ControlCardBean(Parcel in) {
        cardID = in.readString();
        title = in.readString();
        cover = in.readString();
    }

    public static final Creator<ControlCardBean> CREATOR = new ControlCardBeanCreator();

    public String getCardID() {
        return cardID;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardID);
        dest.writeString(title);
        dest.writeString(cover);
    }
}

/**
 * Creator behind CREATOR. newArray returns an array whose slots are all null.
 */
class ControlCardBeanCreator implements Parcelable.Creator<ControlCardBean> {
    @Override
    public ControlCardBean createFromParcel(Parcel source) {
        return new ControlCardBean(source);
    }

    @Override
    public ControlCardBean[] newArray(int size) {
        return new ControlCardBean[size];
    }
}
