/*
 * Common user record stored with Java serialization and marked for afinal's database layer;
 * BestLearning and BestShared extend it with ranking counts. Every member is a plain getter or
 * setter over a private field. The boxed Integer fields can be null, while the primitive ones
 * default to 0.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;

public class BaseUser implements Serializable {
	/**
	 * Fixed so that serialized forms stay readable after compatible changes to the class. Changing
	 * it makes previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6134253532749770081L;
	private long companyId;
	private int exampleCount;
	/**
	 * Boxed, unlike most numeric fields here, so that null can stand for a value that was never
	 * set rather than 0. Unboxing it into an int while it is null throws NullPointerException.
	 */
	private Integer gender;
	private String headIconUrl;
	private String headUrl;
	private String idiograph;

	private String jid;
	/**
	 * Boxed for the same reason as gender, so it has the same null-unboxing rule.
	 */
	private Integer orgId;
	private String orgInfo;
	private String orgName;
	private int overallRankingWithScore;
	private String themeUrl;
	private int totalIntegral;
	/**
	 * Kept as a String rather than a parsed date, so any ordering or comparison of times is up to
	 * the caller.
	 */
	private String updateTime;
	/**
	 * afinal's Id annotation makes userID the primary-key column, so two users with the same
	 * userID map to the same stored row.
	 */
	@net.tsz.afinal.annotation.sqlite.Id
	private int userID;
	private int userLevel;
	private String userName;
	private int weekRankingWithScore;

	public long getCompanyId() {
		return companyId;
	}

	public int getExampleCount() {
		return exampleCount;
	}

	public Integer getGender() {
		return gender;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIdiograph() {
		return idiograph;
	}

	public String getJid() {
		return jid;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public String getOrgInfo() {
		return orgInfo;
	}

	public String getOrgName() {
		return orgName;
	}

	public int getOverallRankingWithScore() {
		return overallRankingWithScore;
	}

	public String getThemeUrl() {
		return themeUrl;
	}

	public int getTotalIntegral() {
		return totalIntegral;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getUserID() {
		return userID;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public int getWeekRankingWithScore() {
		return weekRankingWithScore;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setExampleCount(int exampleCount) {
		this.exampleCount = exampleCount;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOverallRankingWithScore(int overallRankingWithScore) {
		this.overallRankingWithScore = overallRankingWithScore;
	}

	public void setThemeUrl(String themeUrl) {
		this.themeUrl = themeUrl;
	}

	public void setTotalIntegral(int totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWeekRankingWithScore(int weekRankingWithScore) {
		this.weekRankingWithScore = weekRankingWithScore;
	}
}
