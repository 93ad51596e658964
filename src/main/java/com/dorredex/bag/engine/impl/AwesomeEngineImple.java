/*
 * Fetches user-centre data, ranked example lists, follow actions and user info from the BagServer
 * HTTP API, and parses the JSON replies with fastjson. Several methods cache a successful reply
 * under a key built from their arguments. Every request posts the stored token plus its own
 * parameters. A reply of -2 makes the method log in again and call itself with the same arguments.
 * The relogincount field is shared by all methods of one instance, so retries spent in one method
 * leave fewer for the others, and only getAwesomeList, getAwesomeUserInfor and getModelList set it
 * back to 5 after a successful parse.
 */
package com.dorredex.bag.engine.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.AwesomeUserInfor;
import com.dorredex.bag.bean.UserCenter;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AwesomeEngineImple extends ReLoginImpl implements AwesomeEngine {

	/**
	 * The recursive retry writes its result into these fields, and the outer call returns the
	 * field, so the retried result reaches the first caller even though the recursive call's
	 * return value is dropped.
	 */
	private UserCenter userCenterInfo;
	private ArrayList<AwesomeBean> bstLearn;
	private ArrayList<AwesomeBean> bstShared;
	/**
	 * The checks allow a retry while the counter is 0 or more, so starting at 5 gives six relogin
	 * retries before it reaches -1.
	 */
	private int relogincount=5;
	/**
	 * focusUser retries a missing or timeout reply while this counter is 0 or more, so values 3
	 * down to 0 give four retries.
	 */
	private int reFocusCount=3;
	public AwesomeEngineImple() {
	}

	@Override
	public UserCenter awesomeUserCenter(PreferenceStore spUtil,int infoUserID,int studyObjectID) {
		userCenterInfo = null;
		try {
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			params.put("infoUserID", String.valueOf(infoUserID));
			params.put("studyObjectID", String.valueOf(studyObjectID));
			String tempStr = HttpUtil.post("http://api.example/BagServer/getUserInfoByExample.mob", params);

			// Only a reply starting with { is parsed; for infoUserID 7 and studyObjectID 3 the
			// cache key is awesomeUserCenter-7-3.
			if (null != tempStr && "" != tempStr.intern() && tempStr.substring(0, 1).intern() == "{".intern()) {
				userCenterInfo = JSON.parseObject(tempStr,
						UserCenter.class);
				if (null != userCenterInfo) {
					cache(tempStr, "awesomeUserCenter-" + infoUserID + "-" + studyObjectID);
				}

			}else if(null != tempStr&&tempStr.intern() != "".intern()&&tempStr.substring(0, 2).intern().equals("-2".intern())){
				// A one-character reply makes substring(0, 2) throw, and the catch then returns
				// null.
				if(relogincount>=0){
					relogincount--;
					relogin();
					awesomeUserCenter(spUtil,infoUserID,studyObjectID);
				}
			}
			return userCenterInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}catch(Error e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ArrayList<AwesomeBean> bestLearnList(PreferenceStore spUtil,int flag,int pageNumber) {
		try {
			bstLearn=null;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			params.put("flag", String.valueOf(flag));
			params.put("pageNumber", pageNumber+"");
			String tempStr = HttpUtil.post("http://api.example/BagServer/getExampleList.mob", params);
			// A null reply, or one shorter than two characters, throws here, and the catch returns
			// null.
			if(tempStr.substring(0, 2).intern() == "[{".intern()){
				bstLearn = JSON.parseObject(tempStr, new TypeReference<ArrayList<AwesomeBean>>(){});
			}else if(tempStr.substring(0,2).intern().equals("-2".intern())){
				if(relogincount>=0){
					relogincount--;
					reLogin(spUtil);
					bestLearnList(spUtil, flag, pageNumber);
				}
			}
			return this.bstLearn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}catch(Error e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public ArrayList<AwesomeBean> bestSharedList(PreferenceStore spUtil,int flag) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			params.put("flag", String.valueOf(flag));
			String tempStr = HttpUtil.post("http://api.example/BagServer/getExampleList.mob", params);
			Log.i("GSD", tempStr);
			// bstShared is not cleared before the request, so a reply that matches neither case
			// returns the list from an earlier call.
			if(tempStr.substring(0, 2).intern() == "[{".intern()){
				bstShared = JSON.parseObject(tempStr, new TypeReference<ArrayList<AwesomeBean>>(){});
				Log.i("GSD", "--最佳分享请求成功"+bstShared);
			}else if(tempStr.substring(0,2).intern() == "-2".intern()){
				if(relogincount>=0){
					relogincount--;
					reLogin(spUtil);
					bestSharedList(spUtil, flag);
				}
			}
			return this.bstShared;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}catch(Error e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Integer focusUser(PreferenceStore spUtil, int focusUserID) {
		Integer result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			params.put("focusUserID", focusUserID + "");
			String tmp = HttpUtil.post("http://api.example/BagServer/focusUser.mob", params);
			// An exact -2 triggers relogin; any other non-empty reply except TEMOUTERROR is parsed
			// as an integer, and a non-numeric reply throws NumberFormatException, which leaves
			// result null.
			if(tmp!=null&&tmp.intern() != "".intern()&&tmp.intern() == "-2".intern()){
				if(relogincount>=0){
					relogincount--;
					reLogin(spUtil);
					result = focusUser(spUtil,focusUserID);
				}
			}else if(tmp!=null&&tmp.intern() != "".intern()&&tmp.intern() != "TEMOUTERROR".intern()){
				result = Integer.valueOf(tmp);
			}else if(reFocusCount>=0){
				reFocusCount--;
				result = focusUser(spUtil,focusUserID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		return result;
	}


	@Override
	public ArrayList<AwesomeBean> getAwesomeList(int pageNumber) {
		ArrayList<AwesomeBean> awesomelist=null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		params.put("pageNumber", String.valueOf(pageNumber));
		
		String tmp = HttpUtil.post("http://api.example/BagServer/totalExample.mob", params);
		boolean haserror = isRequestError(tmp);
		// The -2 check runs before haserror is used, so relogin happens whatever isRequestError
		// says about that reply.
		if(tmp.equals("-2") && relogincount>=0){ //重新登陆
			relogincount--;
			relogin();
			awesomelist = getAwesomeList(pageNumber);
		} else if(!haserror){
			awesomelist = JSON.parseObject(tmp, new TypeReference<ArrayList<AwesomeBean>>() {
			});
			relogincount=5;
			if (null != awesomelist) {
				// A caching failure is caught here, so the parsed list is still returned.
				try {
					cache(tmp, "awesomepage" + pageNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return awesomelist;
		
	}


	@Override
	public AwesomeUserInfor getAwesomeUserInfor(int userId) throws IOException {
		AwesomeUserInfor userInfors=null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		params.put("infoUserID", String.valueOf(userId));
		
		String tmp = HttpUtil.post("http://api.example/BagServer/getModelUserInfo.mob", params);
		boolean haserror = isRequestError(tmp);
		if(tmp.equals("-2") && relogincount>=0){ //重新登陆
			relogincount--;
			relogin();
			userInfors = getAwesomeUserInfor(userId);
		} else if(!haserror){
			userInfors = JSON.parseObject(tmp, AwesomeUserInfor.class);
			relogincount=5;
			if (null != userInfors) {
				cache(tmp, "awesomeUserInfor" + userId);
			}
		}
		return userInfors;
	}


	@Override
	public ArrayList<AwesomeBean> getModelList(int pageNumber, int flag) throws IOException {
		ArrayList<AwesomeBean> modellist=null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("flag", String.valueOf(flag));
		String tmp = HttpUtil.post("", params);
		boolean haserror = isRequestError(tmp);
		if(tmp.equals("-2") && relogincount>=0){ //重新登陆
			relogincount--;
			relogin();
			modellist = getModelList(pageNumber, flag);
		} else if(!haserror){
			modellist = JSON.parseObject(tmp, new TypeReference<ArrayList<AwesomeBean>>() {});
			relogincount=5;
			if (null != modellist) {
				// Page and flag are joined without a separator, so page 1 with flag 2 gives
				// modellist12.
				cache(tmp, "modellist" + pageNumber + flag);
			}
		}
		return modellist;
		
	}

}
