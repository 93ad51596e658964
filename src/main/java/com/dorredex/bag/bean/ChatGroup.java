/*
 * Plain holder for a chat group's details: administrator, circle id, name, icon and description,
 * creation time, member count and a two-dimension code string. It has only getters and setters,
 * with no parceling or serialization.
 */
package com.dorredex.bag.bean;

public class ChatGroup {
	private long adminID;
	private String adminName;
	private int circleID;
	private String circleIcon;
	private String circleInfo;
	private String circleName;
	/**
	 * Kept as a raw String, not a parsed date.
	 */
	private String createTime;
	/**
	 * Boxed, so it stays null until set; unboxing it into an int before then throws
	 * NullPointerException.
	 */
	private Integer memNumber;
	private String twoDimensionCode;

	public long getAdminID() {
		return adminID;
	}

	public String getAdminName() {
		return adminName;
	}

	public int getCircleID() {
		return circleID;
	}

	public String getCircleIcon() {
		return circleIcon;
	}

	public String getCircleInfo() {
		return circleInfo;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Integer getMemNumber() {
		return memNumber;
	}

	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}

	public void setAdminID(long adminID) {
		this.adminID = adminID;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public void setCircleID(int circleID) {
		this.circleID = circleID;
	}

	public void setCircleIcon(String circleIcon) {
		this.circleIcon = circleIcon;
	}

	public void setCircleInfo(String circleInfo) {
		this.circleInfo = circleInfo;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMemNumber(Integer memNumber) {
		this.memNumber = memNumber;
	}

	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
	}

}
