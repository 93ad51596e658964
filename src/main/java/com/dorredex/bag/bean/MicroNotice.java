package com.dorredex.bag.bean;

/**
 * 微公告，getMicroNoticeList 返回的 today / before 数组中的一项
 */
public class MicroNotice {
	private int id; // 公告ID
	private String title; // 标题
	private String content; // 内容
	private String createDate; // 发布时间
	private int hasRead; // 0未读
	private int statu; // 0收起 其他展开

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}
}
