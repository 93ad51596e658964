/*
 * Carries the full detail of one knowledge item and makes it Parcelable. It holds text, icon and
 * video links, the paired strings contentAgo/contentAfter and imgAgo/imgAfter, an example with its
 * score, a map, replacement-user data, problem, answer, keywords, a log id and a nested
 * ImageJsonBean. writeToParcel and the Parcel constructor share one fixed sequence of 26 values.
 * KnowledgeBeanCreator, exposed as CREATOR, rebuilds instances through that constructor, so any
 * field added to one side must be added at the same spot on the other.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识点资讯信息
 */
public class KnowledgeBean implements Parcelable {
	private int ret;
	private int kpId; // 知识点ID
	private String kpTitle;
	private String content;
	private int kpCategory;
	private String iconUrl;
	private String videoUrl;
	private String contentAgo;
	private String contentAfter;
	private String imgAgo;
	private String imgAfter;
	private int exampleId;
	private int exampleScore;
	private String exampleName;
	private String exampleHeadIconUrl;
	private int mapId;
	private String mapName;
	private int isReplace;
	private int replaceUserId;
	private String replaceUserName;
	private String replaceUserIconUrl;
	/**
	 * The only object-typed field; it is parcelled last, as one nested Parcelable through
	 * writeParcelable and readParcelable, rather than as a plain value.
	 */
	private ImageJsonBean imgJson;
	private String answer;
	private String keyWords;
	private String problem;
	/**
	 * This is a long, so it is read and written with readLong/writeLong; reading it with readInt
	 * would misalign what follows, here imgJson.
	 */
	private long logId;

	public KnowledgeBean() {
	}

	/**
	 * Package-private, so only KnowledgeBeanCreator and same-package code can rebuild from a
	 * Parcel. Reads follow writeToParcel exactly, and that order differs from the declaration
	 * order: problem, answer, keyWords, logId and imgJson come last.
	 */
	KnowledgeBean(Parcel in) {
		ret = in.readInt();
		kpId = in.readInt();
		kpTitle = in.readString();
		content = in.readString();
		kpCategory = in.readInt();
		iconUrl = in.readString();
		videoUrl = in.readString();
		contentAgo = in.readString();
		contentAfter = in.readString();
		imgAgo = in.readString();
		imgAfter = in.readString();
		exampleId = in.readInt();
		exampleScore = in.readInt();
		exampleName = in.readString();
		exampleHeadIconUrl = in.readString();
		mapId = in.readInt();
		mapName = in.readString();
		isReplace = in.readInt();
		replaceUserId = in.readInt();
		replaceUserName = in.readString();
		replaceUserIconUrl = in.readString();
		// problem is read before answer and keyWords here even though it is declared after them;
		// keep this order matching the writes.
		problem = in.readString();
		answer = in.readString();
		keyWords = in.readString();
		logId = in.readLong();
		// Passing ImageJsonBean's own class loader lets the app class named in the parcel be found
		// when the nested value is rebuilt.
		imgJson = in.readParcelable(ImageJsonBean.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// 0: the flattened data holds no file descriptors.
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

	public String getExampleHeadIconUrl() {
		return exampleHeadIconUrl;
	}

	public int getExampleId() {
		return exampleId;
	}

	public String getExampleName() {
		return exampleName;
	}

	public int getExampleScore() {
		return exampleScore;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImgAfter() {
		return imgAfter;
	}

	public String getImgAgo() {
		return imgAgo;
	}

	public ImageJsonBean getImgJson() {
		return imgJson;
	}

	public int getIsReplace() {
		return isReplace;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public int getKpCategory() {
		return kpCategory;
	}

	public int getKpId() {
		return kpId;
	}

	public String getKpTitle() {
		return kpTitle;
	}

	public long getLogId() {
		return logId;
	}

	public int getMapId() {
		return mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public String getProblem() {
		return problem;
	}

	public String getReplaceUserIconUrl() {
		return replaceUserIconUrl;
	}

	public int getReplaceUserId() {
		return replaceUserId;
	}

	public String getReplaceUserName() {
		return replaceUserName;
	}

	public int getRet() {
		return ret;
	}

	public String getVideoUrl() {
		return videoUrl;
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

	public void setExampleHeadIconUrl(String exampleHeadIconUrl) {
		this.exampleHeadIconUrl = exampleHeadIconUrl;
	}

	public void setExampleId(int exampleId) {
		this.exampleId = exampleId;
	}

	public void setExampleName(String exampleName) {
		this.exampleName = exampleName;
	}

	public void setExampleScore(int exampleScore) {
		this.exampleScore = exampleScore;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImgAfter(String imgAfter) {
		this.imgAfter = imgAfter;
	}

	public void setImgAgo(String imgAgo) {
		this.imgAgo = imgAgo;
	}

	public void setImgJson(ImageJsonBean imgJson) {
		this.imgJson = imgJson;
	}

	public void setIsReplace(int isReplace) {
		this.isReplace = isReplace;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setKpCategory(int kpCategory) {
		this.kpCategory = kpCategory;
	}

	public void setKpId(int kpId) {
		this.kpId = kpId;
	}

	public void setKpTitle(String kpTitle) {
		this.kpTitle = kpTitle;
	}

	public void setLogId(long logId) {
		this.logId = logId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public void setReplaceUserIconUrl(String replaceUserIconUrl) {
		this.replaceUserIconUrl = replaceUserIconUrl;
	}

	public void setReplaceUserId(int replaceUserId) {
		this.replaceUserId = replaceUserId;
	}

	public void setReplaceUserName(String replaceUserName) {
		this.replaceUserName = replaceUserName;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the contract for KnowledgeBean(Parcel): ints, strings and the
		// long must line up one for one with the reads.
		dest.writeInt(ret);
		dest.writeInt(kpId);
		dest.writeString(kpTitle);
		dest.writeString(content);
		dest.writeInt(kpCategory);
		dest.writeString(iconUrl);
		dest.writeString(videoUrl);
		dest.writeString(contentAgo);
		dest.writeString(contentAfter);
		dest.writeString(imgAgo);
		dest.writeString(imgAfter);
		dest.writeInt(exampleId);
		dest.writeInt(exampleScore);
		dest.writeString(exampleName);
		dest.writeString(exampleHeadIconUrl);
		dest.writeInt(mapId);
		dest.writeString(mapName);
		dest.writeInt(isReplace);
		dest.writeInt(replaceUserId);
		dest.writeString(replaceUserName);
		dest.writeString(replaceUserIconUrl);
		dest.writeString(problem);
		dest.writeString(answer);
		dest.writeString(keyWords);
		dest.writeLong(logId);
		// Flags 0 writes imgJson with no special write flags; a null imgJson is written as a null
		// marker and read back as null.
		dest.writeParcelable(imgJson, 0);
	}

	/**
	 * Android finds the unparcelling factory by this field name, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<KnowledgeBean> CREATOR = new KnowledgeBeanCreator();
}

class KnowledgeBeanCreator implements Parcelable.Creator<KnowledgeBean> {
	@Override
	public KnowledgeBean createFromParcel(Parcel source) {
		return new KnowledgeBean(source);
	}

	@Override
	public KnowledgeBean[] newArray(int size) {
		// Returns an array of the requested size with every slot null; the caller fills it.
		return new KnowledgeBean[size];
	}
}
