/*
 * One row in a selectable list that stands for either a user or an organization. isUser tells
 * which kind it is, and orgOrUserID, name, img and postOrNum are shared by both kinds.
 * isChoiceMode and isChecked are independent flags; nothing here clears isChecked when choice mode
 * is turned off.
 */
package com.dorredex.bag.bean;

public class ChoiceItemBean {

	private String orgOrUserID;
	private String name;
	private String img;
	private String postOrNum;
	private boolean isUser;
	private boolean isChoiceMode;
	private boolean isChecked;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getOrgOrUserID() {
		return orgOrUserID;
	}

	public String getPostOrNum() {
		return postOrNum;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isChoiceMode() {
		return isChoiceMode;
	}

	public boolean isUser() {
		return isUser;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setChoiceMode(boolean isChoiceMode) {
		this.isChoiceMode = isChoiceMode;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Named setIsUser, unlike setChecked and setChoiceMode for the other two flags.
	 */
	public void setIsUser(boolean isUser) {
		this.isUser = isUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgOrUserID(String orgOrUserID) {
		this.orgOrUserID = orgOrUserID;
	}

	public void setPostOrNum(String postOrNum) {
		this.postOrNum = postOrNum;
	}

}
