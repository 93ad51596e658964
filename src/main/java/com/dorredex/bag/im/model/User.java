/*
 * Roster user that can travel through an Android Parcel. writeToParcel writes five fields and
 * UserCreator reads them back in the same order. groupName, status and level are not parcelled, so
 * a parcelled copy comes back with null, 0 and 0 for them. copyUser makes an in-memory copy of all
 * eight instance fields. itemType is static and so is shared by every User.
 */
package com.dorredex.bag.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.RosterPacket.ItemType;

public class User implements Parcelable {
    /**
     * Android locates a Parcelable's creator through this public static field named CREATOR.
     */
    public static final Creator<User> CREATOR = new UserCreator();
    /**
     * Static, so setItemType on any one User changes the value for all of them, and copyUser has
     * nothing per-instance to copy.
     */
    private static ItemType itemType;
    /**
     * Package-private so UserCreator can assign these directly while unparcelling.
     */
    String userId;
    String nickname;
    String userName;
    String headIcon;
    private String groupName;
    private int status;
    private int level;
    boolean online;

    public String getUserId() {
        return userId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setItemType(ItemType itemType) {
        User.itemType = itemType;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The display name: the roster entry name, or the jid's local part when the entry has none
     * (see RosterUtil.buildUser). getUserName holds the jid.
     */
    public String getName() {
        return userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Field-by-field copy into a new User; the Strings are shared, which is harmless because they
     * are immutable.
     */
    public User copyUser() {
        User user = new User();
        user.setOnline(this.online);
        user.setNickname(this.nickname);
        user.setGroupName(this.groupName);
        user.setLevel(this.level);
        user.setUserName(this.userName);
        user.setUserId(this.userId);
        user.setStatus(this.status);
        user.setHeadIcon(this.headIcon);
        return user;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    @Override
    public Object clone() {
        return this.copyUser();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userName, userId, nickname, headIcon, online, and UserCreator must
        // read in exactly this order.
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(headIcon);
        // The boolean is stored as 1 or 0; UserCreator maps 1 to true and any other value to
        // false.
        dest.writeInt(online ? 1 : 0);

    }

}
