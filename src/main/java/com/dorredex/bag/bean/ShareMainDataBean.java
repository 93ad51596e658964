/*
 * Bundles an exam count, an isBoss flag, a ret code and a list of KpParcelable items, and passes
 * them through Android Parcels. The three ints are written and read first, in the same order,
 * followed by the list, which writeList flattens and readArrayList rebuilds.
 * ShareMainDataBeanCreator, published as CREATOR, calls the Parcel constructor.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**知识库
 * 
 *
 */
public class ShareMainDataBean implements Parcelable{
	public static final Creator<ShareMainDataBean> CREATOR = new ShareMainDataBeanCreator();
	private int examCount;
	private int isBoss;
	private int ret;
	private ArrayList<KpParcelable> list;
	
	public ShareMainDataBean(){
		
	}
	public ShareMainDataBean(Parcel source) {
		this.examCount = source.readInt();
		this.isBoss = source.readInt();
		this.ret = source.readInt();
		// The class loader passed here is used to find the classes of the list's elements as they
		// are recreated.
		this.list = source.readArrayList(ShareMainDataBean.class.getClassLoader());
	}

	public int getExamCount() {
		return examCount;
	}

	public void setExamCount(int examCount) {
		this.examCount = examCount;
	}

	public int getIsBoss() {
		return isBoss;
	}

	public void setIsBoss(int isBoss) {
		this.isBoss = isBoss;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public ArrayList<KpParcelable> getList() {
		return list;
	}

	public void setList(ArrayList<KpParcelable> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.examCount);
		dest.writeInt(this.isBoss);
		dest.writeInt(this.ret);
		// writeList records each element's type with its data, so the list must hold values a
		// Parcel can write, such as Parcelables.
		dest.writeList(this.list);
	}

}
class ShareMainDataBeanCreator implements Parcelable.Creator<ShareMainDataBean>{

	@Override
	public ShareMainDataBean createFromParcel(Parcel source) {
		return new ShareMainDataBean(source);
	}

	@Override
	public ShareMainDataBean[] newArray(int size) {
		return new ShareMainDataBean[size];
	}

}
