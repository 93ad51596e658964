/*
 * Plain holder for one user's honor profile, covering identity, level, likes, notice count,
 * points, ranking and login time, with no logic beyond getters and setters.
 */
package com.dorredex.bag.bean;

/**
 * 荣誉信息
 */
public class HonorInformation {
    /**
     * userID and gender are boxed Integers and can be null when not set, while the int and double
     * fields below default to 0.
     */
    private Integer userID;//用户ID
    private String userName;//用户姓名
    private String headIconUrl;//用户头像地址
    private Integer gender;//用户性别
    private String levelIcon;//用户level图标
    private String levelName;//用户level名称
    private String levelCode;//用户level代码
    private int likeTotalNum;//用户喜欢总数
    /**
     * Held as one String rather than a list, so callers split or parse it themselves. No separator
     * is defined here.
     */
    private String likeKPIDList;//用户喜欢的KP ID列表
    /**
     * noticeNum is a stored count and is not computed from any list here.
     */
    private int noticeNum;//通知数量
    private double totalIntegral;//用户积分
    /**
     * Neither double is derived from the other here. Both are set independently, so they can
     * disagree unless the caller keeps them consistent.
     */
    private double upgradeVal;//升级所需积分
    private int totalRanking;//用户排名
    private int levelTotalNum;//同一个level用户总数
    /**
     * curLevelNum and levelTotalNum are independent ints, and nothing checks that the rank lies
     * within the level's total.
     */
    private int curLevelNum;//位于同一个level用户的排名
    /**
     * The login time is stored as an unparsed String.
     */
    private String loginTime;

    public int getCurLevelNum() {
        return curLevelNum;
    }

    public Integer getGender() {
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

    public int getLevelTotalNum() {
        return levelTotalNum;
    }

    public String getLikeKPIDList() {
        return likeKPIDList;
    }

    public int getLikeTotalNum() {
        return likeTotalNum;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public double getTotalIntegral() {
        return totalIntegral;
    }

    public int getTotalRanking() {
        return totalRanking;
    }

    public double getUpgradeVal() {
        return upgradeVal;
    }

    /**
     * Returns the boxed value, so unboxing a null result into an int throws NullPointerException.
     */
    public Integer getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCurLevelNum(int curLevelNum) {
        this.curLevelNum = curLevelNum;
    }

    public void setGender(Integer gender) {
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

    public void setLevelTotalNum(int levelTotalNum) {
        this.levelTotalNum = levelTotalNum;
    }

    public void setLikeKPIDList(String likeKPIDList) {
        this.likeKPIDList = likeKPIDList;
    }

    public void setLikeTotalNum(int likeTotalNum) {
        this.likeTotalNum = likeTotalNum;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setTotalIntegral(double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public void setTotalRanking(int totalRanking) {
        this.totalRanking = totalRanking;
    }

    public void setUpgradeVal(double upgradeVal) {
        this.upgradeVal = upgradeVal;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
