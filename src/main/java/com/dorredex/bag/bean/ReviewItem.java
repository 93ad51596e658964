/*
 * Models one comment entry: the writer's user ID, name and avatar, the comment time and text, plus
 * a title, kpIcon and thumbIcon, keyed by kpID. The object is passed between Android components
 * through a Parcel. writeToParcel flattens nine fields and the Parcel constructor restores them.
 * ReviewItemCreator, exposed as CREATOR, is the hook the framework calls to run that constructor
 * and to allocate arrays.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**评论
 * 
 */
public class ReviewItem implements Parcelable {
	/**
	 * Of the nine parcelled fields, kpID and userID are the only ints and go through
	 * writeInt/readInt. The rest are strings, and a null string comes back as null after the round
	 * trip.
	 */
	private int kpID;
	private String userName;
	private String headIcon;
	private String commentTime;
	private String commentContent;
	private String title;
	private String kpIcon;
	private int userID;
	private String thumbIcon;
	public String getKpIcon() {
		return kpIcon;
	}

	public void setKpIcon(String kpIcon) {
		this.kpIcon = kpIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getKpID() {
		return kpID;
	}

	public void setKpID(int kpID) {
		this.kpID = kpID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	
	
	
	public String getThumbIcon() {
		return thumbIcon;
	}

	public void setThumbIcon(String thumbIcon) {
		this.thumbIcon = thumbIcon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nine fields positionally. The Parcel constructor must read them back in exactly this
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kpID);
		dest.writeString(userName);
		dest.writeString(headIcon);
		dest.writeString(commentTime);
		dest.writeString(commentContent);
		dest.writeString(title);
		dest.writeString(kpIcon);
		// thumbIcon is written last, after userID.
		dest.writeInt(userID);
		dest.writeString(thumbIcon);
	}

	/**
	 * Leaves every field at its default (0 or null), for callers that fill the object through
	 * setters.
	 */
	public ReviewItem() {

	}

	/**
	 * Reads kpID, userName, headIcon, commentTime, commentContent, title, kpIcon, userID and thumbIcon,
	 * mirroring writeToParcel. Adding a field means changing both in the same position.
	 */
	public ReviewItem(Parcel source) {
		kpID = source.readInt();
		userName = source.readString();
		headIcon = source.readString();
		commentTime = source.readString();
		commentContent = source.readString();
		title = source.readString();
		kpIcon = source.readString();
		userID = source.readInt();
		thumbIcon = source.readString();

	}

	/**
	 * Must be public, static and named CREATOR, or the framework cannot unparcel this type.
	 */
	public static final Parcelable.Creator<ReviewItem> CREATOR = new ReviewItemCreator();
}

class ReviewItemCreator implements Parcelable.Creator<ReviewItem> {
	@Override
	public ReviewItem createFromParcel(Parcel source) {
		// Delegates entirely to the Parcel constructor, so the read order lives in one place.
		return new ReviewItem(source);
	}

	@Override
	public ReviewItem[] newArray(int size) {
		// Returns an array of nulls of the requested size for the framework to fill.
		return new ReviewItem[size];
	}
}
