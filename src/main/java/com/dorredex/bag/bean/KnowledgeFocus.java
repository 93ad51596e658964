/*
 * Plain record for one item reached from focus or search. It holds two origin strings, a read
 * state, the knowledge point id, icon and thumbnail links, publish time, summary and title, with
 * only getters and setters.
 */
package com.dorredex.bag.bean;

/**
 * 关注与搜索
 */
public class KnowledgeFocus {
	/**
	 * fromFocus and fromSearch are strings, not booleans, and stay null unless set.
	 */
	private String fromFocus;
	private String fromSearch;
	/**
	 * An int rather than a boolean, so any value given is kept as is; it is 0 until set.
	 */
	private int isRead;
	private int kpID;
	private String kpIcon;
	private String publishTime;
	private String summary;
	private String thumbIcon;
	private String title;

	public String getFromFocus() {
		return fromFocus;
	}

	public String getFromSearch() {
		return fromSearch;
	}

	public int getIsRead() {
		return isRead;
	}

	public int getKpID() {
		return kpID;
	}

	public String getKpIcon() {
		return kpIcon;
	}

	public String getPublishTime() {
		return publishTime;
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

	public void setFromFocus(String fromFocus) {
		this.fromFocus = fromFocus;
	}

	public void setFromSearch(String fromSearch) {
		this.fromSearch = fromSearch;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setKpID(int kpID) {
		this.kpID = kpID;
	}

	public void setKpIcon(String kpIcon) {
		this.kpIcon = kpIcon;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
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

}
