/*
 * Describes one person in an organization listing: name, id, post, department name and avatar
 * address. It supports Parcelable for passing through a Parcel, and Serializable so it can also
 * travel inside the Serializable OrgInfoBean.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户信息
 */
public class OrgUser implements Parcelable, Serializable {
    private String userName;    //用户名
    /**
     * userID is a String here, while LoginResult, Message, Plan and PicturePuzzle hold user ids as
     * ints, so comparing them needs a conversion.
     */
    private String userID; //用户id
    private String postName; //岗位名称
    private String orgName; //部门名称
    private String headUrl; //用户头像地址

    public OrgUser(){

    }
    /**
     * Reads userName, headUrl, orgName, postName and userID, the same sequence writeToParcel
     * writes. This differs from the field order, so a new field must be added at the same position
     * in both methods.
     */
    public OrgUser(Parcel p){
        userName = p.readString();
        headUrl = p.readString();
        orgName = p.readString();
        postName = p.readString();
        userID = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPostName() {
        return postName;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(headUrl);
        dest.writeString(orgName);
        dest.writeString(postName);
        dest.writeString(userID);
    }

    /**
     * The framework finds this field by its name. Java serialization ignores it, since static
     * fields are not serialized.
     */
    public static final Parcelable.Creator<OrgUser> CREATOR = new OrgUserCreator();
}

class OrgUserCreator implements Parcelable.Creator<OrgUser> {
    @Override
    public OrgUser createFromParcel(Parcel source) {
        return new OrgUser(source);
    }

    @Override
    public OrgUser[] newArray(int size) {
        return new OrgUser[size];
    }
}
