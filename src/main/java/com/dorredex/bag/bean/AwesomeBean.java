/*
 * Holds one top-ranked user's profile and point totals so it can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same nine fields
 * in the same order, and CREATOR rebuilds instances through AwesomeBeanCreator, which calls that
 * constructor. The rank field stays outside this round trip.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卓越用户的实体类
 */
public class AwesomeBean implements Parcelable{
	private int userID;
	private String userName;
	private double totalIntegral;
	private int exampleCount;
	private String userLevel;// 用户级别
	private String headIconURL;
	private String orgInfo;
	private int gender;
	private double integral;
	
	/**
	 * Boxed so that null can mean no rank was recorded. It is neither written to nor read from a
	 * parcel, so an instance rebuilt through CREATOR always has rank null.
	 */
	private Integer rank;// 本地记录的用户排名，可以没有

	public AwesomeBean() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side only shifts every later read onto the wrong value.
	 */
	public AwesomeBean(Parcel in) {
		userID = in.readInt();
		userName = in.readString();
		totalIntegral = in.readDouble();
		exampleCount = in.readInt();
		userLevel = in.readString();
		headIconURL = in.readString();
		orgInfo = in.readString();
		gender = in.readInt();
		integral = in.readDouble();
		
	}
	
	 /**
	  * Returns 0 because no file descriptors are written into the parcel.
	  */
	 @ Override
     public int describeContents ( ){
         return 0 ;
     }
	 
	/**
	 * Android looks up this public static field by name when unparceling, so its name and type
	 * must stay as they are.
	 */
	public static final Parcelable.Creator<AwesomeBean> CREATOR = new AwesomeBeanCreator();

	public int getExampleCount() {
		return exampleCount;
	}

	public int getGender() {
		return gender;
	}

	public String getHeadIconURL() {
		return headIconURL;
	}

	public double getIntegral() {
		return integral;
	}

	public String getOrgInfo() {
		return orgInfo;
	}

	public Integer getRank() {
		return rank;
	}

	public double getTotalIntegral() {
		return totalIntegral;
	}

	public int getUserID() {
		return userID;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setExampleCount(int exampleCount) {
		this.exampleCount = exampleCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHeadIconURL(String headIconURL) {
		this.headIconURL = headIconURL;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setTotalIntegral(double totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Shows only the first six fields; orgInfo, gender, integral and rank do not appear in the
	 * text.
	 */
	@Override
	public String toString() {
		return "AwesomeBean [userID=" + userID + ", userName=" + userName
				+ ", totalIntegral=" + totalIntegral + ", exampleCount="
				+ exampleCount + ", userLevel=" + userLevel + ", headIconURL="
				+ headIconURL + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userID);
		dest.writeString(userName);
		dest.writeDouble(totalIntegral);
		dest.writeInt(exampleCount);
		dest.writeString(userLevel);
		dest.writeString(headIconURL);
		dest.writeString(orgInfo);
		dest.writeInt(gender);
		dest.writeDouble(integral);
		
	}

}

/**
 * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls of
 * the requested size.
 */
class AwesomeBeanCreator implements Parcelable.Creator<AwesomeBean> {
	@Override
	public AwesomeBean createFromParcel(Parcel source) {
		return new AwesomeBean(source);
	}

	@Override
	public AwesomeBean[] newArray(int size) {
		return new AwesomeBean[size];
	}
}
