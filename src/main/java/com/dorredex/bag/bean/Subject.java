/*
 * Describes a course: ID, title, cover, download URL, intro, collected flag, download state, a
 * kpIDS string, a KnowledgePoint list, follower and view counts, update time and course count. It
 * is stored in the "subject" table with subjectId as the key and is also Serializable. The icon
 * Bitmap is transient, so it is dropped on serialization and comes back null.
 */
package com.dorredex.bag.bean;

import android.graphics.Bitmap;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程
 */

@Table(name = "subject")
public class Subject implements Serializable {

    /**
     * Fixed so serialized copies stay readable across rebuilds of this class.
     */
    private static final long serialVersionUID = -5646693255009575283L;

    @Id
    private int subjectId; // 课程ID

    private String subjectTitle; // 课程名称

    private String subjectIcon; // 课程封面

    private String subjectDownloadUrl; // 课程下载地址

    private String subjectIntro; // 简介

    /**
     * Bitmap is not Serializable. Without transient, serializing a Subject would throw
     * NotSerializableException once an icon is set.
     */
    private transient Bitmap icon; // 图标位图

    private int hasCollected; // 是否收藏 0 false 1 true

    private Integer downloadState; // 文件下载状态 0 未下载 1 已下载 -1 下载中 -2 加载中

    private String kpIDS; // 课程里面所有知识点

    /**
     * Serialized along with the object, so a non-empty list needs KnowledgePoint elements that are
     * Serializable too.
     */
    private ArrayList<KnowledgePoint> kpList; // 知识集合

    private Integer focusCount; // 关注人数

    private Integer viewCount; // 观看人数

    private Long updateTime; // 课程的更新时间

    /**
     * Boxed here, while getCourseCount and setCourseCount use int, unboxing on read and boxing on
     * write.
     */
    private Integer courseCount; // 课程数量

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public void setSubjectIcon(String subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public String getSubjectDownloadUrl() {
        return subjectDownloadUrl;
    }

    public void setSubjectDownloadUrl(String subjectDownloadUrl) {
        this.subjectDownloadUrl = subjectDownloadUrl;
    }

    public String getSubjectIntro() {
        return subjectIntro;
    }

    public void setSubjectIntro(String subjectIntro) {
        this.subjectIntro = subjectIntro;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(int hasCollected) {
        this.hasCollected = hasCollected;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getKpIDS() {
        return kpIDS;
    }

    public void setKpIDS(String kpIDS) {
        this.kpIDS = kpIDS;
    }

    public ArrayList<KnowledgePoint> getKpList() {
        return kpList;
    }

    public void setKpList(ArrayList<KnowledgePoint> kpList) {
        this.kpList = kpList;
    }

    public Integer getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(Integer focusCount) {
        this.focusCount = focusCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }
}
