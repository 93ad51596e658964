/*
 * Holds one piece of card content: text, links, a read state and the short strings placed around
 * the title and at the bottom. It is moved between Android components as a Parcelable.
 * writeToParcel and the package-private Parcel constructor handle all ten fields in the same
 * order, and CREATOR rebuilds instances through CardContentBeanCreator.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardContentBean implements Parcelable {
	private String id;// 标识
	private String text;// 标题
	private String icon;// 右上角图标链接
	private String url;// 资源链接
	/**
	 * readStatus and textRight are plain ints; nothing here limits them to particular values.
	 */
	private int readStatus;// 阅读状态
	private int textRight;// 圆形图文标题显示位置
	private String bottomLeft;// 底部左侧字符串
	private String bottomRight;// 底部右侧字符串
	private String leftSpan;// 标题左侧字符
	private String rightSpan;// 标题右侧字符

	public CardContentBean() {
	}

	/**
	 * Package-private, so only code in this package, such as CardContentBeanCreator, builds an
	 * instance from a Parcel. The read order must match writeToParcel exactly. Most fields are
	 * Strings, so a misordered read would silently swap values, for example bottomLeft and
	 * bottomRight, instead of failing.
	 */
	CardContentBean(Parcel in) {
		this.id = in.readString();
		this.text = in.readString();
		this.icon = in.readString();
		this.url = in.readString();
		this.readStatus = in.readInt();
		this.textRight = in.readInt();
		this.bottomLeft = in.readString();
		this.bottomRight = in.readString();
		this.leftSpan = in.readString();
		this.rightSpan = in.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getBottomLeft() {
		return bottomLeft;
	}

	public String getBottomRight() {
		return bottomRight;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getLeftSpan() {
		return leftSpan;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public String getRightSpan() {
		return rightSpan;
	}

	public String getText() {
		return text;
	}

	public int getTextRight() {
		return textRight;
	}

	public String getUrl() {
		return url;
	}

	public void setBottomLeft(String bottomLeft) {
		this.bottomLeft = bottomLeft;
	}

	public void setBottomRight(String bottomRight) {
		this.bottomRight = bottomRight;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLeftSpan(String leftSpan) {
		this.leftSpan = leftSpan;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setRightSpan(String rightSpan) {
		this.rightSpan = rightSpan;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextRight(int textRight) {
		this.textRight = textRight;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Writes in the same order the Parcel constructor reads. Any string may be null; writeString
	 * accepts null, and readString gives it back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.text);
		dest.writeString(this.icon);
		dest.writeString(this.url);
		dest.writeInt(this.readStatus);
		dest.writeInt(this.textRight);
		dest.writeString(this.bottomLeft);
		dest.writeString(this.bottomRight);
		dest.writeString(this.leftSpan);
		dest.writeString(this.rightSpan);
	}

	/**
	 * Android finds this creator by the field name CREATOR, so the name must not change.
	 */
	public static final Parcelable.Creator<CardContentBean> CREATOR = new CardContentBeanCreator();
}

class CardContentBeanCreator implements Parcelable.Creator<CardContentBean> {
	@Override
	public CardContentBean createFromParcel(Parcel source) {
		return new CardContentBean(source);
	}

	@Override
	public CardContentBean[] newArray(int size) {
		return new CardContentBean[size];
	}
}
