/*
 * Holds one upload list entry, keyed by kpID, and lets it pass between Android components inside a
 * Parcel. A Parcel stores no field names, so writeToParcel and the Parcel constructor must handle
 * the ten fields in the same order and with the same types. The framework rebuilds objects through
 * CREATOR, which points at KpUploadListBeanCreator. Beyond that the class is plain getters and
 * setters with no checks.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KpUploadListBean implements Parcelable {
	private int kpID;
	private String title;
	private String summary;
	private String nodeName;
	private String categoryName;
	private int categoryID;
	private String iconURL;
	private int status;
	private String createTime;
	private int isDel;

	public int getKpID() {
		return kpID;
	}

	public void setKpID(int kpID) {
		this.kpID = kpID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kpID);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(nodeName);
		dest.writeInt(categoryID);
		dest.writeString(categoryName);
		dest.writeString(iconURL);
		dest.writeInt(status);
		dest.writeString(createTime);
		dest.writeInt(isDel);
	}

	/**
	 * The framework looks up this public static field by the name CREATOR when unparceling, so
	 * renaming it breaks reading from a Parcel.
	 */
	public static final Parcelable.Creator<KpUploadListBean> CREATOR = new KpUploadListBeanCreator();

	public KpUploadListBean() {

	}

	/**
	 * Reads back in the exact order writeToParcel wrote. For example, swapping the reads of
	 * categoryID and categoryName would make readInt consume string data and shift every later
	 * field.
	 */
	public KpUploadListBean(Parcel parcel) {
		this.kpID = parcel.readInt();
		this.title = parcel.readString();
		this.summary = parcel.readString();
		this.nodeName = parcel.readString();
		this.categoryID = parcel.readInt();
		this.categoryName = parcel.readString();
		this.iconURL = parcel.readString();
		this.status = parcel.readInt();
		this.createTime = parcel.readString();
		this.isDel = parcel.readInt();
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
}

/**
 * Package-private creator reached through CREATOR. newArray returns an array of the requested size
 * whose slots are all null.
 */
class KpUploadListBeanCreator implements Parcelable.Creator<KpUploadListBean> {
	@Override
	public KpUploadListBean createFromParcel(Parcel source) {
		return new KpUploadListBean(source);
	}

	@Override
	public KpUploadListBean[] newArray(int size) {
		return new KpUploadListBean[size];
	}
}
