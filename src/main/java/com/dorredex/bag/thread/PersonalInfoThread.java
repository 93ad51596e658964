/*
 * Worker thread that performs one personal-center request, chosen by setRequest, with the
 * PersonalCenterEngine given to setEngine, and reports through the inherited Handler messaging.
 * All setters must be called before start, because run reads the fields once; with no engine,
 * nothing is sent. When the engine returns no full user info, a JSON copy from the application's
 * disk cache is used instead, and the result is also stored through UserDao.
 */
package com.dorredex.bag.thread;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.UserDao;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.engine.CacheSnapshot;

public class PersonalInfoThread extends MessageSenderThread {
	private PersonalCenterEngine engine;
	private Request request;

	public PersonalInfoThread(Handler aHandler, int what) {
		super(aHandler, what);
	}
	public void setGender(int userGender) {
		gender=userGender;
	}

	/**
	 * Passed as the gender argument of updateInfo, for MODIFY_GENDER only.
	 */
	private int gender;

	/**
	 * Passed as the signature argument of updateInfo, for MODIFY_SIGN only.
	 */
	private String signature;
	public void setEngine(PersonalCenterEngine personalCenterEngine) {
		engine=personalCenterEngine;
	}

	public void setRequest(Request personalRequest) {
		request=personalRequest;
	}


	public void setSignature(String modifiedSignature) {
		signature=modifiedSignature;
	}

	@Override
	public void run() {
		super.run();
		try {
			if (engine!=null) {
				switch (request) {
					case GETUSERBASEINFO:
						Personal personal=engine.getUserBaseInfo();
						// Base info goes out with what fixed at 4, not the constructor's what, and
						// the Personal as the message object.
						message.what = 4;
						sendMessageWhat(message.what, personal, null);
						break;
					case GET_USER_FULL_INFO:
						Personal info=engine.getUserFullInfo();
						// If the engine returns nothing, the cached response stored under the
						// hashed key getUserFullInfo is parsed instead; info stays null when there
						// is no snapshot.
						if (info==null) {

							CacheSnapshot snapshot=	BagApplication.getInstance().getDiskLruCache().get(DiskLruCache.hashKeyForDisk("getUserFullInfo"));
							if (snapshot!=null) {
								info=JSON.parseObject(snapshot.getString(0), Personal.class);
							}
						}
							// Full info uses what 1 and travels as a Parcelable under "info" in
							// the Bundle, with a null message object.
							message.what=1;
						Bundle bundle = new Bundle();
						bundle.putParcelable("info",info);
						sendMessageWhat(message.what, null, bundle);
						// The local save runs after the message is sent, and a failure here is
						// only printed, so it cannot change what the Handler received.
						try {
							new UserDao().savePersonal(info);
						} catch (Exception e) {

							e.printStackTrace();
						}


						break;
					case MODIFY_SIGN:
						// Only the signature is passed and the other updateInfo arguments are
						// null; the engine's return value becomes the message object, sent with
						// the default what.
						sendMessage(engine.updateInfo(null, null, null,signature));
						break;
					case MODIFY_GENDER:
						sendMessage(engine.updateInfo(null, null, gender,null));
						break;

					// Any other Request value sends nothing.
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
}
