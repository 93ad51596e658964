package com.jallevan.bag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 上传服务的接收端：按写包的顺序解包并调用抽象方法
 */
public abstract class UploadServiceStub extends Binder implements UploadService {
	private static final String DESCRIPTOR = "com.dorredex.bag.IUploadService";
	static final int TRANSACTION_startUpload = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_resumeUpload = (IBinder.FIRST_CALL_TRANSACTION + 6);

	public UploadServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static UploadService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iln = obj.queryLocalInterface(DESCRIPTOR);
		if (iln instanceof UploadService) {
			return (UploadService) iln;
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
		case TRANSACTION_startUpload:
			data.enforceInterface(DESCRIPTOR);
			int id = this.startUpload(data.readString(), data.readString(), data.readInt(),
					data.readString(), data.readString(), data.readInt(), data.readString(),
					data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			reply.writeInt(id);
			return true;
		case TRANSACTION_cancel:
			data.enforceInterface(DESCRIPTOR);
			this.cancel(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_pause:
			data.enforceInterface(DESCRIPTOR);
			this.pause(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_resumeUpload:
			data.enforceInterface(DESCRIPTOR);
			this.resumeUpload(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_getState:
			data.enforceInterface(DESCRIPTOR);
			int state = this.getState(data.readInt());
			reply.writeNoException();
			reply.writeInt(state);
			return true;
		case TRANSACTION_registerCallback:
			data.enforceInterface(DESCRIPTOR);
			this.registerCallback(UploadServiceCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case TRANSACTION_unregisterCallback:
			data.enforceInterface(DESCRIPTOR);
			this.unregisterCallback(UploadServiceCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	/** 写包的一端 */
	private static class Proxy implements UploadService {
		private final IBinder binder;

		Proxy(IBinder binder) {
			this.binder = binder;
		}

		@Override
		public IBinder asBinder() {
			return binder;
		}

		private int transact(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				binder.transact(code, data, reply, 0);
				reply.readException();
				return reply.dataAvail() >= 4 ? reply.readInt() : 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		private Parcel obtain() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		@Override
		public int startUpload(String sourcePath, String pptName, int kpId, String thumbPath,
				String fileDescribe, int kpType, String nodeId, int wiliCode, String wiliApi,
				int wiliPort, int wiliType, int bookNumber) throws RemoteException {
			Parcel data = obtain();
			data.writeString(sourcePath);
			data.writeString(pptName);
			data.writeInt(kpId);
			data.writeString(thumbPath);
			data.writeString(fileDescribe);
			data.writeInt(kpType);
			data.writeString(nodeId);
			data.writeInt(wiliCode);
			data.writeString(wiliApi);
			data.writeInt(wiliPort);
			data.writeInt(wiliType);
			data.writeInt(bookNumber);
			return transact(TRANSACTION_startUpload, data);
		}

		@Override
		public void cancel(int id) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(id);
			transact(TRANSACTION_cancel, data);
		}

		@Override
		public void pause(int id) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(id);
			transact(TRANSACTION_pause, data);
		}

		@Override
		public void resumeUpload(int id) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(id);
			transact(TRANSACTION_resumeUpload, data);
		}

		@Override
		public int getState(int type) throws RemoteException {
			Parcel data = obtain();
			data.writeInt(type);
			return transact(TRANSACTION_getState, data);
		}

		@Override
		public void registerCallback(UploadServiceCallback cb) throws RemoteException {
			Parcel data = obtain();
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			transact(TRANSACTION_registerCallback, data);
		}

		@Override
		public void unregisterCallback(UploadServiceCallback cb) throws RemoteException {
			Parcel data = obtain();
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			transact(TRANSACTION_unregisterCallback, data);
		}
	}
}
