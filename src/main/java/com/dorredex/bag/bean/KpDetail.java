/*
 * Carries one node's detail record and moves it between Android components through a Parcel.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached from
 * KpDetailCreator through CREATOR, reads them back in that same sequence, so the two methods must
 * change together. Integer fields travel with writeValue and readValue and keep null, Strings keep
 * null through writeString, and the primitive isReplace defaults to 0. Getters and setters expose
 * every field without checks.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KpDetail implements Parcelable {

	/**
	 * Integer wrappers rather than int, so an unset value stays null across the Parcel. A caller
	 * that unboxes a getter result such as getFlowers() into an int gets a NullPointerException
	 * when the field was never set.
	 */
	private Integer authorID;
	private String authorName;
	private String category;
	private String content;
	private Integer eggs;
	private Integer esCount;
	private Integer examID;
	private String examName;
	private String examUrl;
	private Integer examScore;
	private Integer flowers;
	private Integer hasComment;
	private String headUrl;
	private String iconUrl;
	private Integer isCollected;
	private String nodeName;
	private String problem;
	private String rTime;
	private String summary;
	private String title;
	private String videoSour;
	private String videoUrl;
	private String answer;

	/**
	 * Primitive, so a new object reports 0 here, and it is parcelled with writeInt rather than
	 * writeValue.
	 */
	private int isReplace;
	private String replaceName;

	/**
	 * Leaves every reference field null and isReplace at 0; the fields are then filled through the
	 * setters.
	 */
	public KpDetail() {
	}

	/**
	 * Package-private, so only classes in this package, such as KpDetailCreator, build from a
	 * Parcel. Each read must match the type and position of the matching write in writeToParcel.
	 * Reading an Integer where a String was written misreads every field after it.
	 */
	KpDetail(Parcel in) {

		title = in.readString();
		summary = in.readString();
		rTime = in.readString();
		// readValue reads the type tag that writeValue stored, so a null Integer comes back as
		// null and the cast still succeeds.
		authorID = (Integer) in.readValue(Integer.class
				.getClassLoader());
		content = in.readString();
		videoSour = in.readString();
		category = in.readString();
		flowers = (Integer) in.readValue(Integer.class.getClassLoader());
		eggs = (Integer) in.readValue(Integer.class.getClassLoader());
		isCollected = (Integer) in.readValue(Integer.class
				.getClassLoader());
		hasComment = (Integer) in.readValue(Integer.class
				.getClassLoader());
		authorName = in.readString();
		headUrl = in.readString();
		examID = (Integer) in.readValue(Integer.class.getClassLoader());
		examName = in.readString();
		examUrl = in.readString();
		examScore = (Integer) in.readValue(Integer.class
				.getClassLoader());
		esCount = (Integer) in.readValue(Integer.class.getClassLoader());
		problem = in.readString();
		answer = in.readString();

		// iconUrl, nodeName and videoUrl, then isReplace and replaceName, follow answer in the
		// stream. A new field must be added at matching positions in both methods.
		iconUrl = in.readString();
		nodeName = in.readString();
		videoUrl = in.readString();
		
		isReplace = in.readInt();
		replaceName = in.readString();
		
	}

	/**
	 * Returns 0 because nothing written here is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getAnswer() {
		return answer;
	}

	public Integer getAuthorID() {
		return authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public Integer getEggs() {
		return eggs;
	}

	public Integer getEsCount() {
		return esCount;
	}

	public Integer getExamID() {
		return examID;
	}

	public String getExamName() {
		return examName;
	}

	public Integer getExamScore() {
		return examScore;
	}

	public String getExamUrl() {
		return examUrl;
	}

	public Integer getFlowers() {
		return flowers;
	}

	public Integer getHasComment() {
		return hasComment;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Integer getIsCollected() {
		return isCollected;
	}

	public int getIsReplace() {
		return isReplace;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getProblem() {
		return problem;
	}

	public String getReplaceName() {
		return replaceName;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoSour() {
		return videoSour;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getrTime() {
		return rTime;
	}

	// Setter方法
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAuthorID(Integer authorID) {
		this.authorID = authorID;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEggs(Integer eggs) {
		this.eggs = eggs;
	}

	public void setEsCount(Integer esCount) {
		this.esCount = esCount;
	}

	public void setExamID(Integer examID) {
		this.examID = examID;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setExamScore(Integer examScore) {
		this.examScore = examScore;
	}

	public void setExamUrl(String examUrl) {
		this.examUrl = examUrl;
	}

	public void setFlowers(Integer flowers) {
		this.flowers = flowers;
	}

	public void setHasComment(Integer hasComment) {
		this.hasComment = hasComment;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIsCollected(Integer isCollected) {
		this.isCollected = isCollected;
	}

	public void setIsReplace(int isReplace) {
		this.isReplace = isReplace;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public void setReplaceName(String replaceName) {
		this.replaceName = replaceName;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoSour(String videoSour) {
		this.videoSour = videoSour;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setrTime(String rTime) {
		this.rTime = rTime;
	}

	
	/**
	 * Writes the fields in the exact order the Parcel constructor reads them, from title through
	 * replaceName. flags is not used because no nested Parcelable is written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(rTime);
		// writeValue writes a type tag before the number, which lets the reader restore null for
		// an unset Integer.
		dest.writeValue(authorID);
		dest.writeString(content);
		dest.writeString(videoSour);
		dest.writeString(category);
		dest.writeValue(flowers);
		dest.writeValue(eggs);
		dest.writeValue(isCollected);
		dest.writeValue(hasComment);
		dest.writeString(authorName);
		dest.writeString(headUrl);
		dest.writeValue(examID);
		dest.writeString(examName);
		dest.writeString(examUrl);
		dest.writeValue(examScore);
		dest.writeValue(esCount);
		dest.writeString(problem);
		dest.writeString(answer);
		
		dest.writeString(iconUrl);
		dest.writeString(nodeName);
		dest.writeString(videoUrl);
		
		// Written last with writeInt, matched by the readInt near the end of the constructor.
		dest.writeInt(isReplace);
		dest.writeString(replaceName);
		
	}

	
	/**
	 * Android finds this static field by name to rebuild KpDetail objects, and arrays of them
	 * through newArray.
	 */
	public static final Parcelable.Creator<KpDetail> CREATOR = new KpDetailCreator();
}

/**
 * Connects the Parcel framework to the package-private constructor. newArray returns an array of
 * nulls of the requested size.
 */
class KpDetailCreator implements Parcelable.Creator<KpDetail> {
	@Override
	public KpDetail createFromParcel(Parcel source) {
		return new KpDetail(source);
	}

	@Override
	public KpDetail[] newArray(int size) {
		return new KpDetail[size];
	}
}
