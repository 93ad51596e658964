/*
 * Client-side binder proxy: each ActivityState call writes the interface token and its arguments
 * into a Parcel, then sends it with transact using the matching RemoteServiceStub code. It then
 * reads any exception and, for startTask, the int result.
 */
package com.jallevan.bag;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *该类主要完成写包的操作，利用Stub进行解包
 */
class RemoteServiceProxy implements ActivityState {
	/**
	 * Must equal RemoteServiceStub's DESCRIPTOR, because the stub's enforceInterface checks the
	 * token written first in every request.
	 */
	private static final String DESCRIPTOR = "com.dorredex.bag.IRemoteService";
	private IBinder binder ;
	RemoteServiceProxy(IBinder b) {
		this.binder=b;
	}
	@Override
	public int startTask(String url, String localPath, int totalLength,
                         String cache, String zipName, String apkPath, String tag)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply =Parcel.obtain();
		int _result ;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// The write order must match the read order in RemoteServiceStub.onTransact: url,
			// localPath, totalLength, cache, zipName, apkPath, tag.
			_data.writeString(url);
			_data.writeString(localPath);
			_data.writeInt(totalLength);
			_data.writeString(cache);
			_data.writeString(zipName);
			_data.writeString(apkPath);
			_data.writeString(tag);
			binder.transact(RemoteServiceStub.TRANSACTION_startTask, _data, _reply, 0);
			// Consumes the stub's no-exception header, which must be read before the int result.
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			// Both pooled parcels are returned here, even when transact throws.
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void registerCallback(RemoteServiceCallback cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply =Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// A null callback is sent as a null binder rather than failing locally.
			_data.writeStrongBinder((cb!=null)?(cb.asBinder()):null);
			binder.transact(RemoteServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	@Override
	public void unregisterCallback(RemoteServiceCallback cb)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply =Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeStrongBinder((cb!=null)?(cb.asBinder()):null);
			binder.transact(RemoteServiceStub.TRANSACTION_unregisterCallback, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
	
}
