/*
 * Gathers the values used to query or submit knowledge data: category, node, page number, study
 * object and user ids.
 */
package com.dorredex.bag.bean;

/**
 * 知识查询和提交参数
 */
public class KnowledgeParam {

	/**
	 * categoryID and nodeID are Integer so they can stay null when unset, unlike the int fields,
	 * which default to 0; unboxing a null one into int throws NullPointerException.
	 */
	private Integer categoryID;
	private Integer nodeID;
	private int pageNumber;
	private int studyObjectID;
	private int userID;

	public Integer getCategoryID() {
		return categoryID;
	}

	public Integer getNodeID() {
		return nodeID;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getStudyObjectID() {
		return studyObjectID;
	}

	public int getUserID() {
		return userID;
	}

	public void setCategoryID(Integer categoryID) {
		this.categoryID = categoryID;
	}

	public void setNodeID(Integer nodeID) {
		this.nodeID = nodeID;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setStudyObjectID(int studyObjectID) {
		this.studyObjectID = studyObjectID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

}
