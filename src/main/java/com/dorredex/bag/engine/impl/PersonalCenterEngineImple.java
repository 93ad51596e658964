/*
 * Client calls for the personal-centre screens: focus lists, micro notices, score levels, user
 * profile, knowledge shaking and profile updates. Each method posts a token-bearing map through
 * HttpUtil, screens the reply, then either parses it with fastjson or returns it raw; some methods
 * also cache it. A "-2" reply is treated as an expired session, handled by relogin or reLogin
 * followed usually by a retry, all bounded by relogincount. Some methods also retry empty or
 * timeout replies, and results kept in fields mean a failed call may return an earlier value.
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.bean.ScoreLevel;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonalCenterEngineImple extends ReLoginImpl implements PersonalCenterEngine {
	
	private ArrayList<ScoreLevel> scoreLevels;
	private KnowledgePoint knowledgePoint;
	private ArrayList<PushNotice> pushNotices;
	private int updateResult = 0;
	/**
	 * Shared by every method here, and each retry decrements it. The ">= 0" checks allow six
	 * retries starting from 5. Only successful getUserBaseInfo and updateInfo calls reset it to 5.
	 */
	private int relogincount = 5;
	/**
	 * Starts at -1 and holds the last code parsed by readMicroNotice, which returns it.
	 */
	private int readNotice = -1;
	private int readPushHistory = -1;


	@Override
	public ArrayList<KnowledgeFocus> getFocusList (int pageNum , int size  ) throws IOException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", spAccount.getToken());
		params.put("pageNumber", String.valueOf(pageNum));
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(size)));
			String response = HttpUtil.post("http://api.example/BagServer/focusListFHonor.mob", params);
			
			ArrayList<KnowledgeFocus> focus = null;
			boolean requestError = isRequestError(response);
			// After "-2" the session is renewed but no retry is made, so this call returns null.
			// On success the reply is cached under a key that includes the page, e.g.
			// "getFocusList2" for page 2; an IOException from the cache propagates.
			if ("-2".equals(response)&&relogincount>=0) {
				relogin();
				relogincount--;
			}else if (!requestError) {
				focus = JSON.parseObject(response, new TypeReference<ArrayList<KnowledgeFocus>>() {});
				if (focus != null ) {
					cache(response, "getFocusList"+pageNum);
				}
			}
		return  focus;
	}
	
	@Override
	public String getMicroNoticeList(PreferenceStore spUtil, String userToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);
			String response = HttpUtil.post("http://api.example/BagServer/getMicroNoticeList.mob", params);

			// Empty, "{}", "[]" and "-2" replies all end as null, except that "-2" within budget
			// re-requests with the refreshed token and returns that result. A "TIMEOUTERROR" reply
			// passes through as is.
			if(response == null || "".equals(response) || "{}".equals(response) || "[]".equals(response) || response.startsWith("-2")){
				if(response != null && response.startsWith("-2") && relogincount >=0){
					relogincount --;
					userToken = reLogin(spUtil);
					return getMicroNoticeList(spUtil, userToken);
				}
				response = null;
			}

		return response;
	}

	@Override
	public ArrayList<ScoreLevel> getScoreLevels(PreferenceStore spUtil, String userToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);

			String response = HttpUtil.post("http://api.example/BagServer/getIntegralLevelList.mob", params);
			LogUtils.log(response);

			if(response != null && !"".equals(response) && !"TIMEOUTERROR".equals(response)){
				// A reply longer than two characters that starts with neither "-2" nor "{[" is
				// parsed as a ScoreLevel array.
				if(response.length() > 2 && (!response.substring(0,2).equals("-2")) && (!response.substring(0,2).equals("{["))){
					scoreLevels = JSON.parseObject(response, new TypeReference<ArrayList<ScoreLevel>>() {});
				}else if(response.length() >= 2 && response.substring(0,2).equals("-2") && relogincount >=0){
					relogincount --;
					userToken = reLogin(spUtil);
					getScoreLevels(spUtil, userToken);
				}
			}else{
				if(relogincount >= 0){
					relogincount --;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					getScoreLevels(spUtil, userToken);
				}
				
				
			}
		return scoreLevels;
	}
	@Override
	public Personal getUserBaseInfo() throws IOException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", spAccount.getToken());
		String response = HttpUtil.post("http://api.example/BagServer/getUserBaseInfo.mob", params);
			Personal personal = null;
			boolean error = isRequestError(response);
			// After "-2", the recursive call's result is returned. A successful parse resets the
			// budget to 5, so later expirations can be retried again.
			if ("-2".equals(response) && relogincount>=0) {
				relogin();
				relogincount--;
				personal = getUserBaseInfo();
			}else if(!error){
				personal = JSON.parseObject(response , Personal.class);
				relogincount = 5;
				if(personal != null){
					cache(response, "getUserBaseInfo");
				}
			}
		return personal;
	}
	@Override
	public Personal getUserFullInfo() throws IOException {
		Personal personal = null ;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", spAccount.getToken());
		String response = HttpUtil.post("http://api.example/BagServer/personalInfo.mob", params);
		boolean error = isRequestError(response);
		// Unlike getUserBaseInfo, success here does not reset relogincount.
		if (response.equals("-2") && relogincount>=0) {
			relogin();
			relogincount--;
			personal = getUserFullInfo();
		}else if(!error){
			personal = JSON.parseObject(response , Personal.class);
			if (personal!=null) {
				cache(response, "getUserFullInfo");
			}
		}
		return personal;
	}
	
	@Override
	public int readMicroNotice(PreferenceStore spUtil, String userToken, int noticeId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);
		params.put("noticeID", String.valueOf(noticeId));
		
			String response = HttpUtil.post("http://api.example/BagServer/readNoticeDetail.mob", params);
			if(response != null && !"".equals(response) && !"TIMEOUTERROR".equals(response)){
				// A one-character reply such as "0" is stored directly, and a reply starting with
				// "-1" is parsed whole, so "-1" gives -1. "-2" within budget renews the token and
				// retries, and the nested call updates readNotice.
				if(response.length() < 2){
					readNotice = Integer.valueOf(response);
				}else if(response.length() >= 2 && response.subSequence(0, 2).equals("-1")){
					readNotice = Integer.valueOf(response);
				}else if(response.length() >= 2 && response.subSequence(0, 2).equals("-2") && relogincount >=0){
					relogincount --;
					userToken = reLogin(spUtil);
					readMicroNotice(spUtil, userToken, noticeId);
				}
			}else{
				// Empty or timeout replies are retried after 500 ms, drawing on the shared budget.
				if(relogincount >= 0){
					relogincount --;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					readMicroNotice(spUtil, userToken, noticeId);
				}
				
			}
		return readNotice;
	}
		
	
	@Override
	public KnowledgePoint shakeKnowledge(PreferenceStore spUtil, String userToken , int count) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(count)));
		String response = HttpUtil.post("http://api.example/BagServer/shakeKnowledge.mob", params);
	
		if(response != null && !"".equals(response) && !"TIMEOUTERROR".equals(response)){
			// A reply is parsed only when it is an object longer than two characters; "-2" within
			// budget renews and retries, and the nested call fills knowledgePoint.
			if(response.substring(0, 1).equals("{")){
				if(response.length() > 2){
					knowledgePoint = JSON.parseObject(response, KnowledgePoint.class);
				}
			}else if(response.startsWith("-2") && relogincount >=0 ){
				relogincount --;
				userToken = reLogin(spUtil);
				shakeKnowledge(spUtil, userToken, count);
			}
		}else{
			// Empty or timeout replies are retried at once, with no pause, until the budget runs
			// out.
			if(relogincount >=0 ){
				relogincount --;
				shakeKnowledge(spUtil, userToken, count);
			}
			
			
		}
		return knowledgePoint;
	}

	@Override
	public String updateInfo(PreferenceStore spUitl, String token, Integer genderCode,String newsFeed) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", spAccount.getToken());
		if(genderCode != null){
			params.put("gender", String.valueOf(genderCode));
		}
		if(newsFeed != null){
			params.put("newsFeed", newsFeed);
		}
		String response = HttpUtil.post("http://api.example/BagServer/updatePersionalInfoNew.mob", params);
		boolean isRequestError = isRequestError(response);
		// Success resets the budget to 5, and other error replies are returned unchanged. For "-2"
		// within budget, the reply from the retried call is returned instead.
		if (!isRequestError && !response.equals("-2")) {
			relogincount = 5;
		}else if (relogincount >=0){
			if ("-2".equals(response)) {
				relogin();
				relogincount --;
				response = updateInfo(spUitl, token, genderCode, newsFeed);
			}
		}
		return response;
	}
	
}
