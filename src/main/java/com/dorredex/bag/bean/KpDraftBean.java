/*
 * Holds an editable draft of a node, with text, image and example fields, so it can be passed
 * through a Parcel. Every field is a primitive int or a String. writeToParcel and the Parcel
 * constructor handle them in one shared order, from title to imgJson, and KpDraftBeanCreator
 * connects that constructor to Android's CREATOR lookup. A new instance has all ints at 0 and all
 * Strings null.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KpDraftBean implements Parcelable {

	private String title;
	/**
	 * Plain int fields, so a value that was never set reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int flag;
	private String content;
	private String fileURL;
	private int type;

	private String contentAgo;
	private String contentAfter;
	private String imgAgo;
	private String imgAfter;

	private int exampleID;
	private int exampleScore;
	private int mapID;
	private String keyWords;

	private int kpid;

	private int isReplace;

	private int replaceUserId;

	
	private String problem;

	private String answer;
	private String imgJson;

	public KpDraftBean() {
		
	}
	
	/**
	 * Package-private constructor, reached from KpDraftBeanCreator. Reads must stay aligned with
	 * writeToParcel: an int read where a String was written misaligns every later field.
	 */
	KpDraftBean(Parcel in) {
		
		title = in.readString();
		flag = in.readInt();
		content = in.readString();
		fileURL = in.readString();
		type = in.readInt();
		
		// contentAgo, contentAfter, imgAgo and imgAfter are read in that sequence, matching the
		// four writes in writeToParcel.
		contentAgo = in.readString();
		contentAfter = in.readString();
		imgAgo = in.readString();
		imgAfter = in.readString();

		exampleID = in.readInt();
		exampleScore = in.readInt();
		mapID = in.readInt();
		keyWords = in.readString();

		kpid = in.readInt();

		isReplace = in.readInt();

		replaceUserId = in.readInt();

		// problem, answer and imgJson close the stream. Fields added after imgJson in both methods
		// leave the existing sequence untouched.
		problem = in.readString();
		answer = in.readString();

		imgJson = in.readString();
	}
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getAnswer() {
		return answer;
	}
	public String getContent() {
		return content;
	}
	public String getContentAfter() {
		return contentAfter;
	}
	public String getContentAgo() {
		return contentAgo;
	}
	public int getExampleID() {
		return exampleID;
	}
	public int getExampleScore() {
		return exampleScore;
	}
	public String getFileURL() {
		return fileURL;
	}
	public int getFlag() {
		return flag;
	}
	public String getImgAfter() {
		return imgAfter;
	}
	public String getImgAgo() {
		return imgAgo;
	}
	public String getImgJson() {
		return imgJson;
	}
	public int getIsReplace() {
		return isReplace;
	}
	public String getKeyWords() {
		return keyWords;
	}
	public int getKpid() {
		return kpid;
	}
	public int getMapID() {
		return mapID;
	}
	public String getProblem() {
		return problem;
	}
	public int getReplaceUserId() {
		return replaceUserId;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentAfter(String contentAfter) {
		this.contentAfter = contentAfter;
	}
	public void setContentAgo(String contentAgo) {
		this.contentAgo = contentAgo;
	}
	public void setExampleID(int exampleID) {
		this.exampleID = exampleID;
	}
	public void setExampleScore(int exampleScore) {
		this.exampleScore = exampleScore;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setImgAfter(String imgAfter) {
		this.imgAfter = imgAfter;
	}
	public void setImgAgo(String imgAgo) {
		this.imgAgo = imgAgo;
	}
	public void setImgJson(String imgJson) {
		this.imgJson = imgJson;
	}
	public void setIsReplace(int isReplace) {
		this.isReplace = isReplace;
	}
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	public void setKpid(int kpid) {
		this.kpid = kpid;
	}
	public void setMapID(int mapID) {
		this.mapID = mapID;
	}
	public void setProblem(String problem) {
		this.problem = problem;
	}
	public void setReplaceUserId(int replaceUserId) {
		this.replaceUserId = replaceUserId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
	/**
	 * Writes in the constructor's read order. flags is unused because there are no nested
	 * Parcelables.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(flag);
		dest.writeString(content);
		dest.writeString(fileURL);
		dest.writeInt(type);

		dest.writeString(contentAgo);
		dest.writeString(contentAfter);
		dest.writeString(imgAgo);
		dest.writeString(imgAfter);

		dest.writeInt(exampleID);
		dest.writeInt(exampleScore);
		dest.writeInt(mapID);
		dest.writeString(keyWords);

		dest.writeInt(kpid);

		dest.writeInt(isReplace);

		dest.writeInt(replaceUserId);

		dest.writeString(problem);
		dest.writeString(answer);

		dest.writeString(imgJson);
	}
	
	/**
	 * Static CREATOR that Android uses to rebuild drafts and arrays of drafts.
	 */
	public static final Parcelable.Creator<KpDraftBean> CREATOR = new KpDraftBeanCreator();
}

class KpDraftBeanCreator implements Parcelable.Creator<KpDraftBean> {
	@Override
	public KpDraftBean createFromParcel(Parcel source) {
		return new KpDraftBean(source);
	}

	@Override
	public KpDraftBean[] newArray(int size) {
		return new KpDraftBean[size];
	}
}
