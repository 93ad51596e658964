/*
 * Drives the verification screen on the UI thread and holds its fragment weakly. what 1 carries
 * the result of the verification and change request in msg.obj. what 2 is a self-reposting
 * countdown tick. what 3 carries the result of sending a code. Result codes must be Integer
 * objects.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;

import java.lang.ref.WeakReference;

class VerifyHandler extends Handler {
	private WeakReference<VerifyFragment> fragmentRef;

	public VerifyHandler(VerifyFragment fragment) {
		this.fragmentRef = new WeakReference<VerifyFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		try {
			// If the fragment has already been collected, the message is dropped without effect.
			VerifyFragment fragment = fragmentRef.get();
			if (fragment != null) {
				if (msg.what == 1) {
					// A missing or non-Integer obj throws, and the outer catch prints it.
					int code = (Integer) msg.obj;
					switch (code) {
					case 1:
						fragment.logout();
						break;
					case 2:
						Toast.makeText(fragment.getActivity(), "验证码超时",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(fragment.getActivity(), "验证码不匹配",
								Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(fragment.getActivity(), "修改失败",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				} else if (msg.what == 2) {
					// 倒计时每秒刷新
					fragment.countdown--;
					fragment.timeText.setText("" + fragment.countdown);
					if (fragment.countdown > 0) {
						sendMessageDelayed(obtainMessage(2), 1000);
					} else {
						fragment.timeLayout.setVisibility(View.INVISIBLE);
						fragment.failedText.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == 3) {
					int code = (Integer) msg.obj;
					// The loading dialog is dismissed for every send result, including unknown
					// codes.
					BagApplication.getInstance().dismissLoadingDialog();
					switch (code) {
					case 1:
						Toast.makeText(fragment.getActivity(), "验证码已经发送",
								Toast.LENGTH_LONG).show();

						// Codes 1 and 4 take the same path: the counter is reset to 90 and the
						// timer is shown before startCountdown is called.
						fragment.countdown = 90;
						fragment.timeLayout.setVisibility(View.VISIBLE);
						fragment.failedText.setVisibility(View.INVISIBLE);
						fragment.startCountdown();
						break;
					case 2:
						Toast.makeText(fragment.getActivity(), "手机号已存在",
								Toast.LENGTH_LONG).show();
						break;
					case -1:
						Toast.makeText(fragment.getActivity(), "发送失败",
								Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(fragment.getActivity(), "验证码已经发送",
								Toast.LENGTH_LONG).show();
						
						fragment.countdown = 90;
						fragment.timeLayout.setVisibility(View.VISIBLE);
						fragment.failedText.setVisibility(View.INVISIBLE);
						fragment.startCountdown();
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
