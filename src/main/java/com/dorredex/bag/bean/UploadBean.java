/*
 * Holds a kpID plus a server IP address and port for live upload, and passes them between
 * components as a Parcelable. writeToParcel writes kpID, ip and port in that order. The Parcel
 * constructor reads them back the same way, and UploadBeanCreator, published as CREATOR, calls it.
 */
package com.dorredex.bag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**直播上传服务器ip
 * 
 */
public class UploadBean implements Parcelable{
	private int kpID;
	private String ip;
	private Integer port;
	
	
	public int getKpID() {
		return kpID;
	}
	public void setKpID(int kpID) {
		this.kpID = kpID;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(kpID);
		dest.writeString(ip);
		// port is boxed in the object but sent as a plain int.
		dest.writeInt(port);
		
	}
	public UploadBean(){
		
	}
	public UploadBean(Parcel source){
		kpID = source.readInt();
		ip = source.readString();
		port = source.readInt();
		
	}
	public static final Parcelable.Creator<UploadBean> CREATOR = new UploadBeanCreator();
}

class UploadBeanCreator implements Parcelable.Creator<UploadBean>{
	@Override
	public UploadBean createFromParcel(Parcel source) {
		return new UploadBean(source);
	}

	@Override
	public UploadBean[] newArray(int size) {
		return new UploadBean[size];
	}
}
