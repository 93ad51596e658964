/*
 * Wraps a ret code and one data string and carries them through Android Parcels. writeToParcel
 * writes ret, then data. The Parcel constructor reads them back in that order, and
 * SpliteKeywordBeanCreator, published as CREATOR, calls that constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpliteKeywordBean implements Parcelable{
	private int ret;
	private String data;
	
	
	public int getRet() {
		return ret;
	}


	public void setRet(int ret) {
		this.ret = ret;
	}


	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The int must stay first, because readInt at the other end consumes it before readString.
		parcel.writeInt(ret);
		parcel.writeString(data);
	}

	/**
	 * Parcel读取
	 **/
	public SpliteKeywordBean(Parcel source) {
		ret = source.readInt();
		data = source.readString();
	}
	public SpliteKeywordBean() {
	}
	/**
	 * 必须有CREATOR变量
	 **/
	public static final Parcelable.Creator<SpliteKeywordBean> CREATOR = new SpliteKeywordBeanCreator();

}
class SpliteKeywordBeanCreator implements Parcelable.Creator<SpliteKeywordBean>{
	@Override
	public SpliteKeywordBean createFromParcel(Parcel source) {
		return new SpliteKeywordBean(source);
	}

	@Override
	public SpliteKeywordBean[] newArray(int size) {
		return new SpliteKeywordBean[size];
	}	
}
