package com.jallevan.bag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 上传服务回调的接收端：按写包的顺序解包并调用抽象方法
 */
public abstract class UploadServiceCallbackStub extends Binder implements UploadServiceCallback {
	private static final String DESCRIPTOR = "com.dorredex.bag.IUploadServiceCallback";
	static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_queryValue = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_shouldRetry = (IBinder.FIRST_CALL_TRANSACTION + 2);

	public UploadServiceCallbackStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static UploadServiceCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iln = obj.queryLocalInterface(DESCRIPTOR);
		if (iln instanceof UploadServiceCallback) {
			return (UploadServiceCallback) iln;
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
			long value = this.queryValue(data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			reply.writeLong(value);
			return true;
		case TRANSACTION_shouldRetry:
			data.enforceInterface(DESCRIPTOR);
			boolean retry = this.shouldRetry(data.readInt(), data.readInt());
			reply.writeNoException();
			reply.writeInt(retry ? 1 : 0);
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	/** 写包的一端 */
	private static class Proxy implements UploadServiceCallback {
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
		public void onProgress(int progress, int type) throws RemoteException {
			call(TRANSACTION_onProgress, progress, type).recycle();
		}

		@Override
		public long queryValue(int type, int flag, int defaultVal) throws RemoteException {
			Parcel reply = call(TRANSACTION_queryValue, type, flag, defaultVal);
			try {
				return reply.readLong();
			} finally {
				reply.recycle();
			}
		}

		@Override
		public boolean shouldRetry(int bizType, int what) throws RemoteException {
			Parcel reply = call(TRANSACTION_shouldRetry, bizType, what);
			try {
				return reply.readInt() != 0;
			} finally {
				reply.recycle();
			}
		}
	}
}
