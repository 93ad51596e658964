/*
 * Base for the engine classes: it holds the stored account, classifies replies as errors, writes
 * raw replies to the disk LRU cache, and renews the session by logging in again with saved
 * credentials through the LoginEngine from BeanFactory. Its own reloginCount limits the logins
 * made through it, separately from the retry counters in subclasses.
 */
package com.dorredex.bag.engine.impl;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.engine.CacheEditor;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.engine.dao.ReLogin;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ReLoginImpl implements ReLogin{
	
	/**
	 * Starts at 2, and checks use ">= 0", so at most three logins happen per object. After that,
	 * both login methods return null without sending a request.
	 */
	private int reloginCount = 2;
	/**
	 * Taken from BagApplication when the object is constructed and not refreshed afterwards.
	 */
	PreferenceStore spAccount = BagApplication.getSPAccount();
	
	/**
	 * Gets an editor for the fileName key, writes the content's bytes in the platform default
	 * charset, then commits and flushes so the entry persists. IOException goes to the caller.
	 */
	protected void cache(String content, String fileName) throws IOException {
		DiskLruCache diskLruCache = BagApplication.getInstance().getDiskLruCache();
		CacheEditor cacheEditor = BagApplication.getDiskCacheEditor(diskLruCache,fileName);
		OutputStream fos = cacheEditor.newOutputStream(0);
		BufferedOutputStream out = new BufferedOutputStream(fos, 8* 1024);
		fos.write(content.getBytes());
		out.close();
		cacheEditor.commit();
		diskLruCache.flush();
	}
	
	public boolean isRequestError(String response){
		// "-2" is not counted as an error, so callers test for it separately.
		if(response == null || response.equals("TIMEOUTERROR") || response.equals("OTHERERROR") || response.equals("ERROR") || response.equals("{}") || response.equals("[]") || "".equals(response)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	@Deprecated
	public String reLogin(PreferenceStore spUtil) {	
		String token = null ;
		try {
			 LoginResult result = null;
			 // Logs in with the company id, account, password and device id held by the given
			 // store. Any Exception or Error is printed and yields a null token.
			 if(spUtil != null && reloginCount >=0){
				reloginCount --;
				result = BeanFactory.getImpl(LoginEngine.class).login(spUtil, spUtil.getCompanyId(), spUtil.getAccount(), spUtil.getPassword(), spUtil.getImei());
			 }
		token = null == result?null:result.getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		return token;
	}

	@Override
	public String relogin() {
		String token = null ;
		try {
			 LoginResult result = null;
			 // Same as reLogin but uses spAccount and passes null for the company account, which
			 // login does not send anyway. The token is taken from the result regardless of its
			 // result code.
			 if(spAccount != null && reloginCount >=0){
				 reloginCount --;
				 result = BeanFactory.getImpl(LoginEngine.class).login(spAccount, null, spAccount.getAccount(), spAccount.getPassword(), spAccount.getImei());
			 }
		token = null == result?null:result.getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

		return token;
	}
}
