/*
 * Plain holder for a user's company, job, organization, images, news feed and status. It has one
 * getter and one setter per field and no other logic. String fields start as null and int fields
 * as 0 until the setters fill them.
 */
package com.dorredex.bag.bean;

public class AwesomeUserInfor{
	
	private String companyName;
	private int gender;
	private String headIconUrl;
	/**
	 * isLike and status are held as plain ints. Nothing here checks or limits their values.
	 */
	private int isLike;
	private String jobName;
	private String newsFeed;
	private String organName;
	private int status;
	private String userName;
	private String userThemeUrl;
	public String getCompanyName() {
		return companyName;
	}
	public int getGender() {
		return gender;
	}
	public String getHeadIconUrl() {
		return headIconUrl;
	}
	public int getIsLike() {
		return isLike;
	}
	public String getJobName() {
		return jobName;
	}
	public String getNewsFeed() {
		return newsFeed;
	}
	public String getOrganName() {
		return organName;
	}
	public int getStatus() {
		return status;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserThemeUrl() {
		return userThemeUrl;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setHeadIconUrl(String headIconUrl) {
		this.headIconUrl = headIconUrl;
	}
	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public void setNewsFeed(String newsFeed) {
		this.newsFeed = newsFeed;
	}
	public void setOrganName(String organName) {
		this.organName = organName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserThemeUrl(String userThemeUrl) {
		this.userThemeUrl = userThemeUrl;
	}
}
