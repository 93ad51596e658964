/*
 * Holds one push notification history entry: its id, type, read flag, content id, title and
 * message, push time and text, the owning user id and a notice URL. The afinal @Table and @Id
 * annotations map it to a "pushnotice" table keyed by pushHisID, and Parcelable lets it pass
 * through a Parcel. writeToParcel and the package-private Parcel constructor handle the ten fields
 * in one matching order that differs from the declaration order. A new field must therefore go in
 * at the same position in both.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "pushnotice")
public class PushNotice implements Parcelable{
    @Id
    private int pushHisID; //推送历史ID
    private int type; //推送类型
    /**
     * hasRead is an int flag rather than a boolean; its values come from the code that fills it.
     */
    private int hasRead; //是否已读
    private int contentID; //内容ID
    private String pushTime; //推送时间
    private String pushContent; //推送内容
    private String contentTitle; //动态标题
    private String contentMsg; //动态内容
    /**
     * userId is a boxed Integer and may be null, so it is parceled with writeValue and readValue.
     * type and contentID are ints and use writeInt.
     */
    private Integer userId;//个人资料id
    private String noticeUrl;

    public PushNotice(){

    }

    /**
     * Reads in the written order: pushHisID, type, pushTime, contentID, contentTitle, contentMsg,
     * pushContent, hasRead, userId, noticeUrl. For example, reading hasRead before pushContent
     * would take that string's data as the flag and misalign userId and noticeUrl after it.
     */
    PushNotice(Parcel in) {
        pushHisID = in.readInt();
        type = in.readInt();
        pushTime = in.readString();
        contentID = in.readInt();
        contentTitle = in.readString();
        contentMsg = in.readString();
        pushContent = in.readString();
        hasRead = in.readInt();
        // The cast is needed because readValue returns Object. A null written by writeValue comes
        // back as null.
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        noticeUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getContentID() {
        return contentID;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getHasRead() {
        return hasRead;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getPushContent() {
        return pushContent;
    }

    public int getPushHisID() {
        return pushHisID;
    }

    public String getPushTime() {
        return pushTime;
    }

    public int getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushHisID(int pushHisID) {
        this.pushHisID = pushHisID;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushHisID);
        dest.writeInt(type);
        dest.writeString(pushTime);
        dest.writeInt(contentID);
        dest.writeString(contentTitle);
        dest.writeString(contentMsg);
        dest.writeString(pushContent);
        dest.writeInt(hasRead);
        dest.writeValue(userId);
        dest.writeString(noticeUrl);
    }

    /**
     * Public static field named CREATOR so the framework can find PushNoticeCreator when
     * rebuilding instances and arrays.
     */
    public static final Parcelable.Creator<PushNotice> CREATOR = new PushNoticeCreator();
}

class PushNoticeCreator implements Parcelable.Creator<PushNotice> {
    @Override
    public PushNotice createFromParcel(Parcel source) {
        return new PushNotice(source);
    }

    @Override
    public PushNotice[] newArray(int size) {
        return new PushNotice[size];
    }
}
