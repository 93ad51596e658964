/*
 * Holds one pushed system notice: ID, a category (0 plain text, 1 link, 2 content, per the field
 * comment), title, body text, link and status-bar message. It also holds a content ID, whether
 * points are added and how many, and a versionURl string. It is plain data with getters and
 * setters, and the class itself does not act on the category.
 */
package com.dorredex.bag.bean;

public class SystemNotice {
	
	
	private int id; //id
	private int category; //0纯文本 1纯链接 2内容
	private  String pushContent; // 文本
	private  String pushTitle; //标题
	private String url; // 链接
	private  String pushMsg; //状态栏
	private int contentID;
	/**
	 * As a boolean property, its getter is isHasAddIntegral rather than getHasAddIntegral.
	 */
	private boolean hasAddIntegral;//是否加积分
	/**
	 * A double, unlike the Float addValue in ScoreState; no rounding or conversion happens here.
	 */
	private double addValue;//加积分的值
	private String versionURl;
	public String getVersionURl() {
		return versionURl;
	}
	public void setVersionURl(String versionURl) {
		this.versionURl = versionURl;
	}
	public boolean isHasAddIntegral() {
		return hasAddIntegral;
	}
	public void setHasAddIntegral(boolean hasAddIntegral) {
		this.hasAddIntegral = hasAddIntegral;
	}
	public double getAddValue() {
		return addValue;
	}
	public void setAddValue(double addValue) {
		this.addValue = addValue;
	}
	public int getContentID() {
		return contentID;
	}
	public void setContentID(int contentID) {
		this.contentID = contentID;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getPushContent() {
		return pushContent;
	}
	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}
	public String getPushTitle() {
		return pushTitle;
	}
	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPushMsg() {
		return pushMsg;
	}
	public void setPushMsg(String pushMsg) {
		this.pushMsg = pushMsg;
	}
	
}
