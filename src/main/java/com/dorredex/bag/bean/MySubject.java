/*
 * Holds a subject entry for display: identifiers, a title, an icon address and a decoded Bitmap
 * icon, an update time, a download state, two counts and a list of subject ids. Every numeric
 * field uses a boxed type, so each starts as null rather than 0. A caller that unboxes one before
 * it is set gets a NullPointerException. The class has no serialization support.
 */
package com.dorredex.bag.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MySubject {
    private Integer subjectID;
    private String subjectTitle;
    private String subjectIcon;
    private Long updateTime;
    private Integer downloadState;
    /**
     * kpIDS is a single String, not a list, so any splitting into ids happens outside this class.
     */
    private String kpIDS;
    /**
     * icon holds a live Bitmap reference in memory alongside the subjectIcon address. The setter
     * stores the given object as is.
     */
    private Bitmap icon;
    /**
     * getSubjectIdList returns the stored list itself, so changes a caller makes to it show up in
     * this object.
     */
    private ArrayList<Integer> subjectIdList;
    private Integer focusCount; //关注次数
    private Integer viewCount; //学习次数

    public Integer getDownloadState() {
        return downloadState;
    }

    public Integer getFocusCount() {
        return focusCount;
    }

    public Bitmap getIcon() {
        return icon;
    }


    public String getKpIDS() {
        return kpIDS;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public ArrayList<Integer> getSubjectIdList() {
        return subjectIdList;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public void setFocusCount(Integer focusCount) {
        this.focusCount = focusCount;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setKpIDS(String kpIDS) {
        this.kpIDS = kpIDS;
    }

    public void setSubjectID(Integer subjectID) {
        this.subjectID = subjectID;
    }

    public void setSubjectIcon(String subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public void setSubjectIdList(ArrayList<Integer> subjectIdList) {
        this.subjectIdList = subjectIdList;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }
}
