/*
 * Stores one knowledge point both as a Serializable object and, through afinal's @Table and @Id
 * annotations, as a row of the knowledgePoint SQLite table keyed by kpID. It gathers listing data
 * (title, summary, icons, category, node, release time, read and comment counts), detail data
 * (content, problem, answer, video links, eggs, flowers, collect and post state) and download
 * data. All access goes through getters and setters with no checks, so every value is stored
 * exactly as given.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 知识点
 */
@Table(name = "knowledgePoint")
public class KnowledgePoint implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialised objects still deserialise after compatible field
	 * changes; altering the value makes earlier serialised data unreadable.
	 */
	private static final long serialVersionUID = -8527755442082152482L;
	/**
	 * CPURLDownload and Downloaded start with capitals, so their setters take the parameters
	 * cPURLDownload and downloaded, which differ in case, and assign without this.
	 */
	private String CPURLDownload;
	private int Downloaded;
	private String answer;
	private String author;
	/**
	 * catagoryName is spelled as written and is a separate field from categoryId; categoryId is a
	 * String here, unlike the int ids elsewhere.
	 */
	private String catagoryName;
	private String categoryId;
	private int commentCount;
	private String content;
	private int eggs;
	private int flowers;
	private int hasComment;
	private int hasPost;
	private String iconURL;
	private String imageUrl;
	private int isCollected;
	private int isRead;
	@Id
	private int kpID;
	/**
	 * KnowledgeDefault has a field with the same name, and nothing in this class keeps the two in
	 * step.
	 */
	private int kpNumTotal;
	private String linkDownload;
	private String map_names;
	/**
	 * This is an Integer, so a node can be absent (null); callers that unbox it into int must
	 * check for null first.
	 */
	private Integer nodeID;
	private String nodeName;
	private String originType; // 原始类型 2为视频
	private int postNum;
	private String problem;
	private int readCount;
	private int relatedNum;
	private String releaseTime;
	/**
	 * The timestamps releaseTime and study_datetime are kept as strings; this class does no
	 * parsing or format check.
	 */
	private String study_datetime;
	private String summary;
	private String thumbIcon;
	private String title;

	private String topTip;
	/**
	 * A boolean field with the getter isTopView; it is false when not set.
	 */
	private boolean topView;
	private String videoURL;
	/**
	 * A raw video JSON string, stored unparsed next to videoURL.
	 */
	private String videoJSON;

	public String getAnswer() {
		return answer;
	}

	public String getAuthor() {
		return author;
	}

	public String getCPURLDownload() {
		return CPURLDownload;
	}

	public String getCatagoryName() {
		return catagoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public int getDownloaded() {
		return Downloaded;
	}

	public int getEggs() {
		return eggs;
	}

	public int getFlowers() {
		return flowers;
	}

	public int getHasComment() {
		return hasComment;
	}

	public int getHasPost() {
		return hasPost;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsCollected() {
		return isCollected;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getKpID() {
		return kpID;
	}

	public int getKpNumTotal() {
		return kpNumTotal;
	}

	public String getLinkDownload() {
		return linkDownload;
	}

	public String getMap_names() {
		return map_names;
	}

	public Integer getNodeID() {
		return nodeID;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getOriginType() {
		return originType;
	}

	public int getPostNum() {
		return postNum;
	}

	public String getProblem() {
		return problem;
	}

	public int getReadCount() {
		return readCount;
	}

	public int getRelatedNum() {
		return relatedNum;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getStudy_datetime() {
		return study_datetime;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbIcon() {
		return thumbIcon;
	}

	public String getTitle() {
		return title;
	}

	public String getTopTip() {
		return topTip;
	}

	public String getVideoJSON() {
		return videoJSON;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public boolean isTopView() {
		return topView;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCPURLDownload(String cPURLDownload) {
		CPURLDownload = cPURLDownload;
	}

	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDownloaded(int downloaded) {
		Downloaded = downloaded;
	}

	public void setEggs(int eggs) {
		this.eggs = eggs;
	}

	public void setFlowers(int flowers) {
		this.flowers = flowers;
	}

	public void setHasComment(int hasComment) {
		this.hasComment = hasComment;
	}

	public void setHasPost(int hasPost) {
		this.hasPost = hasPost;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * Changing kpID on an object that is already saved makes afinal treat it as a different row.
	 */
	public void setKpID(int kpID) {
		this.kpID = kpID;
	}

	public void setKpNumTotal(int kpNumTotal) {
		this.kpNumTotal = kpNumTotal;
	}

	public void setLinkDownload(String linkDownload) {
		this.linkDownload = linkDownload;
	}

	public void setMap_names(String map_names) {
		this.map_names = map_names;
	}

	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setRelatedNum(int relatedNum) {
		this.relatedNum = relatedNum;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setStudy_datetime(String study_datetime) {
		this.study_datetime = study_datetime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbIcon(String thumbIcon) {
		this.thumbIcon = thumbIcon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopTip(String topTip) {
		this.topTip = topTip;
	}

	public void setTopView(boolean topView) {
		this.topView = topView;
	}

	public void setVideoJSON(String videoJSON) {
		this.videoJSON = videoJSON;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

}
