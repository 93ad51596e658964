/*
 * A node record that maps to the afinal table branch and also travels between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor move eight fields in the same order,
 * and CREATOR rebuilds instances through BranchCreator.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Table annotation names the SQLite table, and the Id annotation on id below makes id its
 * primary key.
 */
@net.tsz.afinal.annotation.sqlite.Table(name="branch")
public class Branch implements Parcelable{
	
	@net.tsz.afinal.annotation.sqlite.Id
	private int id;
	private String nodeName;
	private String keyword;
	/**
	 * iconURL and iconUrl are separate fields that differ only in letter case. Each has its own
	 * getter, setter and parcel slot, so setting one leaves the other unchanged.
	 */
	private String iconURL;
	private int parentNodeId;
	private Integer hasSubNode;
	private String iconUrl;
	private Integer nodeID;
	
	public Branch(){
		
	}
	/**
	 * Fills only nodeName, iconURL and id. Every other field keeps its default of null or 0; in
	 * particular iconUrl stays null.
	 */
	public Branch(String name, String url,int id) {
		this.nodeName=name;
		this.iconURL=url;
		this.id=id;
	}
	
	/**
	 * Reads in the same order writeToParcel writes. Because hasSubNode and nodeID are read with
	 * readInt, they always come back non-null: for example, a null nodeID is written as 0 and read
	 * back as Integer 0.
	 */
	public Branch(Parcel in) {
		this.id = in.readInt();
		this.nodeName = in.readString();
		this.keyword = in.readString();
		this.iconURL = in.readString();
		this.parentNodeId = in.readInt();
		this.hasSubNode = in.readInt();
		this.iconUrl = in.readString();
		this.nodeID = in.readInt();
	}
	
	 /**
	  * Returns 0 because no file descriptors are written into the parcel.
	  */
	 @ Override
     public int describeContents ( ){
         return 0 ;
     }
	 
	/**
	 * Android looks up this field under this exact name when unparceling.
	 */
	public static final Parcelable.Creator<Branch> CREATOR = new BranchCreator();
	
	public Integer getHasSubNode() {
		return hasSubNode;
	}
	public String getIconURL() {
		return iconURL;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public int getId() {
		return id;
	}
	public String getKeyword() {
		return keyword;
	}
	public Integer getNodeID() {
		return nodeID;
	}

	public String getNodeName() {
		return nodeName;
	}

	public int getParentNodeId() {
		return parentNodeId;
	}

	public void setHasSubNode(Integer hasSubNode) {
		this.hasSubNode = hasSubNode;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setParentNodeId(int parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(nodeName);
		dest.writeString(keyword);
		dest.writeString(iconURL);
		dest.writeInt(parentNodeId);
		// writeInt takes a primitive int, so hasSubNode and nodeID are written as 0 when they are
		// null.
		dest.writeInt(hasSubNode == null ? 0 : hasSubNode);
		dest.writeString(iconUrl);
		dest.writeInt(nodeID == null ? 0 : nodeID);
	}
}

class BranchCreator implements Parcelable.Creator<Branch> {
	@Override
	public Branch createFromParcel(Parcel source) {
		return new Branch(source);
	}

	@Override
	public Branch[] newArray(int size) {
		return new Branch[size];
	}
}
