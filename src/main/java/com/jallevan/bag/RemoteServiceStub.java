/*
 * Server-side binder base: a subclass implements the three ActivityState calls. onTransact decodes
 * each transaction code, reads the arguments in the order the proxy wrote them, calls the method
 * and writes the reply.
 */
package com.jallevan.bag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder implements ActivityState{
	private static final String DESCRIPTOR = "com.dorredex.bag.IRemoteService";
	
	public RemoteServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	/**
	 * Returns the local object when the binder lives in this process, skipping parcelling;
	 * otherwise it wraps the binder in RemoteServiceProxy. A null binder gives null.
	 */
	public static ActivityState asInterface(IBinder obj) {
		if ((obj==null)) {
			return null;
		}
		IInterface iln = obj.queryLocalInterface(DESCRIPTOR);
		if ((iln!=null)&&(iln instanceof ActivityState)) {
			return ((ActivityState)iln);
		}
		return new RemoteServiceProxy(obj);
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
		case TRANSACTION_startTask:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so these reads follow the proxy's write
			// order.
			int result = this.startTask(data.readString(), data.readString(), data.readInt(), data.readString(), 
											data.readString(), data.readString(), data.readString());
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		case TRANSACTION_registerCallback:
			data.enforceInterface(DESCRIPTOR);
			// The callback arrives as a binder and is turned back into a RemoteServiceCallback
			// before being passed on.
			this.registerCallback(RemoteServiceCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case TRANSACTION_unregisterCallback:
			data.enforceInterface(DESCRIPTOR);
			this.unregisterCallback(RemoteServiceCallbackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		default: 
			return super.onTransact(code, data, reply, flags);
		}
	}
	
	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION, and RemoteServiceProxy reads these same
	 * fields, so both sides stay matched.
	 */
	static final int TRANSACTION_startTask = (IBinder.FIRST_CALL_TRANSACTION+0);
	static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION+1);
	static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION+2);

}
