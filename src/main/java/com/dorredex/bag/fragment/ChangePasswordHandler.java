/*
 * Applies the change-password result on the main thread. Every message first dismisses the loading
 * indicator and re-enables the commit button. Message 1 then maps the numeric result string to the
 * error text, a success callback and toast, or the old-password error.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;

import java.lang.ref.WeakReference;

class ChangePasswordHandler extends Handler {
	private WeakReference<ChangePasswordFragment> changePasswordFragmentRef;
	public ChangePasswordHandler(ChangePasswordFragment fragment) {
		super();
		this.changePasswordFragmentRef = new WeakReference<ChangePasswordFragment>(fragment);
	}
	
	/**
	 * Codes outside 0, 1 and 2 change nothing; on 1 the saved account password is cleared after
	 * the toast.
	 */
	private void applyResult(ChangePasswordFragment fragment, int result) {
		if (result == 0) {
			// 修改失败
			fragment.infoText.setVisibility(View.VISIBLE);
			fragment.infoText.setText("密码修改失啦~稍后再试试吧");
		} else if (result == 1) {
			// 修改成功
			if(fragment.listener!=null){
				fragment.listener.onPasswordChanged();
			}
			Toast.makeText(fragment.getActivity(), "修改成功！下次登录请使用新密码", Toast.LENGTH_LONG)
					.show();
			BagApplication.getSPAccount().clearPassword();
		} else if (result == 2) {
			// 原密码错误
			fragment.infoText.setVisibility(View.VISIBLE);
			fragment.infoText.setText("原密码错误！");
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ChangePasswordFragment fragment = changePasswordFragmentRef.get();
		if(fragment!=null){
			try {
				fragment.dismissLoading();
				fragment.commitButton.setEnabled(true);
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// 应用数据
						int result = Integer.parseInt(data.getString("result"));
						applyResult(fragment, result);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
