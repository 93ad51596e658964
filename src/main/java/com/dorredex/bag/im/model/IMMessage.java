package com.dorredex.bag.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message, as stored in im_msg_his and handed on in the "roster.newmessage" broadcast
 * under "immessage.key". msgType 0 = received, 1 = sent; type 0 = normal, 1 = error packet.
 * Natural order is by time ("yyyy-MM-dd HH:mm:ss SSS"), oldest first.
 */
public class IMMessage implements Parcelable, Comparable<IMMessage> {
	public static final Parcelable.Creator<IMMessage> CREATOR = new IMMessageCreator();

	private int type;
	private String content;
	private String time;
	private String fromSubJid;
	private int msgType;
	private int contentType;
	private String friendHeadUri;
	private String fromUserName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getFriendHeadUri() {
		return friendHeadUri;
	}

	public void setFriendHeadUri(String friendHeadUri) {
		this.friendHeadUri = friendHeadUri;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in the order IMMessageCreator reads: type, content, time, fromSubJid, msgType.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(content);
		dest.writeString(time);
		dest.writeString(fromSubJid);
		dest.writeInt(msgType);
	}

	@Override
	public int compareTo(IMMessage another) {
		String t1 = time == null ? "" : time;
		String t2 = another == null || another.time == null ? "" : another.time;
		return t1.compareTo(t2);
	}
}
