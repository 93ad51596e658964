/*
 * Holds one score level as four strings (value, icon, name and range) and moves it through Android
 * Parcels. writeToParcel and the protected Parcel constructor use the same order.
 * ScoreLevelCreator sits in the same package, which lets it reach that protected constructor, and
 * is published as CREATOR.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoreLevel implements Parcelable {
	private String levelValue;
	/**
	 * The two capitalised fields differ from their setter parameters only in case, so the setters
	 * assign them without this.
	 */
	private String IconLevel;
	private String LevelName;
	private String rangeLevel;
	public String getLevelValue() {
		return levelValue;
	}
	public void setLevelValue(String levelValue) {
		this.levelValue = levelValue;
	}
	public String getIconLevel() {
		return IconLevel;
	}
	public void setIconLevel(String iconLevel) {
		IconLevel = iconLevel;
	}
	public String getLevelName() {
		return LevelName;
	}
	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getRangeLevel() {
		return rangeLevel;
	}
	public void setRangeLevel(String rangeLevel) {
		this.rangeLevel = rangeLevel;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The string order levelValue, IconLevel, LevelName, rangeLevel must match the constructor
		// exactly.
		dest.writeString(levelValue);
		dest.writeString(IconLevel);
		dest.writeString(LevelName);
		dest.writeString(rangeLevel);
	}
	public static final Creator<ScoreLevel> CREATOR = new ScoreLevelCreator();

	public ScoreLevel() {
	}

	/**
	 * Protected, so outside this package only subclasses can call it; unparcelling goes through
	 * CREATOR.
	 */
	protected ScoreLevel(Parcel in) {
		levelValue = in.readString();
		IconLevel = in.readString();
		LevelName = in.readString();
		rangeLevel = in.readString();
	}

}
class ScoreLevelCreator implements Parcelable.Creator<ScoreLevel>{

	@Override
	public ScoreLevel createFromParcel(Parcel source) {
		return new ScoreLevel(source);
	}

	@Override
	public ScoreLevel[] newArray(int size) {
		return new ScoreLevel[size];
	}
}
