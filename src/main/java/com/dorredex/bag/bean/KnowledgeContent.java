/*
 * Plain holder for the body of one knowledge item: map names, post count, problem and answer text,
 * content, egg and flower counts, and the int fields hasComment, hasPost and isCollected. It also
 * keeps a top tip, a top-view boolean, a video URL, a video JSON string and the kp_id it belongs
 * to. It has no logic of its own; values go in and come out only through its getters and setters.
 */
package com.dorredex.bag.bean;

/**
 * 知识点资讯信息
 */
public class KnowledgeContent {
	/**
	 * The underscore names map_names and kp_id are kept as written in their accessors,
	 * getMap_names and getKp_id.
	 */
	private String map_names;
	private int postNum;
	private String answer;
	private String content;
	private int eggs;
	private int flowers;
	private int hasComment;
	private int hasPost;
	private int isCollected;
	private String problem;
	private String topTip;
	/**
	 * This is the only boolean field, so its getter is isTopView rather than getTopView; it is
	 * false until set.
	 */
	private boolean topView;
	private String videoURL;
	/**
	 * Kept as a raw string; nothing here parses it, so callers must handle null or malformed text
	 * themselves.
	 */
	private String videoJSON;
	// The knowledge point the content belongs to (KnowledgeDetailActivity looks it up by kp_id).
	private int kp_id;

	public String getAnswer() {
		return answer;
	}

	public String getContent() {
		return content;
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

	public int getIsCollected() {
		return isCollected;
	}

	public int getKp_id() {
		return kp_id;
	}

	public String getMap_names() {
		return map_names;
	}

	public int getPostNum() {
		return postNum;
	}

	public String getProblem() {
		return problem;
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

	public void setContent(String content) {
		this.content = content;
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

	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}

	public void setKp_id(int kp_id) {
		this.kp_id = kp_id;
	}

	public void setMap_names(String map_names) {
		this.map_names = map_names;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public void setProblem(String problem) {
		this.problem = problem;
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
