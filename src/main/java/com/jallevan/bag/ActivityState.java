/*
 * Binder interface behind RemoteServiceProxy and RemoteServiceStub: startTask sends seven
 * arguments and returns an int, while the other two calls add or remove a RemoteServiceCallback.
 */
package com.jallevan.bag;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 远程服务接口
 */
public interface ActivityState extends IInterface{
	public int startTask(String url, String localPath, int totalLength, String cache,
                          String zipName, String apkPath, String tag) throws RemoteException;
	public void registerCallback(RemoteServiceCallback cb) throws RemoteException;
	public void unregisterCallback(RemoteServiceCallback cb) throws RemoteException;
}
