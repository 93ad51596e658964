package com.jallevan.bag;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 上传服务接口
 */
public interface UploadService extends IInterface {
	public int startUpload(String sourcePath, String pptName, int kpId, String thumbPath,
			String fileDescribe, int kpType, String nodeId, int wiliCode, String wiliApi,
			int wiliPort, int wiliType, int bookNumber) throws RemoteException;
	public void cancel(int id) throws RemoteException;
	public void pause(int id) throws RemoteException;
	public void resumeUpload(int id) throws RemoteException;
	public int getState(int type) throws RemoteException;
	public void registerCallback(UploadServiceCallback cb) throws RemoteException;
	public void unregisterCallback(UploadServiceCallback cb) throws RemoteException;
}
