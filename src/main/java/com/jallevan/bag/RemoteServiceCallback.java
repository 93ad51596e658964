package com.jallevan.bag;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载服务回调接口
 */
public interface RemoteServiceCallback extends IInterface {
	public void onProgress(int downloadId, int percentage) throws RemoteException;
	public long queryValue(int downloadId, int length, int size) throws RemoteException;
	public void onError(int downloadState, int downloadId) throws RemoteException;
}
