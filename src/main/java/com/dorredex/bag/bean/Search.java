/*
 * Holds one search keyword with its ID, related-content count, page number, audience ID and a list
 * of KnowledgePoint results. The fields are boxed Integers, but the page number and studyObjectID
 * accessors use plain int, unboxing on read and boxing on write.
 */
package com.dorredex.bag.bean;

import java.util.ArrayList;

public class Search {
	private Integer id;// 主键ID
	private String hotWord;// 关键词
	private Integer relatedSum;// 相关内容数量
	private Integer pageNumber;// 页码
	private Integer studyObjectID;// 人群
	/**
	 * setList stores the caller's list itself, so later changes to that list show here.
	 */
	private ArrayList<KnowledgePoint> list;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getStudyObjectID() {
		return studyObjectID;
	}

	public void setStudyObjectID(int studyObjectID) {
		this.studyObjectID = studyObjectID;
	}

	public ArrayList<KnowledgePoint> getList() {
		return list;
	}

	public void setList(ArrayList<KnowledgePoint> list) {
		this.list = list;
	}

	public String getHotWord() {
		return hotWord;
	}

	public void setHotWord(String hotWord) {
		this.hotWord = hotWord;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getRelatedSum() {
		return relatedSum;
	}

	public void setRelatedSum(Integer relatedSum) {
		this.relatedSum = relatedSum;
	}

}
