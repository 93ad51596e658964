/*
 * Describes one card component: its name, code, URLs, type, state and template. It is moved
 * between Android components as a Parcelable. The four string constants name card layouts, but the
 * class itself never compares template against them. writeToParcel and the package-private Parcel
 * constructor handle the seven fields in the same order.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页卡片项。描述了一个卡片的属性
 * 
 */
public class CardItem implements Parcelable {
	/**
	 * 方格图文标识
	 */
	public static final String SQUARE_GRID = "square_grid";
	/**
	 * 圆行图文标识
	 */
	public static final String ROUND_GRID = "round_grid";
	/**
	 * 文字列表标识
	 */
	public static final String TEXT_LIST = "text_list";
	/**
	 * 带图标的文字列表标识
	 */
	public static final String ICON_TEXT_LIST = "icon_text_list";

	private String compoName;
	private int type;
	private int state;
	private String iconUrl;
	private String compoCode;
	private String compoUrl;
	/**
	 * Holds a layout name such as TEXT_LIST ("text_list") as a free string. setTemplate does not
	 * check the value against the constants.
	 */
	private String template;

	public CardItem() {
	}

	/**
	 * Reads in writeToParcel's order: one string, two ints, then four strings. Inserting a field
	 * on one side only would shift every later value onto the wrong field.
	 */
	CardItem(Parcel in) {
		this.compoName = in.readString();
		this.type = in.readInt();
		this.state = in.readInt();
		this.iconUrl = in.readString();
		this.compoCode = in.readString();
		this.compoUrl = in.readString();
		this.template = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCompoCode() {
		return compoCode;
	}

	public String getCompoName() {
		return compoName;
	}

	public String getCompoUrl() {
		return compoUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getState() {
		return state;
	}

	public String getTemplate() {
		return template;
	}

	public int getType() {
		return type;
	}

	public void setCompoCode(String compoCode) {
		this.compoCode = compoCode;
	}

	public void setCompoName(String compoName) {
		this.compoName = compoName;
	}

	public void setCompoUrl(String compoUrl) {
		this.compoUrl = compoUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.compoName);
		dest.writeInt(this.type);
		dest.writeInt(this.state);
		dest.writeString(this.iconUrl);
		dest.writeString(this.compoCode);
		dest.writeString(this.compoUrl);
		dest.writeString(this.template);
	}

	/**
	 * Android finds this creator by the field name CREATOR when unparceling.
	 */
	public static final Parcelable.Creator<CardItem> CREATOR = new CardItemCreator();
}

class CardItemCreator implements Parcelable.Creator<CardItem> {
	@Override
	public CardItem createFromParcel(Parcel source) {
		return new CardItem(source);
	}

	@Override
	public CardItem[] newArray(int size) {
		return new CardItem[size];
	}
}
