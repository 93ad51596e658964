package com.jallevan.bag;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 上传服务回调接口
 */
public interface UploadServiceCallback extends IInterface {
	public void onProgress(int progress, int type) throws RemoteException;
	public long queryValue(int type, int flag, int defaultVal) throws RemoteException;
	public boolean shouldRetry(int bizType, int what) throws RemoteException;
}
