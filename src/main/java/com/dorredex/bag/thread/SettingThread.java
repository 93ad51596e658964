/*
 * Worker thread that runs one settings request against a SettingEngine, both fixed in the
 * constructor, and posts the engine's result with the default what. The request's parameters come
 * from setVersion, setVerifyParams or setPhoneChangeParams, whichever matches, and must be set
 * before start. Exceptions are printed, and then nothing is sent.
 */
package com.dorredex.bag.thread;

import android.os.Handler;

import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.LogUtils;

public class SettingThread extends MessageSenderThread {
	/**
	 * The simple class name is used as the log tag, so a subclass logs under its own name.
	 */
	protected final String tag =  getClass().getSimpleName();
	private SettingEngine engine;
	private Request request;

	public SettingThread(Handler aHandler, int what,SettingEngine settingEngine,Request settingRequest) {
		super(aHandler, what);
		engine=settingEngine;
		request=settingRequest;

	}

	private int versionCode;
	private String versionName,phoneNumber,verifyType,oldPhoneNumber,newPhoneNumber;
	public void setVersion(int code,String version) {
		versionCode=code;
		versionName=version;
	}
	public void setVerifyParams(String number,String type) {
		phoneNumber=number;

		verifyType=type;
	}
	public void setPhoneChangeParams(String oldNumber,String number) {
		oldPhoneNumber=oldNumber;
		newPhoneNumber=number;

	}

	@Override
	public void run() {
		super.run();
		try {
			LogUtils.debug(tag,"SettingThread userRequest:"+request.toString());
			switch (request) {
				case UPDATE:
						// An update check needs the version name; without one the Handler gets no
						// reply.
						if (versionName!=null) {
							sendMessage(engine.checkUpdate(versionCode, versionName, "release"));
						}
					break;
				case GET_VERIFY_CODE:
					sendMessage(engine.getVerifyCode(null, null, phoneNumber, verifyType));
					break;
				case CHANGE_PHONE_NUMBER:
					sendMessage(engine.changePhoneNumber(null, null, oldPhoneNumber, newPhoneNumber));
					break;
				// Any other Request value sends nothing.
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
