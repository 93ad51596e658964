/*
 * Handles account and settings requests: update checks, phone number and password changes, SMS
 * verify codes, feedback, and paged integral history and rule lists. Each method posts a form map
 * through HttpUtil, and on a "-2" reply it logs in again and repeats itself while the shared
 * relogincount stays non-negative. Several methods return an instance field (parseObject,
 * resultCode, integralHistories, integralRules) instead of the retried call's value. So a
 * recursive call reports back by writing that field, and a failed request leaves whatever an
 * earlier call stored there.
 */
package com.dorredex.bag.engine.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.bean.IntegralHistory;
import com.dorredex.bag.bean.IntegralRule;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingEngineImple extends ReLoginImpl implements SettingEngine {

	private CheckUpdate parseObject;
	private ArrayList<IntegralHistory> integralHistories;
	private int resultCode;
	private ArrayList<IntegralRule> integralRules;

	public SettingEngineImple(){
		super();
	}
	/**
	 * Retry budget shared by all methods; only changePhoneNumber and getVerifyCode reset it to 5,
	 * and only after isRequestError accepts a reply.
	 */
	private int relogincount=5;
	@Override
	public CheckUpdate checkUpdate(int versionCode, String versionName,
			String Version) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("versionCode", String.valueOf(versionCode));
		map.put("versionName", versionName);
		map.put("bug_version", Version);
		String result = HttpUtil.post(
				"http://api.example/BagServer/checkForUpdate.mob", map);
		// Only the first character is tested, so any reply starting with "{" is parsed, while "-2"
		// has to match the whole reply.
		if (result.substring(0, 1).intern() == "{".intern()) {
			parseObject = JSON.parseObject(result, CheckUpdate.class);
		} else if (result.intern() == "-2".intern()&&relogincount>=0) {
			relogincount--;
			relogin();
			// The retry's return value is dropped; the method returns parseObject, which the retry
			// assigned.
			checkUpdate(versionCode, versionName, Version);
		}
		return parseObject;
	}
	@Override
	public CheckUpdate checkUpdate(PreferenceStore spAccount,int versionCode, String versionName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("versionCode", String.valueOf(versionCode));
		map.put("versionName", versionName);
		String result = HttpUtil.post(
				"http://api.example/BagServer/checkForUpdate.mob", map);
		if (result.substring(0, 1).intern() == "{".intern()) {
			parseObject = JSON.parseObject(result, CheckUpdate.class);
		} else if (result.intern() == "-2".intern()&&relogincount>=0) {
			relogincount--;
			reLogin(spAccount);
			checkUpdate(spAccount, versionCode, versionName);
		}
		return parseObject;

	}
	
	@Override
	public int changePhoneNumber(PreferenceStore spAccount, String token,
			String newPhoneNumber, String verifyCode) {
		// Set to -1 first, so a reply that isRequestError rejects, or an exhausted retry budget,
		// yields -1 rather than a code left by an earlier call.
		resultCode=-1;
		Map<String, String> map = new HashMap<String, String>();
		// The token comes from the inherited spAccount field and the spAccount and token
		// parameters are not read, which is why the retry can pass null for them.
		map.put("token", this.spAccount.getToken());
		map.put("newNumber", newPhoneNumber);
		map.put("valifyCode", verifyCode);
		String result = HttpUtil.post(
				"http://api.example/BagServer/updatePhoneNumber.mob", map);
		boolean error = isRequestError(result);
		if (result.equals("-2") && relogincount>=0) {
			relogincount--;
			relogin();
			changePhoneNumber(null, null, newPhoneNumber, verifyCode);
		} else if (error == false) {
			// A numeric reply becomes the result code; Integer.valueOf throws if the reply is not
			// a number.
			resultCode = Integer.valueOf(result);
			relogincount=5;
		}
		return resultCode;
	}

	@Override
	public int feedBack(PreferenceStore spAccount, String feedbackContent) {
		Map<String, String> feedbackMap = new HashMap<String, String>();
		feedbackMap.put("token", spAccount.getToken());
		feedbackMap.put("suggestion", feedbackContent.toString());
		String result = HttpUtil.post("http://api.example/BagServer/addSuggestion.mob",
				feedbackMap);
		if (result != null && result.intern() == "-2".intern() && relogincount>=0) {
			relogincount--;
			reLogin(spAccount);
			return feedBack(spAccount, feedbackContent);
		}
		// A null reply counts as 0; otherwise the reply has to parse as an integer.
		return result == null ? 0 : Integer.valueOf(result);
	}

	@Override
	public ArrayList<IntegralHistory> getIntegralHistories(PreferenceStore spAccount, String token, int pageNumber) {
		Map<String, String> integralHistoryMap = new HashMap<String, String>();
		integralHistoryMap.put("token", token);
		integralHistoryMap.put("pageNumber", String.valueOf(pageNumber));
		String result;
		result = HttpUtil.post("http://api.example/BagServer/getIntegralHisList.mob",integralHistoryMap);
		// Null, empty, "[]" and "TIMEOUTERROR" replies return null at once and leave
		// integralHistories as it was.
		if(result!=null&&!"[]".equals(result)&&!"".equals(result)&&!"TIMEOUTERROR".equals(result)) {
			if (result.intern() != "-2".intern()) {
				try {
					// A parse failure is printed and leaves the field unchanged, so the list from
					// the previous call is returned.
					integralHistories=JSON.parseObject(result, new TypeReference<ArrayList<IntegralHistory>>() {});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result.intern() == "-2".intern()&&relogincount>=0) {
				relogincount--;
				// The token that reLogin returns is passed to the retry, which stores its list in
				// integralHistories for the return below.
				getIntegralHistories(spAccount, reLogin(spAccount), pageNumber);
			}
		}else {
			return null;
		}
		return integralHistories;
	}

	@Override
	public int changePassword(PreferenceStore spAccount, String oldPassword,
			String newPassword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", spAccount.getToken());
		map.put("oldPassword",oldPassword);
		map.put("newPassword", newPassword);
		String result = HttpUtil.post("http://api.example/BagServer/updatePWD.mob", map);
		if (result.intern() == "-2".intern() && relogincount>=0) {
			relogincount--;
			reLogin(spAccount);
			return changePassword(spAccount, oldPassword,newPassword);
		} else if (result.intern() == "0".intern()||result.intern() == "1".intern()||result.intern() == "2".intern()) {
			return Integer.valueOf(result);
		}
		Log.i(TAG, result);
		return 0;
	}
	private static final String TAG = "GSD";
	@Override
	public int getVerifyCode(PreferenceStore spAccount, String token,
			String oldNumber, String newPhoneNumber) {
		resultCode=-1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", this.spAccount.getToken());
		map.put("oldNumber", oldNumber);
		map.put("newNumber", newPhoneNumber);
		String result = HttpUtil.post(
				"http://api.example/BagServer/sendSMSForChangeNumber.mob", map);
		boolean error = isRequestError(result);
		if (result.equals("-2") && relogincount>=0) {
			relogincount--;
			relogin();
			getVerifyCode(null, null, oldNumber, newPhoneNumber);
		} else if (error == false) {
			relogincount=5;
			resultCode = Integer.valueOf(result);
		}
		return resultCode;
	}
	@Override
	public ArrayList<IntegralRule> getIntegralRules(
			PreferenceStore preferenceStore, String token) {
		Map<String, String> integralRuleMap = new HashMap<String, String>();
		integralRuleMap.put("token", token);
		String result;
		result = HttpUtil.post("http://api.example/BagServer/getIntegralRuleList.mob",integralRuleMap);
		if(result!=null&&!"[]".equals(result)&&!"".equals(result)&&!"TIMEOUTERROR".equals(result)) {
			if (result.intern() != "-2".intern()){
				integralRules=JSON.parseObject(result, new TypeReference<ArrayList<IntegralRule>>() {});
			} else if (result.intern() == "-2".intern()&&relogincount>=0) {
				relogincount--;
				String newToken = reLogin(preferenceStore);
				getIntegralRules(preferenceStore, newToken);
			} 
		} else if(relogincount>=0){
			// 空结果或超时，稍后重试
			relogincount--;
			// Waits half a second before trying again. Each of these retries also uses up
			// relogincount, so they stop once the budget they share with the "-2" handling drops
			// below zero.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			getIntegralRules(preferenceStore, token);
		}
		// Returns the field, which a nested retry may have filled; if every attempt fails it holds
		// null or the list from an earlier call.
		return integralRules;
	}
}
