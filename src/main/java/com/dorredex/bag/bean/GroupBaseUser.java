/*
 * Parcelable summary of a group user: a nullable id, a name, two head-image strings, a class count
 * and a level string. The boxed userID goes through writeValue and readValue so that null survives
 * parceling. The remaining fields use typed reads and writes in matching order, and
 * GroupBaseUserCreator behind CREATOR rebuilds instances.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBaseUser implements Parcelable {
    /**
     * Boxed Integer, so an absent id can be null, unlike classCount, which defaults to 0.
     */
    private Integer userID;
    private String userName;
    private String headIconUrl;
    private int classCount;
    private String userLevel;
    private String headURL;

    public GroupBaseUser() {
    }

    GroupBaseUser(Parcel in) {
        // readValue returns whatever writeValue stored, including null, so the result is cast to
        // Integer rather than unboxed to int.
        userID = (Integer) in.readValue(Integer.class.getClassLoader());
        userName = in.readString();
        headIconUrl = in.readString();
        classCount = in.readInt();
        userLevel = in.readString();
        headURL = in.readString();
    }

    public static final Creator<GroupBaseUser> CREATOR = new GroupBaseUserCreator();

    public int getClassCount() {
        return classCount;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getHeadURL() {
        return headURL;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes a type tag, which lets the constructor tell null from a number. This
        // write must stay first to match the read order.
        dest.writeValue(userID);
        dest.writeString(userName);
        dest.writeString(headIconUrl);
        dest.writeInt(classCount);
        dest.writeString(userLevel);
        dest.writeString(headURL);
    }
}

class GroupBaseUserCreator implements Parcelable.Creator<GroupBaseUser> {
    @Override
    public GroupBaseUser createFromParcel(Parcel source) {
        return new GroupBaseUser(source);
    }

    @Override
    public GroupBaseUser[] newArray(int size) {
        return new GroupBaseUser[size];
    }
}
