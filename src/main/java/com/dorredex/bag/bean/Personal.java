/*
 * Holds a user's profile: name, account, phone, company, department and post names, avatar and
 * background addresses, gender, points, weekly and overall ranks, a level code, name and icon, a
 * study count and an org info string. The @Table annotation maps it to a "personal" table through
 * the afinal library, and the class is also Parcelable. writeToParcel and the Parcel constructor
 * move all nineteen fields in one fixed order, each read using the same Parcel type as its write.
 * The two methods must therefore change together.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 个人资料
 */
@Table(name = "personal")
public class Personal implements Parcelable {

    private String userName;
    /**
     * account and phoneNumber are separate fields; each is stored, parceled and returned on its
     * own.
     */
    private String account;//手机号
    private String phoneNumber;
    private String newsFeed;
    private String companyName;//公司名称
    private String departmentName;//部门名称
    private String positionName;//职位名称
    private String headIconUrl;//头像地址
    /**
     * userThemeURL and userThemeUrl differ only in letter case. They are written and read in the
     * Parcel as two separate strings, and each has its own getter and setter.
     */
    private String userThemeURL; //背景图
    private String userThemeUrl;
    private int gender;//性别
    /**
     * totalIntegral is a double, so it goes through writeDouble and readDouble. Reading it with
     * another method would give a wrong value, and with readInt it would also shift every later
     * field.
     */
    private double totalIntegral;//总积分
    /**
     * weekRanking and totalRanking are longs and are parceled with writeLong.
     */
    private long weekRanking;//周排名
    private long totalRanking;//总排名
    /**
     * levelCode is a String code kept apart from the display levelName and the levelIcon address.
     */
    private String levelCode;
    private String levelName;
    private int studyHisNum;
    private String levelIcon;
    private String orgInfo;

    public Personal() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ten strings, then gender as
     * an int, totalIntegral as a double, the two rankings as longs, two level strings, studyHisNum
     * as an int and the last two strings. For example, calling readInt for gender before the
     * userThemeUrl read would take part of that string's data as the gender and misalign
     * everything after it.
     */
    public Personal(Parcel source) {
        userName = source.readString();
        account = source.readString();
        phoneNumber = source.readString();
        newsFeed = source.readString();
        companyName = source.readString();
        departmentName = source.readString();
        positionName = source.readString();
        headIconUrl = source.readString();
        userThemeURL = source.readString();
        userThemeUrl = source.readString();
        gender = source.readInt();
        totalIntegral = source.readDouble();
        weekRanking = source.readLong();
        totalRanking = source.readLong();
        levelCode = source.readString();
        levelName = source.readString();
        studyHisNum = source.readInt();
        levelIcon = source.readString();
        orgInfo = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getNewsFeed() {
        return newsFeed;
    }

    public String getOrgInfo() {
        return orgInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getStudyHisNum() {
        return studyHisNum;
    }

    public double getTotalIntegral() {
        return totalIntegral;
    }

    public long getTotalRanking() {
        return totalRanking;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserThemeURL() {
        return userThemeURL;
    }

    public String getUserThemeUrl() {
        return userThemeUrl;
    }

    public long getWeekRanking() {
        return weekRanking;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNewsFeed(String newsFeed) {
        this.newsFeed = newsFeed;
    }

    public void setOrgInfo(String orgInfo) {
        this.orgInfo = orgInfo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setStudyHisNum(int studyHisNum) {
        this.studyHisNum = studyHisNum;
    }

    public void setTotalIntegral(double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public void setTotalRanking(long totalRanking) {
        this.totalRanking = totalRanking;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserThemeURL(String userThemeURL) {
        this.userThemeURL = userThemeURL;
    }

    public void setUserThemeUrl(String userThemeUrl) {
        this.userThemeUrl = userThemeUrl;
    }

    public void setWeekRanking(long weekRanking) {
        this.weekRanking = weekRanking;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(account);
        dest.writeString(phoneNumber);
        dest.writeString(newsFeed);
        dest.writeString(companyName);
        dest.writeString(departmentName);
        dest.writeString(positionName);
        dest.writeString(headIconUrl);
        dest.writeString(userThemeURL);
        dest.writeString(userThemeUrl);
        dest.writeInt(gender);
        dest.writeDouble(totalIntegral);
        dest.writeLong(weekRanking);
        dest.writeLong(totalRanking);
        dest.writeString(levelCode);
        dest.writeString(levelName);
        dest.writeInt(studyHisNum);
        dest.writeString(levelIcon);
        dest.writeString(orgInfo);
    }


    /**
     * Must remain public, static and named CREATOR. PersonalCreator builds each object through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Personal> CREATOR = new PersonalCreator();
}

class PersonalCreator implements Parcelable.Creator<Personal> {
    @Override
    public Personal createFromParcel(Parcel source) {
        return new Personal(source);
    }

    @Override
    public Personal[] newArray(int size) {
        return new Personal[size];
    }
}
