/*
 * Gathers a user profile: name, gender, level name, icon and code, avatar and background image
 * URLs, organisation, a status text, and two KnowledgePoint lists for collected and shared items.
 * It also holds weekly and total ranking, total points and an isLike flag. The lists are kept by
 * reference, so changing a list after passing it in also changes what this object returns. Gender
 * is a boxed Integer, while the ranking, points and like fields are ints that default to 0.
 */
package com.dorredex.bag.bean;

import java.util.ArrayList;

public class UserCenter {
	private String userName;
	private Integer gender; //性别
	private String  levelName; //等级名称
	private String  levelIcon; //等级图标
	/**
	 * Kept as text even though it is a level number, so compare it with equals rather than ==.
	 */
	private String  levelCode; //等级号
	private String  headIconUrl; //头像链接
	private String userThemeURL; //背景图img
	private String orgInfo; //公司名称/学校名称
	private String newsFeed; //说说
	/**
	 * Stays null until setCollectionList is called, then holds the caller's list as-is.
	 */
	private ArrayList<KnowledgePoint> collectionList; //收藏的分享集
	private ArrayList<KnowledgePoint> shareList; //分享集
	private int weekRanking; //周排名
	private int totalIntegral; //总积分
	private int totalRanking; //总排名
	/**
	 * An int flag that defaults to 0; the class gives no meaning to any other value.
	 */
	private int isLike; //是否喜欢
	
	
	public int getIsLike() {
		return isLike;
	}
	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
	public int getTotalIntegral() {
		return totalIntegral;
	}
	public void setTotalIntegral(int totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	public int getTotalRanking() {
		return totalRanking;
	}
	public void setTotalRanking(int totalRanking) {
		this.totalRanking = totalRanking;
	}
	public int getWeekRanking() {
		return weekRanking;
	}
	public void setWeekRanking(int weekRanking) {
		this.weekRanking = weekRanking;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getLevelIcon() {
		return levelIcon;
	}
	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}
	public String getLevelCode() {
		return levelCode;
	}
	public void setLevelCode(String levelCode) {
		this.levelCode = levelCode;
	}
	public String getHeadIconUrl() {
		return headIconUrl;
	}
	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}
	public String getUserThemeURL() {
		return userThemeURL;
	}
	public void setUserThemeURL(String userThemeURL) {
		this.userThemeURL = userThemeURL;
	}
	public String getOrgInfo() {
		return orgInfo;
	}
	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}
	public String getNewsFeed() {
		return newsFeed;
	}
	public void setNewsFeed(String newsFeed) {
		this.newsFeed = newsFeed;
	}
	public ArrayList<KnowledgePoint> getCollectionList() {
		return collectionList;
	}
	public void setCollectionList(ArrayList<KnowledgePoint> collectionList) {
		this.collectionList = collectionList;
	}
	public ArrayList<KnowledgePoint> getShareList() {
		return shareList;
	}
	public void setShareList(ArrayList<KnowledgePoint> shareList) {
		this.shareList = shareList;
	}
	
	
}
