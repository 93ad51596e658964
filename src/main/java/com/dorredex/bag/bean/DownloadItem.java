/*
 * Plain display model for one entry in a download list, holding its id, text fields, image URL,
 * date and an int state, with no validation or parceling.
 */
package com.dorredex.bag.bean;

/**
 * 下载列表项
 */
public class DownloadItem {
    /**
     * Defaults to 0 until setDownloadId is called.
     */
    private int downloadId;
    private String title;
    private String categoryName;
    private String intro;
    private String imgUrl;
    private String nodeName;
    /**
     * The date is kept as an unparsed String.
     */
    private String date;
    /**
     * The meaning of each state value is decided by the code that reads it. This class stores any
     * int and defaults to 0.
     */
    private int state;

    public String getCategoryName() {
        return categoryName;
    }

    public String getDate() {
        return date;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
