/*
 * Row type for a local download record, mapped through the afinal annotations on the class and its
 * id field to a SQLite table named download.
 */
package com.dorredex.bag.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 下载表
 */
@Table(name = "download")
public class Download {
    /**
     * afinal treats this field as the table's key column.
     */
    @Id
    private int id;//下载ID
    private int flag;
    private String title;//标题
    private String iconUrl;//图标URL
    private String savePath;//保存路径
    /**
     * Stored as a plain int that nothing here clamps, so range checks belong to the callers.
     */
    private int progress;//下载进度
    /**
     * Kept as a String, so ordering or parsing of the time depends on the format callers write.
     */
    private String downloadTime;//下载时间
    /**
     * userId and kpId are plain ints, and nothing here enforces any link between them and another
     * table.
     */
    private int userId;//用户ID
    private int kpId;

    public String getDownloadTime() {
        return downloadTime;
    }

    public int getFlag() {
        return flag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public int getKpId() {
        return kpId;
    }

    public int getProgress() {
        return progress;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
