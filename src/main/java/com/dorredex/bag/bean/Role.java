/*
 * Describes a role by its ID, description, icon URL, node name and company ID. It is stored in the
 * "role" table through the afinal annotations and is also passed between components as a
 * Parcelable. The id field, marked @Id, is the table key and the first value written to a Parcel.
 * writeToParcel and the Parcel constructor share a fixed five-value order, and RoleCreator,
 * published as CREATOR, calls that constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 角色
 *
 */

@Table(name = "role")
public class Role implements Parcelable {
    // 数据库标示
    @Id
    private int id;// 角色ID

    private String designation; // 角色描述

    private String iconURL; // 角色图标

    private String nodeName; // 节点名称

    private Integer companyID; // 企业账号 0表示非企业管理员

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, designation, iconURL, nodeName, companyID. companyID is boxed in the object
        // but carried as a plain int.
        dest.writeInt(id);
        dest.writeString(designation);
        dest.writeString(iconURL);
        dest.writeString(nodeName);
        dest.writeInt(companyID);
    }

    public Role() {

    }

    public Role(Parcel parcel) {
        this.id = parcel.readInt();
        this.designation = parcel.readString();
        this.iconURL = parcel.readString();
        this.nodeName = parcel.readString();
        // readInt autoboxes into the Integer, so after a round trip companyID is never null; 0
        // keeps the meaning given in its field comment.
        this.companyID = parcel.readInt();
    }

    public static final Parcelable.Creator<Role> CREATOR = new RoleCreator();
}


/**
 * Framework hook that rebuilds a Role from a Parcel and allocates Role arrays.
 */
class RoleCreator implements Parcelable.Creator<Role> {
    @Override
    public Role createFromParcel(Parcel parcel) {
        return new Role(parcel);
    }

    @Override
    public Role[] newArray(int size) {
        return new Role[size];
    }
}
