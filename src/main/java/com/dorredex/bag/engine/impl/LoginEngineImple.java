/*
 * Wraps the server's HTTP endpoints for sign-in, SMS verification, passwords, QR checks and
 * several list screens. Each method builds a string parameter map, posts it through HttpUtil,
 * screens the raw reply for empty, timeout or non-JSON text, and parses what remains with
 * fastjson. Several results are kept in instance fields, so a call whose reply is rejected returns
 * whatever an earlier call stored. Token calls that get a reply starting with "-2" call the
 * inherited relogin and retry, drawing on one shared budget, and parsed list replies are handed to
 * the inherited cache under a fixed key.
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.bean.GroupItem;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.bean.VerifyResult;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginEngineImple extends ReLoginImpl implements LoginEngine {
	
	/**
	 * Shared retry budget for the "-2" paths in getHonorInfor, getRoles and getCardManageList; the
	 * checks pass for values 5 down to 0, so an instance gets at most six relogins, and nothing in
	 * this class resets it.
	 */
	private int relogincount = 5;
	private LoginResult loginResult;
	/**
	 * Last integer stored by setPassword, getVerifyCode or verifyQrCode; starts at -1, so before
	 * any accepted reply those methods return -1, and later they may return an earlier call's
	 * value.
	 */
	private int resultCode = -1;
	private Integer postStatu;
	private HonorInformation informations;
	private ArrayList<Role> roles;
	private VerifyResult verifyResult;
	
	
	@Override
	public VerifyResult verifyPhonenumber(String phone , String code , int category){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", ToastUtils.formatPhoneNumber(phone));
			params.put("code", code);
			params.put("category", String.valueOf(category));
			String response = HttpUtil.post("http://api.example/BagServer/validateSMSCode.mob", params);
			// The interned identity comparisons act as content equality, since intern returns one
			// canonical instance per value. Any exception is caught below, leaving verifyResult as
			// it was (null on first use).
			if (response != null && response.intern() != "".intern() && "TIMEOUTERROR".intern() != response.intern() && "[]".intern() != response.intern() && response.subSequence(0, 1).equals("{")) {
				this.verifyResult = JSON.parseObject(response, VerifyResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verifyResult;
	}
	
	@Override
	public Integer setPassword(String phoneNumber , String password , int category){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", ToastUtils.formatPhoneNumber(phoneNumber));
		params.put("password", password);
		params.put("flag", String.valueOf(category));
		String response = HttpUtil.post("http://api.example/BagServer/initPassword.mob", params);
		int result;
		// length>1 is tested before substring; any reply not starting with "{" returns null
		// instead of the stored code.
		if (response != null && response.intern() != "".intern() && "TIMEOUTERROR".intern() != response.intern()&&response.length()>1 && response.substring(0, 1).intern()== "{".intern()) {
			JSONObject json = JSON.parseObject(response);
			if (json != null) {
				// If "result" is absent, unboxing the null Integer throws out of this method,
				// since nothing here catches it; if parseObject gives null, resultCode keeps its
				// earlier value.
				result = json.getInteger("result");
				this.resultCode = result;
			}
		}else {
			return null;
		}
		return resultCode;
		
	}
	
	@Override
	public LoginResult login2server(PreferenceStore user , final String account, final String password , final String imei){
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("password", password);
			params.put("imie", imei);

			String response =  HttpUtil.post("https://login.example/BagServer/login.mob", params);

			// Rejects empty, "TIMEOUTERROR", "OTHERERROR" and "[]" replies, then parses only an
			// object reply longer than two characters.
			if(response != null && !"".equals(response) && !"TIMEOUTERROR".equals(response)&&!response.equals("[]")&&!"OTHERERROR".equals(response)){
					if(response.substring(0,1).equals("{")&&response.length() > 2){
						loginResult = JSON.parseObject(response, LoginResult.class);
						if(user!=null){
							// The token is saved only for result 1 and a non-null store; a
							// rejected reply returns the LoginResult from an earlier call.
							if(loginResult.getResult() == 1){
								user.setToken(loginResult.getToken());
							}
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginResult;
	}
	
	@Override
	public LoginResult login(PreferenceStore user , final String companyAccount , final String account, final String password , final String imei) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		params.put("imie", imei);
			String response = HttpUtil.post("https://login.example/BagServer/login.mob", params);
				if(response != null && !"".equals(response) && !"TIMEOUTERROR".equals(response)&&!response.equals("[]")&&!"OTHERERROR".equals(response)){
						if(response.substring(0,1).equals("{")&&response.length() > 2){
							loginResult = JSON.parseObject(response, LoginResult.class);
							if(user!=null){
								if(loginResult.getResult() == 1){
									user.setToken(loginResult.getToken());
								}
							}
						}
				}
		return loginResult;
	}
	
	@Override
	public String getUserPortrait(String phoneNumber){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phoneNumber);
			String response = HttpUtil.post("http://api.example/BagServer/getAvatar4Login.mob", params);

			// Any other reply, including non-JSON text, is returned unchanged.
			if(response == null || "".equals(response) || "TIMEOUTERROR".intern() == response.intern() || "OTHERERROR".intern() == response.intern()){
				return null;
			}
		return response;
	}
	
	@Override
	public String reLogin(PreferenceStore spUtil){
		// The store argument is not passed on; the inherited relogin result is returned as is.
		return this.relogin();
	}


	@Override
	public int getVerifyCode(String phoneNumber ,int category) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", ToastUtils.formatPhoneNumber(phoneNumber));
			params.put("smsFlag", String.valueOf(category));
			String response = HttpUtil.post("http://api.example/BagServer/sentValifyCode.mob", params);
			if (response != null && response.intern() != "".intern() && "TIMEOUTERROR".intern() != response.intern()) {
				// The reply must be plain integer text; otherwise Integer.valueOf throws
				// NumberFormatException, which is caught, so the previous resultCode is returned.
				resultCode = Integer.valueOf(response);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	
	@Override
	public Integer verifyQrCode(int codeId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("codeID", String.valueOf(codeId));
		String response = HttpUtil.post("http://api.example/BagServer/valifyQRCode.mob", params);
		// Only single-character replies are read, e.g. "1" gives 1; "10" or an empty reply gives
		// null.
		if (response != null && response.intern() != "".intern() && "TIMEOUTERROR".intern() != response.intern()&&response.length() == 1) {
			resultCode = Integer.valueOf(response);
		}else {
			return null;
		}
		return resultCode;
	}

	
	@Override
	public HonorInformation getHonorInfor(PreferenceStore user , String userToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);

		String response =  HttpUtil.post("http://api.example/BagServer/userHonorInfo.mob", params);
		if(response == null || "".equals(response) || "TIMEOUTERROR".intern() == response.intern()){
			return informations;
		}else if(response.startsWith("-2") && relogincount >=0){
				relogincount --;
				userToken = reLogin(user);
				// The recursive result is not used directly; the nested call stores into
				// informations, which this frame then returns.
				getHonorInfor(user, userToken);
		}else if(response.length()>2){
			if(response.substring(0, 1).equals("{")){
				informations = JSON.parseObject(response, HonorInformation.class);
				try {
					// The raw reply is stored under "honorInformation"; a failure there is printed
					// and does not affect the result.
					cache(response, "honorInformation");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return informations;
	}
	@Override
	public String getLastNotice4honor(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());

			String response = HttpUtil.post("http://api.example/BagServer/getNoticeLast4Honor.mob", params);
			isRequestError(response);

		return response;
	}
	
	@Override
	public  ArrayList<Role> getRoles(PreferenceStore user , String userToken){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", userToken);
			String response = HttpUtil.post("http://api.example/BagServer/getStudyObjectList.mob", params);
				// Only a reply starting with "[{" is parsed; "[]" or other text leaves roles as
				// stored earlier.
				if(response != null && response.startsWith("[{")){
					if(response.length()>2){
							roles = JSON.parseObject(response,  new TypeReference<ArrayList<Role>>() {});
					}
					try{
						if(roles != null ){
							cache(response, "roles");
							}
						}catch (Exception e) {
							e.printStackTrace();
							}
					}else if(response != null && response.startsWith("-2") && relogincount >=0){
						relogincount--;
						userToken = reLogin(user);
						// As in getHonorInfor, the nested call updates the roles field that this
						// frame returns.
						getRoles(user , userToken);
						}
					return roles;
				}
	
	@Override
	public ArrayList<GroupItem> getGroupList(int type , int roleId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		// The type argument travels as pageNumber and roleId as sign.
		params.put("pageNumber", String.valueOf(type));
		params.put("sign", String.valueOf(roleId));
		String response = HttpUtil.post("http://api.example/BagServer/classListByExample.mob", params);
		ArrayList<GroupItem> bags = null;
		if(!isRequestError(response)){
			try {
				// The reply is an object whose "list" member holds the array; a parse failure is
				// caught, and because bags is local, the result is then null rather than an
				// earlier list.
				String jsonList = JSON.parseObject(response).getString("list");
				bags = JSON.parseObject(jsonList, new TypeReference<ArrayList<GroupItem>>() {});
				try {
					if (bags!=null) {
						cache(response, "groupList");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bags;
	}
	
	@Override
	public ArrayList<AwesomeBean> getAwesomeList(int nextPage){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		params.put("pageNumber", String.valueOf(nextPage));
	
		
		String response = HttpUtil.post("http://api.example/BagServer/totalExampleWithMe.mob", params);
		ArrayList<AwesomeBean> JBeans = null;
		if(!isRequestError(response)){
			try {
				String jsonList = JSON.parseObject(response).getString("list");
				JBeans = JSON.parseObject(jsonList, new TypeReference<ArrayList<AwesomeBean>>() {
				});
				try {
					if (JBeans!=null) {
						cache(response, "awesomeList");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	return JBeans;
	}
	@Override
	public ArrayList<ControlCardBean> getControlCardList(String userToken , int count){
		HashMap<String, String> params = new HashMap<String, String>();
		// The token sent is read from BagApplication.getSPAccount(), not from the userToken
		// argument.
		params.put("token", BagApplication.getSPAccount().getToken());
		params.put("adapterSize", String.valueOf(count));
		String response = HttpUtil.post("http://api.example/BagServer/getControlCardMain.mob", params);
		ArrayList<ControlCardBean> cards = null;
		if(!isRequestError(response)){
			// This parse is outside any try, so a malformed reply throws to the caller.
			cards = JSON.parseObject(response, new TypeReference<ArrayList<ControlCardBean>>() {});
				try {
					if (cards!=null) {
						cache(response, "controlCard");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
		return cards;
	}
	
	@Override
	public String getCardManageList(){//获取操控卡管理列表
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		
		String response = HttpUtil.post("http://api.example/BagServer/getAppComponetnList.mob", params);
		// A "-2" reply means relogin and retry, returning the retry's result; once the shared
		// budget is spent, or on any other request error, null is returned.
		if(isRequestError(response) || "-2".equals(response)){
			if ("-2".equals(response) && relogincount >=0) {
				relogincount--;
				relogin();
				return getCardManageList();
			}else {
				return null;
			}
		
			
		}
		return response;
	
	}
	
}
