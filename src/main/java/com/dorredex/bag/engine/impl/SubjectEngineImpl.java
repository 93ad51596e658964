/*
 * Server calls for subjects: following a subject, listing subjects, and loading one subject's
 * detail either by knowledge point IDs or through the two-dimension-code endpoint. A token is
 * added only when spAccount is non-null. On a "-2" reply each method calls reLogin and retries
 * itself with no counter; a null from reLogin ends the attempt with -1 or null. Each reply is
 * checked by prefix or exact match before fastjson parses it.
 */
package com.dorredex.bag.engine.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Subject;
import com.dorredex.bag.engine.dao.SubjectEngine;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectEngineImpl extends ReLoginImpl implements SubjectEngine {

	private static final String TAG = "GSD";

	public SubjectEngineImpl() {
		super();
	}

	/**
	 * True only for a non-null reply that is none of the three error markers; empty and "-2"
	 * replies still pass, so callers check for those.
	 */
	private boolean notError(String subjectDetail) {
		return subjectDetail != null && subjectDetail.intern() != "TIMEOUTERROR".intern() && subjectDetail.intern() != "OTHERERROR".intern() && subjectDetail.intern() != "ERROR".intern();
	}

	@Override
	public int focusSubject(PreferenceStore spAccount, int subjectID) {
		Map<String, String> map = new HashMap();
		if (spAccount != null) {
			map.put("token", spAccount.getToken());
		}
		map.put("subjectID", subjectID + "");
		String result = HttpUtil.post("http://api.example/BagServer/keepSubject.mob",
				map);
		// Null, empty, "-2" and error-marker replies are all rejected, but only "-2" leads to a
		// retry.
		if (result == null||result.intern() == "".intern()||result.intern() == "-2".intern() || !notError(result)) {
			if (result != null && result.intern() == "-2".intern()) {
				return reLogin(spAccount) == null ? -1 : focusSubject(spAccount, subjectID);
			}
			return -1;
		}
		// The accepted reply has to be an integer string; anything else makes Integer.valueOf
		// throw.
		return Integer.valueOf(result);
	}

	@Override
	public ArrayList<Subject> getSubject(PreferenceStore spAccount) {
		Map<String, String> map = new HashMap<String, String>();
		if (spAccount != null) {
			map.put("token", spAccount.getToken());
		}
		String result = HttpUtil.post("http://api.example/BagServer/getSubjectList.mob",
				map);
		// Only a reply opening with "[{" is parsed, so an empty "[]" list returns null rather than
		// an empty list.
		if (result != null && result.startsWith("[{")) {
			ArrayList<Subject> subjectList = JSON.parseObject(result,
					new TypeReference<ArrayList<Subject>>() {});
			Log.i(TAG, ">>>拿到专题列表---list.size()>>>"+subjectList.size());
			return subjectList;
		} else if (result != null && result.startsWith("-2")) {
			Log.i(TAG, ">>>拿到专题列表---token超时，重新登录>>>");
			return reLogin(spAccount) == null ? null : getSubject(spAccount);
		} 
		return null;
	}

	@Override
	public Subject getSubjectDetail(PreferenceStore spAccount, int subjectID,
			String subjectIDS) {
		Map<String, String> map =new HashMap<String, String>();
		if (spAccount != null) {
			map.put("token", spAccount.getToken());
		} 
		if (subjectIDS != null) {
			map.put("kpIDS", subjectIDS);
		} 
		map.put("subjectID", String.valueOf(subjectID));
		String result = null;
		// With no kpIDS, the subject is looked up through the two-dimension-code endpoint, which
		// gets only the token and subjectID.
		if(subjectIDS==null){
			result = HttpUtil.post("http://api.example/BagServer/getSubjectByTwoDimensionCode.mob", map);
		}else{
			result = HttpUtil.post("http://api.example/BagServer/getSubjectDetail.mob", map);
		}
		// The length check runs before substring, so a reply shorter than two characters returns
		// null instead of throwing. Replies starting with "{}", "[]" or "-2", and error markers,
		// are refused as well.
		if (result==null || result.length() < 2 || result.substring(0, 2).intern() == "{}".intern() || result.substring(0, 2).intern() == "-2".intern() || result.substring(0, 2).intern() == "[]".intern() || !notError(result)) {
			if (result != null && result.startsWith("-2")) {
				Log.i(TAG, ">>>拿到专题详情---token超时，重新登录>>>");
				return reLogin(spAccount) == null ? null : getSubjectDetail(spAccount, subjectID, subjectIDS);
			}
			return null;
		}
		Subject subject = JSON.parseObject(result, Subject.class);
		subject.getKpList();
		Log.i(TAG, ">>>拿到专题详情---简介>>>"+subject.getSubjectIntro());
		return subject;
	}

	@Override
	public Subject getSubjectByTwoDimensionCode(PreferenceStore spAccount,int subjectID) {
		Map<String, String> map = new HashMap<String, String>();
		if (spAccount != null) {
			map.put("token", spAccount.getToken());
		}
		map.put("subjectID", String.valueOf(subjectID));
		String result = HttpUtil.post("http://api.example/BagServer/getSubjectByTwoDimensionCode.mob", map);
		// Here "[]" and "{}" must equal the whole reply, while "-2" is matched as a prefix.
		if (result==null || result.intern() == "[]".intern() || result.intern() == "{}".intern() || result.substring(0, 2).intern() == "-2".intern()) {
			if (result != null && result.startsWith("-2")) {
				Log.i(TAG, ">>>拿到专题详情---token超时，重新登录>>>");
				return reLogin(spAccount) == null ? null : getSubjectByTwoDimensionCode(spAccount,subjectID);
			}
			return null;
		}
		Subject subject = JSON.parseObject(result, Subject.class);
		subject.getKpList();
		return subject;
	}

}
