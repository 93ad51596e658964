/*
 * Reports the logout result on the settings screen. Message 1 toasts success only for a result of
 * 0 while the fragment's pendingAction is 1. Other messages fall through the switch with no
 * effect.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class SettingsCancelHandler extends Handler {
	private WeakReference<SettingsMainFragment> settingsFragmentRef;
	public SettingsCancelHandler(SettingsMainFragment settingsFragment) {
		super();
		settingsFragmentRef = new WeakReference<SettingsMainFragment>(settingsFragment);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SettingsMainFragment fragment = settingsFragmentRef.get();
		if(fragment!=null){
			try {
				switch (msg.what) {
				/* 注销用户 */
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// A missing key reads as 0, so a bundle without a result also passes when
						// pendingAction is 1.
						int result = data.getInt("result");
						if (result == 0 && fragment.pendingAction == 1) {
							ToastUtils.showToast(fragment.getActivity(), "注销成功");
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
