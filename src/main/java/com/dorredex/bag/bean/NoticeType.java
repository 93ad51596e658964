/*
 * Pairs a notice display name with a notice type string and lets the pair pass through a Parcel.
 * writeToParcel writes noticeName and then noticeType. The package-private Parcel constructor
 * reads them in that same order and is reached through NoticeTypeCreator via CREATOR.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeType implements Parcelable {
    private String noticeName;
    private String noticeType;

    public NoticeType() {

    }

    /**
     * Package-private, so only classes in this package, such as the creator below, can build an
     * instance from a Parcel.
     */
    NoticeType(Parcel in) {
        noticeName = in.readString();
        noticeType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }


    /**
     * Must stay public, static and named CREATOR for the framework to find it when unparceling.
     */
    public static final Parcelable.Creator<NoticeType> CREATOR = new NoticeTypeCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noticeName);
        dest.writeString(noticeType);
    }
}

class NoticeTypeCreator implements Parcelable.Creator<NoticeType> {
    @Override
    public NoticeType createFromParcel(Parcel source) {
        return new NoticeType(source);
    }

    @Override
    public NoticeType[] newArray(int size) {
        return new NoticeType[size];
    }
}
