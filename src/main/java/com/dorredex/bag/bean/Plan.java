/*
 * Represents one study plan: the user, a plan id, a time, a title and a kp id. The afinal @Table
 * and @Id annotations map it to a "plan" table with planID as the key. planTime is kept as a
 * String, so any date parsing or ordering is done by callers.
 */
package com.dorredex.bag.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 学习计划
 */
@Table(name = "plan")
public class Plan {
    private int userID; //用户ID
    /**
     * planID is the row key, so two Plan objects with the same planID stand for the same table
     * row.
     */
    @Id
    private int planID;  //学习计划ID
    private String planTime;  //学习计划时间
    private String title; //学习计划标题
    private int kpID; //知识点ID

    public int getKpID() {
        return kpID;
    }

    public int getPlanID() {
        return planID;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUserID() {
        return userID;
    }

    public void setKpID(int kpID) {
        this.kpID = kpID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
