/*
 * Records one entry of an upload queue: IDs, owner, title, summary, cover and video locations,
 * category and node names, timestamps, progress and several status values. It is stored in the
 * "uploadItem" table through the afinal annotations, with id as the key. Per the field comments,
 * kpID and shareId hold the local database and server IDs. It is plain data, so progress and
 * status change only when a caller sets them.
 */
package com.dorredex.bag.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**上传队列item bean
 * 
 */
@Table(name = "uploadItem")
public class UploadItem {
	
	private String catagoryName;//分类名称
	private String createTime;//创建时间
	private int examineStatus;//审稿状态
	private String iconURL;//节点图标
	@Id
	private int id;//uploadItem主键
	private String imageUrl;//封面地址
	private int kpID;//本地数据库知识点id
	private String nodeName;//节点名称
	/**
	 * A plain int with no range check here, so any bounds on it must be kept by whoever sets it.
	 */
	private int progress;//上传进度
	private String releaseTime;//发布时间
	private int shareId;//服务器知识点ID
	/**
	 * Unlike examineStatus and uploadingStatus, this field has no comment, and its codes are not
	 * defined in this class.
	 */
	private int status;
	private String summary;//知识点简介
	private String title;//标题
	private int uploadingStatus;//是否正在上传
	private int userId;//用户id
	/**
	 * Named as a URI rather than a URL, unlike imageUrl and iconURL; it is stored as a plain
	 * string either way.
	 */
	private String videoUri;//视频地址
	public String getCatagoryName() {
		return catagoryName;
	}
	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getExamineStatus() {
		return examineStatus;
	}
	public void setExamineStatus(int examineStatus) {
		this.examineStatus = examineStatus;
	}
	public String getIconURL() {
		return iconURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getKpID() {
		return kpID;
	}
	public void setKpID(int kpID) {
		this.kpID = kpID;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public int getShareId() {
		return shareId;
	}
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getUploadingStatus() {
		return uploadingStatus;
	}
	public void setUploadingStatus(int uploadingStatus) {
		this.uploadingStatus = uploadingStatus;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getVideoUri() {
		return videoUri;
	}
	public void setVideoUri(String videoUri) {
		this.videoUri = videoUri;
	}
	
	
	
	
	
}
