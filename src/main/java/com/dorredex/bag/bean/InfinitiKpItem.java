/*
 * Holds one knowledge-point entry (id, name, category, icon, summary, publish date, read count and
 * domain) and lets Android pass it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order and types: ints at the first and seventh positions
 * and strings everywhere else. The CREATOR field hands rebuilding to InfinitiKpItemCreator, which
 * calls that constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识详情
 */
public class InfinitiKpItem implements Parcelable {
	// 知识点ID
	private int kpId;
	// 标题
	private String kpName;
	// 目录
	private String categoryName;
	// 知识点图标
	private String kpIcon;
	// 摘要
	private String kpSummary;
	// 发布日期
	private String publishDate;
	// 资讯阅读次数
	private int kpReadCount;
	// 领域
	private String nodeName;

	/**
	 * No-arg constructor leaves every string null and both counters at 0 until the setters fill
	 * them.
	 */
	public InfinitiKpItem() {
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them; swapping any two reads would shift
	 * every later value into the wrong field.
	 */
	public InfinitiKpItem(Parcel source) {
		kpId = source.readInt();
		kpName = source.readString();
		categoryName = source.readString();
		kpIcon = source.readString();
		kpSummary = source.readString();
		publishDate = source.readString();
		kpReadCount = source.readInt();
		nodeName = source.readString();
	}

	@Override
	public int describeContents() {
		// 0 means the flattened form holds no file descriptors.
		return 0;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getKpIcon() {
		return kpIcon;
	}

	public int getKpId() {
		return kpId;
	}

	public String getKpName() {
		return kpName;
	}

	public int getKpReadCount() {
		return kpReadCount;
	}

	public String getKpSummary() {
		return kpSummary;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setKpIcon(String kpIcon) {
		this.kpIcon = kpIcon;
	}

	public void setKpId(int kpId) {
		this.kpId = kpId;
	}

	public void setKpName(String kpName) {
		this.kpName = kpName;
	}

	public void setKpReadCount(int kpReadCount) {
		this.kpReadCount = kpReadCount;
	}

	public void setKpSummary(String kpSummary) {
		this.kpSummary = kpSummary;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	// Written in the same order as read by InfinitiKpItem(Parcel)
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(kpId);
		parcel.writeString(kpName);
		parcel.writeString(categoryName);
		parcel.writeString(kpIcon);
		parcel.writeString(kpSummary);
		parcel.writeString(publishDate);
		parcel.writeInt(kpReadCount);
		parcel.writeString(nodeName);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to unparcel the class, so it
	 * must not be renamed or made non-static.
	 */
	public static final Parcelable.Creator<InfinitiKpItem> CREATOR = new InfinitiKpItemCreator();
}

class InfinitiKpItemCreator implements Parcelable.Creator<InfinitiKpItem> {
	@Override
	public InfinitiKpItem createFromParcel(Parcel source) {
		return new InfinitiKpItem(source);
	}

	@Override
	public InfinitiKpItem[] newArray(int size) {
		return new InfinitiKpItem[size];
	}
}
