/*
 * Represents one entry in a node list, with author, text, media, counters and state flags, and
 * carries it through a Parcel. KpDetailResult keeps these in its rList and writes them with
 * writeList. Each element goes out through this class's writeToParcel and comes back through the
 * public Parcel constructor via KpParcelableCreator. All fields are ints or Strings. The parcel
 * order differs from the declaration order, so the two Parcel methods, not the field list, define
 * the layout.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结点列表bean类
 * 
 */
public class KpParcelable implements Parcelable{

	/**
	 * isAudit and kpType are declared here but travel near the end of the parcel, after
	 * kpRecommendDate.
	 */
	private int kpID;
	private int isAudit;
	private int kpType;
	
	private String author;
	private String title;
	private String summary;
	private String iconURL;
	private String thumbIcon;
	private String catagoryName;
	private String releaseTime;
	private String imageUrl;
	private String linkDownload;
	private int isRead;
	
	/**
	 * categoryId is parcelled directly after catagoryName, even though it is declared further
	 * down.
	 */
	private String categoryId;
	private int readCount;
	private int commentCount;
	private int relatedNum;
	private String map_names;
	private String nodeName;

	private String content;
	private String videoURL;
	private String problem;
	private String answer;
	private int flowers;
	private int eggs;
	private int isCollected;
	private int hasComment;
	private String CPURLDownload;
	private int Downloaded;
	private int hasPost;
	private int postNum;
	private int nodeID;

	private String kpRecommendDate;
	
	private String topView;
	private String topTip;
	private String videoJSON;
	
	private int kpNumTotal;
	
	private int examFlag;
	
	
	/**
	 * Leaves all ints at 0 and all Strings null, so an item built by hand has zero counters until
	 * they are set.
	 */
	public KpParcelable() {
		
	}
	
	/**
	 * Public, unlike the Parcel constructors of the other beans here. It expects a Parcel
	 * positioned at a KpParcelable's first field, and each read mirrors one write in
	 * writeToParcel.
	 */
	public KpParcelable(Parcel parcel) {
		kpID = parcel.readInt();

		author = parcel.readString();
		title = parcel.readString();
		summary = parcel.readString();
		iconURL = parcel.readString();
		thumbIcon = parcel.readString();
		
		catagoryName = parcel.readString();
		categoryId = parcel.readString();
		releaseTime = parcel.readString();
		imageUrl = parcel.readString();
		linkDownload = parcel.readString();
		
		// These counters and flags are read as ints to match writeInt. A String read here would
		// misalign the rest of the stream.
		isRead = parcel.readInt();
		readCount = parcel.readInt();
		commentCount = parcel.readInt();
		relatedNum = parcel.readInt();
		map_names = parcel.readString();
		nodeName = parcel.readString();
		
		content = parcel.readString();
		videoURL = parcel.readString();
		problem = parcel.readString();
		answer = parcel.readString();
		flowers = parcel.readInt();
 		eggs = parcel.readInt();
		isCollected = parcel.readInt();
		hasComment = parcel.readInt();
		CPURLDownload = parcel.readString();
		Downloaded = parcel.readInt();
		hasPost = parcel.readInt();
		postNum = parcel.readInt();
		// kpNumTotal is read here, before videoJSON and nodeID, which differs from its declared
		// position.
		kpNumTotal = parcel.readInt();
		videoJSON = parcel.readString();
		nodeID = parcel.readInt();
		
		topView = parcel.readString();
		topTip = parcel.readString();
		kpRecommendDate = parcel.readString();
		isAudit = parcel.readInt();
		kpType = parcel.readInt();
		
		// examFlag is the final value. Fields added later must follow it in both methods so the
		// existing positions hold.
		examFlag = parcel.readInt();
	}
	
	/**
	 * Returns 0 because no file descriptors are parcelled.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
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
	
	public int getExamFlag() {
		return examFlag;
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
	public int getIsAudit() {
		return isAudit;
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
	public String getKpRecommendDate() {
		return kpRecommendDate;
	}
	public int getKpType() {
		return kpType;
	}
	public String getLinkDownload() {
		return linkDownload;
	}
	
	public String getMap_names() {
		return map_names;
	}
	public int getNodeID() {
		return nodeID;
	}
	public String getNodeName() {
		return nodeName;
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
	public String getTopView() {
		return topView;
	}
	public String getVideoJSON() {
		return videoJSON;
	}
	public String getVideoURL() {
		return videoURL;
	}
	
	//setter

	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * The parameter name differs from the field only in case, so the assignment reaches the
	 * capitalised field without this.
	 */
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
	/**
	 * Same case-only difference as setCPURLDownload, so the capitalised field Downloaded is
	 * assigned directly.
	 */
	public void setDownloaded(int downloaded) {
		Downloaded = downloaded;
	}
	public void setEggs(int eggs) {
		this.eggs = eggs;
	}
	
	public void setExamFlag(int examFlag) {
		this.examFlag = examFlag;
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
	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}
	
	public void setIsCollected(int isCollected) {
		this.isCollected = isCollected;
	}
	
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setKpID(int kpID) {
		this.kpID = kpID;
	}
	
	public void setKpNumTotal(int kpNumTotal) {
		this.kpNumTotal = kpNumTotal;
	}
	public void setKpRecommendDate(String kpRecommendDate) {
		this.kpRecommendDate = kpRecommendDate;
	}
	public void setKpType(int kpType) {
		this.kpType = kpType;
	}
	public void setLinkDownload(String linkDownload) {
		this.linkDownload = linkDownload;
	}
	public void setMap_names(String map_names) {
		this.map_names = map_names;
	}
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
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
	public void setTopView(String topView) {
		this.topView = topView;
	}
	public void setVideoJSON(String videoJSON) {
		this.videoJSON = videoJSON;
	}
	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}
	
	

	/**
	 * Writes the layout that the Parcel constructor reads. It starts with kpID, author, the text
	 * and icon Strings, the category and link Strings, the counters and the content fields, then
	 * the reaction ints. It ends with kpNumTotal, videoJSON, nodeID, topView, topTip,
	 * kpRecommendDate, isAudit, kpType and examFlag. flags is unused.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(kpID);
		dest.writeString(author);
		
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(iconURL);
		dest.writeString(thumbIcon);
		
		dest.writeString(catagoryName);
		dest.writeString(categoryId);
		dest.writeString(releaseTime);
		dest.writeString(imageUrl);
		dest.writeString(linkDownload);
		
		dest.writeInt(isRead);
		dest.writeInt(readCount);
		dest.writeInt(commentCount);
		dest.writeInt(relatedNum);
		dest.writeString(map_names);
		dest.writeString(nodeName);
		
		dest.writeString(content);
		dest.writeString(videoURL);
		dest.writeString(problem);
		dest.writeString(answer);
		dest.writeInt(flowers);
		dest.writeInt(eggs);
		dest.writeInt(isCollected);
		dest.writeInt(hasComment);
		dest.writeString(CPURLDownload);
		dest.writeInt(Downloaded);
		dest.writeInt(hasPost);
		dest.writeInt(postNum);
		// kpNumTotal is written before videoJSON, mirroring the constructor.
		dest.writeInt(kpNumTotal);
		
		dest.writeString(videoJSON);
		dest.writeInt(nodeID);
		dest.writeString(topView);
		dest.writeString(topTip);
		dest.writeString(kpRecommendDate);
		dest.writeInt(isAudit);
		dest.writeInt(kpType);
		
		dest.writeInt(examFlag);
	}

	/**
	 * Android reads this static field to recreate items, including when KpDetailResult reads its
	 * rList back through readArrayList.
	 */
	public static final Parcelable.Creator<KpParcelable> CREATOR = new KpParcelableCreator();
}

/**
 * Passes the Parcel to the public constructor, and allocates arrays of nulls for newArray.
 */
class KpParcelableCreator implements Parcelable.Creator<KpParcelable> {
	@Override
	public KpParcelable createFromParcel(Parcel source) {
		return new KpParcelable(source);
	}

	@Override
	public KpParcelable[] newArray(int size) {
		return new KpParcelable[size];
	}
}
