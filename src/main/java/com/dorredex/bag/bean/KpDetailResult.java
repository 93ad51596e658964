/*
 * Wraps the response for one node's detail page: the KpDetail record, the status code ret, tip
 * strings, a download URL and six lists of users, comments, recharge records and related
 * KpParcelable nodes. writeToParcel and the Parcel constructor, reached through
 * KpDetailResultCreator, handle the fields in the same order, starting with ret and ending with
 * urlDl.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * 结点详情接口bean类
 *
 */
public class KpDetailResult implements Parcelable{

	private ArrayList<OrgUser> bpList;
	private ArrayList<RechargeHistoryBean> heList; //充值记录列表
	private ArrayList<Comments> ptList; //评论列表
	private ArrayList<Comments> bptList;
	
	private KpDetail kpData;
	private ArrayList<OrgUser> pList;
	private ArrayList<KpParcelable> rList; //相关结点列表
	
	private int ret;
	private String topView;
	private String topTip;
	private String urlDl;
	
	public ArrayList<OrgUser> getBpList() {
		return bpList;
	}
	public ArrayList<Comments> getBptList() {
		return bptList;
	}
	public ArrayList<RechargeHistoryBean> getHeList() {
		return heList;
	}

	public KpDetail getKpData() {
		return kpData;
	}
	public ArrayList<Comments> getPtList() {
		return ptList;
	}
	public int getRet() {
		return ret;
	}
	public String getTopTip() {
		return topTip;
	}
	public String getTopView() {
		return topView;
	}
	public String getUrlDl() {
		return urlDl;
	}
	public ArrayList<OrgUser> getpList() {
		return pList;
	}
	public ArrayList<KpParcelable> getrList() {
		return rList;
	}
	public void setBpList(ArrayList<OrgUser> bpList) {
		this.bpList = bpList;
	}
	public void setBptList(ArrayList<Comments> bptList) {
		this.bptList = bptList;
	}
	public void setHeList(ArrayList<RechargeHistoryBean> heList) {
		this.heList = heList;
	}
	public void setKpData(KpDetail kpData) {
		this.kpData = kpData;
	}
	public void setPtList(ArrayList<Comments> ptList) {
		this.ptList = ptList;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public void setTopTip(String topTip) {
		this.topTip = topTip;
	}
	public void setTopView(String topView) {
		this.topView = topView;
	}
	public void setUrlDl(String urlDl) {
		this.urlDl = urlDl;
	}
	public void setpList(ArrayList<OrgUser> pList) {
		this.pList = pList;
	}
	public void setrList(ArrayList<KpParcelable> rList) {
		this.rList = rList;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	public KpDetailResult() {
		
	}
	
	/**
	 * Reads in the order writeToParcel writes. readArrayList returns an untyped list, hence the
	 * suppressed unchecked assignment. Element types are not checked here, so a list holding the
	 * wrong class only fails when an element is used.
	 */
	@SuppressWarnings("unchecked")
	public KpDetailResult(Parcel parcel){
		ret = parcel.readInt();
		topView = parcel.readString();
		topTip = parcel.readString();
		// Uses KpDetail's class loader to resolve the class name that writeParcelable stored. A
		// null kpData is written as a null name and read back as null.
		kpData = (KpDetail) parcel.readParcelable(KpDetail.class.getClassLoader());
		// The lists are read in the sequence bpList, pList, rList, bptList, ptList, heList.
		// Swapping any two would put, for example, comments into a user list with no error at read
		// time.
		bpList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		pList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		rList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		bptList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		ptList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		heList = parcel.readArrayList(KpDetailResult.class.getClassLoader());
		urlDl = parcel.readString();
		
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ret comes first, matching the first read in the constructor.
		dest.writeInt(ret);
		dest.writeString(topView);
		dest.writeString(topTip);
		dest.writeParcelable(kpData, flags);
		// writeList stores the size and then each element through writeValue. A null list is
		// written as size -1 and read back as null.
		dest.writeList(bpList);
		dest.writeList(pList);
		dest.writeList(rList);
		
		dest.writeList(bptList);
		dest.writeList(ptList);
		dest.writeList(heList);
		dest.writeString(urlDl);
		
	}
	
	/**
	 * Android looks up this field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<KpDetailResult> CREATOR = new KpDetailResultCreator();
}

class KpDetailResultCreator implements Parcelable.Creator<KpDetailResult> {
	@Override
	public KpDetailResult createFromParcel(Parcel source) {
		return new KpDetailResult(source);
	}

	@Override
	public KpDetailResult[] newArray(int size) {
		return new KpDetailResult[size];
	}
}
