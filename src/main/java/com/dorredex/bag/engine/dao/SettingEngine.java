package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.bean.IntegralHistory;
import com.dorredex.bag.bean.IntegralRule;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;

/**
 * Most calls take the PreferenceStore for request data, but the first checkUpdate overload does
 * not.
 */
public interface SettingEngine {
	
	
	/**
	 * 密码修改
	 * @param prefs
	 * 	传递数据点容器,里面带请求点自己的加密信息
	 * @param newPwd
	 * 	新密码
	 * @param oldPwd
	 * 	原来点密码
	 */
	public int changePassword(final PreferenceStore prefs, String newPwd, String oldPwd);
	
	/**
	 * 手机改绑接口
	 * @param prefs
	 * 	传递数据点容器,里面带请求点自己的加密信息
	 * @param newTelphone
	 * 	新手机号码
	 * @param verifyCode
	 * 	新手机收到验证码
	 * @param oldTelphone
	 * 	原手机号码
	 */
	public int changePhoneNumber(final PreferenceStore prefs, String newTelphone, String verifyCode, String oldTelphone );
	
	/**
	 * 此接口用于获取手机验证码
	 * @param prefs
	 * 	本地参数,上传服务端点必要信息都在本地参数中
	 * @param phone
	 * 	手机
	 * @param smsType
	 * 	验证码类型
	 * @param name
	 * 	真实名字
	 */
	public int getVerifyCode(PreferenceStore prefs, String phone, String smsType, String name);
	
	
	/**
	 * 反馈信息提交
	 * @param prefs
	 * 	传递数据点容器,里面带请求点自己的加密信息
	 * @param text
	 * 	要发送点文字内容
	 */
	public int feedBack(final PreferenceStore prefs, String text);
	
	
	/**
	 * app检查更新
	 * @param upgradeType
	 * 	更新类型
	 * @param channel
	 * @param type
	 */
	public CheckUpdate checkUpdate( int upgradeType, String channel, String type);
	
	/**
	 * Overload taking prefs and a version number instead of channel and type.
	 */
	public CheckUpdate checkUpdate(final PreferenceStore prefs, int upgradeType, String versionNumber);
	
	/**
	 * account is passed as a String, as in getIntegralHistories.
	 */
	public ArrayList<IntegralRule> getIntegralRules(PreferenceStore prefs,String account);
	
	/**
	 * code is an extra int passed with the account.
	 */
	public ArrayList<IntegralHistory> getIntegralHistories(PreferenceStore prefs,String account,int code);
  
}
