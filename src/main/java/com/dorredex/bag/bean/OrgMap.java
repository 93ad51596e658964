/*
 * Records one organization node with its own id, its parent's id, a name and an icon address, and
 * moves it through a Parcel. Parent and child are linked only by int ids, so building a tree is
 * left to callers.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgMap implements Parcelable {

    private int orgParentId; //父部门id
    private int orgID; //当前部门id
    private String orgName;  //部门名称
    private String iconUrl; //图标路径

    public OrgMap() {

    }

    /**
     * Reads orgID, orgName, orgParentId and iconUrl, the order writeToParcel uses. This is not the
     * field declaration order, which puts orgParentId first; what matters is that the two methods
     * stay matched.
     */
    public OrgMap(Parcel source) {
        orgID = source.readInt();
        orgName = source.readString();
        orgParentId = source.readInt();
        iconUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getOrgParentId() {
        return orgParentId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgParentId(int orgParentId) {
        this.orgParentId = orgParentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orgID);
        dest.writeString(orgName);
        dest.writeInt(orgParentId);
        dest.writeString(iconUrl);
    }

    /**
     * The framework reads this public static CREATOR to rebuild OrgMap objects and arrays.
     * OrgMapCreator delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<OrgMap> CREATOR = new OrgMapCreator();
}

class OrgMapCreator implements Parcelable.Creator<OrgMap> {
    @Override
    public OrgMap createFromParcel(Parcel source) {
        return new OrgMap(source);
    }

    @Override
    public OrgMap[] newArray(int size) {
        return new OrgMap[size];
    }
}
