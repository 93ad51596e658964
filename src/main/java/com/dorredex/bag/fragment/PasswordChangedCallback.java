/*
 * Single callback invoked after the password has been changed successfully.
 */
package com.dorredex.bag.fragment;

public interface PasswordChangedCallback {
	/**
	 * 密码修改成功后的回调
	 */
	public void onPasswordChanged();
}
