/*
 * Applies fetched personal info to the personal center. For what 1 it only saves the Personal from
 * the bundle to the provider; for what 2 it saves it and then binds it to the screen. The center
 * is held weakly, and each branch catches and logs its own exception, including one from a
 * collected center. Other codes are ignored.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.bean.Personal;

import java.lang.ref.WeakReference;

final class ProPersonalCenterMessageHandler extends Handler {

	private final WeakReference<ProPersonalCenter> centerRef;

	public ProPersonalCenterMessageHandler(final ProPersonalCenter center){
		super();
		centerRef = new WeakReference<ProPersonalCenter>(center);
	}

	private void handlePersonalBundle(final Bundle data){
		Personal personal = data.getParcelable("personal_info");
		centerRef.get().saveUserToProvider(personal);
		// Saving comes first, so if the save throws, the binding is skipped too.
		refreshPersonal(personal);
	}

	private void dispatchPersonalMessage(final Message msg,boolean isTransact){
		Bundle data = msg.getData();
		if(isTransact){
			try{
				setPersonalInfo(data);
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}else{
			try{
				handlePersonalBundle(data);
			}catch (Exception ex){
				ex.printStackTrace();
			}

		}
	}

	private void refreshPersonal(final Personal personal){
		centerRef.get().bindPersonal(personal);
	}

	/**
	 * 设置用户的信息
	 * @param data
	 */
	private void setPersonalInfo(final Bundle data){
		Personal personal = data.getParcelable("personal_info");
		centerRef.get().saveUserToProvider(personal);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
			case 1:
				dispatchPersonalMessage(msg,true);
				break;
			case 2:
				dispatchPersonalMessage(msg, false);
				break;
		}
	}
}
