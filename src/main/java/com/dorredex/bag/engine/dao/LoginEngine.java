package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.bean.GroupItem;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.bean.VerifyResult;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;

public interface LoginEngine {
	
	
	/**
	 * 登录接口
	 * @param prefs
	 * @param companyAccount
	 * @param account
	 * @param password
	 * @param imei
	 */
	public LoginResult  login(final PreferenceStore prefs, String companyAccount,
			final String account, final String password,String imei);
	
	/**
	 * Same credentials as login, but without companyAccount.
	 */
	public LoginResult  login2server(final PreferenceStore prefs, String account, final String password, final String imei);
	
	


	/**
	 * 获取验证码
	 * @param mobile  手机号
	 * @param verifyType 验证码类型
	 */
	public int getVerifyCode(String mobile, int verifyType);
	
	
	/**
	 * 获取分组列表
	 */
	public ArrayList<GroupItem> getGroupList(int catagoryId, int size);
	

	
	/**
	 * 获取榜样列表
	 * @param sortRule
	 * 	排行规则
	 */
	public ArrayList<AwesomeBean> getAwesomeList(int sortRule);
	
	
	/**
	 * 获取用户头像
	 * @param userId用户 id
	 */
	public String getUserPortrait(String userId);
	
	public String getLastNotice4honor();


	/**
	 * 验证手机号
	 */
	public VerifyResult verifyPhonenumber(String phoneNumber, String verifyCode, int verifyType);



	/**
	 * 设置新密码 
	 * @param phoneNumber
	 * @param newpassword
	 * @param verifyCode
	 */
	public Integer setPassword(String phoneNumber, String newpassword,
			int verifyCode);

	public String getCardManageList();

	/**
	 * userId is a String, as in getUserPortrait.
	 */
	public ArrayList<Role> getRoles(PreferenceStore prefs,String userId);

	/**
	 * companyId is a String, while key is an int.
	 */
	public ArrayList<ControlCardBean> getControlCardList(String companyId, int key);

    /**
     * accountId is final, matching the final credentials of login.
     */
    public HonorInformation getHonorInfor(PreferenceStore prefs, final String accountId);

	/**
	 * qrCodeId is an int, and the result is boxed, so it may be null.
	 */
	public Integer verifyQrCode(int qrCodeId);

}
