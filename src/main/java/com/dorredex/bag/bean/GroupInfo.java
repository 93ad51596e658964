/*
 * Plain holder for a circle's details plus a list of its member BaseUser entries. The number,
 * admin id, size limit and creation time are all Strings, and the class has no parceling or logic.
 */
package com.dorredex.bag.bean;

import java.util.ArrayList;

public class GroupInfo {
    private String circleNum;//圈子号码
    private String circleIcon;//圈子头像
    private String circleName;//圈子名字
    private String circleInfo;//圈子简介
    /**
     * The creation time is kept unparsed as a String.
     */
    private String createTime;//圈子创建时间
    private String adminID;//圈子管理员ID
    /**
     * Stored as a String, so the caller must parse it before comparing it with a member count.
     */
    private String topLimit;//圈子上限
    /**
     * setMemList stores the caller's list and getMemList returns it, so changes through either
     * reference are shared. The list stays null until it is set.
     */
    private ArrayList<BaseUser> memList;

    public String getAdminID() {
        return adminID;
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

    public String getCircleNum() {
        return circleNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<BaseUser> getMemList() {
        return memList;
    }

    public String getTopLimit() {
        return topLimit;
    }

    public void setAdminID(String adminID) {
        this.adminID = adminID;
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

    public void setCircleNum(String circleNum) {
        this.circleNum = circleNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMemList(ArrayList<BaseUser> memList) {
        this.memList = memList;
    }

    public void setTopLimit(String topLimit) {
        this.topLimit = topLimit;
    }
}
