/*
 * Holds the reply to a verification-code check: company account and name, user account, nickname
 * and gender, and a result flag. The field comment reads that flag as 0 for failure and any other
 * value for success.
 */
package com.dorredex.bag.bean;

/**
 * 验证码返回结果实体类
 */
public class VerifyResult {

	private String companyAccount; // 企业账号
	private String companyName; // 企业名称
	private int gender; // 性别
	/**
	 * When never set it stays 0, which that rule reads as failure.
	 */
	private int result; //验证结果 0-失败 非0-成功
	private String userAccount; //用户账号
	private String userName; //用户昵称
	public String getCompanyAccount() {
		return companyAccount;
	}
	public void setCompanyAccount(String companyAccount) {
		this.companyAccount = companyAccount;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
