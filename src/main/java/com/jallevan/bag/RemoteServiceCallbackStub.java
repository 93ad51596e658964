package com.jallevan.bag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 下载服务回调的接收端：按写包的顺序解包并调用抽象方法
 */
public abstract class RemoteServiceCallbackStub extends Binder implements RemoteServiceCallback {
	private static final String DESCRIPTOR = "com.dorredex.bag.IRemoteServiceCallback";
	static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_queryValue = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);

	public RemoteServiceCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static RemoteServiceCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iln = obj.queryLocalInterface(DESCRIPTOR);
		if (iln instanceof RemoteServiceCallback) {
			return (RemoteServiceCallback) iln;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onProgress:
			data.enforceInterface(DESCRIPTOR);
			this.onProgress(data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_queryValue:
			data.enforceInterface(DESCRIPTOR);
			long result = this.queryValue(data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			reply.writeLong(result);
			return true;
		case TRANSACTION_onError:
			data.enforceInterface(DESCRIPTOR);
			this.onError(data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	/** 写包的一端 */
	private static class Proxy implements RemoteServiceCallback {
		private final IBinder binder;

		Proxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		private Parcel call(int code, int... args) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				for (int arg : args) {
					data.writeInt(arg);
				}
				binder.transact(code, data, reply, 0);
				reply.readException();
				return reply;
			} finally {
				data.recycle();
			}
		}

		@Override
		public void onProgress(int downloadId, int percentage) throws RemoteException {
			call(TRANSACTION_onProgress, downloadId, percentage).recycle();
		}

		@Override
		public long queryValue(int downloadId, int length, int size) throws RemoteException {
			Parcel reply = call(TRANSACTION_queryValue, downloadId, length, size);
			try {
				return reply.readLong();
			} finally {
				reply.recycle();
			}
		}

		@Override
		public void onError(int downloadState, int downloadId) throws RemoteException {
			call(TRANSACTION_onError, downloadState, downloadId).recycle();
		}
	}
}
