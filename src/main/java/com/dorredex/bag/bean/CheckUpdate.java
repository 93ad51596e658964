/*
 * Result of an app update check, passed between components as a Parcelable. It holds a result
 * code, release notes, a download URL, a version name and whether the update is forced.
 * writeToParcel and the Parcel constructor handle these fields in the same order.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckUpdate implements Parcelable {

	/**
	 * Held as a plain int; this class gives its values no meaning and does not check them.
	 */
	private int result;
	private String updateIntro;
	private String URL;
	private String versionName;
	/**
	 * Travels through the parcel as one byte: true is written as 1, and any nonzero byte reads
	 * back as true.
	 */
	private boolean forceUpdate;

	public CheckUpdate() {

	}

	/**
	 * Reads in writeToParcel's order. The last value must be read with readByte to match the
	 * writeByte used for forceUpdate.
	 */
	CheckUpdate(Parcel in) {
		this.result = in.readInt();
		this.updateIntro = in.readString();
		this.URL = in.readString();
		this.versionName = in.readString();
		this.forceUpdate = in.readByte() != 0;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getResult() {
		return result;
	}

	public String getURL() {
		return URL;
	}

	public String getUpdateIntro() {
		return updateIntro;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Assigns the field named URL directly. The parameter is named uRL, so no this qualifier is
	 * needed to tell them apart.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	public void setUpdateIntro(String updateIntro) {
		this.updateIntro = updateIntro;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.result);
		dest.writeString(this.updateIntro);
		dest.writeString(this.URL);
		dest.writeString(this.versionName);
		dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);

	}

	public static final Parcelable.Creator<CheckUpdate> CREATOR = new CheckUpdateCreator();
}

class CheckUpdateCreator implements Parcelable.Creator<CheckUpdate> {
	@Override
	public CheckUpdate createFromParcel(Parcel source) {
		return new CheckUpdate(source);
	}

	@Override
	public CheckUpdate[] newArray(int size) {
		return new CheckUpdate[size];
	}
}
