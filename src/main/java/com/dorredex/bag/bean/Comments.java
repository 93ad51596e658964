/*
 * Holds one comment record together with post fields and passes it between Android components as a
 * Parcelable. writeToParcel writes all eleven fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CommentsCreator, reached through the static CREATOR field,
 * rebuilds instances from a parcel. Getters and setters only read and assign fields, with no
 * checks or copies.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论信息
 */
public class Comments implements Parcelable {
    private Integer id;//评论ID
    private int userID;//用户ID
    private String headUrl;//头像URL
    private String userName;
    private String commentTime;//评论时间
    private String commentContent;//评论内容
    private int kpID;
    private String iconUrl;
    private String title;
    private String postTime;
    private String postContent;

    public Comments() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, int, four strings, int,
     * four strings. Reordering either side shifts every later value into the wrong field.
     */
    public Comments(Parcel in) {
        id = in.readInt();
        userID = in.readInt();
        headUrl = in.readString();
        userName = in.readString();
        commentTime = in.readString();
        commentContent = in.readString();
        kpID = in.readInt();
        iconUrl = in.readString();
        title = in.readString();
        postTime = in.readString();
        postContent = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class, and it
     * delegates to CommentsCreator below.
     */
    public static final Creator<Comments> CREATOR = new CommentsCreator();

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getId() {
        return id;
    }

    public int getKpID() {
        return kpID;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKpID(int kpID) {
        this.kpID = kpID;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored. Any field added here must also be read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userID);
        dest.writeString(headUrl);
        dest.writeString(userName);
        dest.writeString(commentTime);
        dest.writeString(commentContent);
        dest.writeInt(kpID);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(postTime);
        dest.writeString(postContent);
    }
}

/**
 * Package-private creator used by CREATOR. createFromParcel hands the parcel to the Parcel
 * constructor, and newArray only allocates an array of nulls of the given size.
 */
class CommentsCreator implements Parcelable.Creator<Comments> {
    @Override
    public Comments createFromParcel(Parcel source) {
        return new Comments(source);
    }

    @Override
    public Comments[] newArray(int size) {
        return new Comments[size];
    }
}
