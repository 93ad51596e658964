/*
 * Turns message 1 from AboutUsCheckUpdateTask into UI on the main thread: a toast when there is no
 * update and an update dialog when there is one. The fragment is held weakly, so a destroyed
 * fragment is skipped, and any exception in the UI work is only printed.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.util.UpdateManager;

import java.lang.ref.WeakReference;

class AboutUsUpdateHandler extends Handler {
	private WeakReference<AboutUsFragment> aboutUsFragmentRef;
	public AboutUsUpdateHandler(AboutUsFragment fragment) {
		super();
		this.aboutUsFragmentRef = new WeakReference<AboutUsFragment>(fragment);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			AboutUsFragment fragment = aboutUsFragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// 应用数据
						CheckUpdate checkUpdate = (CheckUpdate) data
								.getParcelable("result");
						if (checkUpdate != null) {
							// Result values other than 0 and 1 show nothing.
							if (checkUpdate.getResult() == 0) {
								// 无更新
								ToastUtils.showToast(
										fragment.getActivity(), "已经是最新版本");
							} else if (checkUpdate.getResult() == 1) {
								// 有更新
								new UpdateManager().showUpdateDialog(fragment.getActivity(), checkUpdate)
										.show();
							}
						} else {
							// A failed check arrives with no data; getData then gives an empty
							// Bundle, the parcelable is null, and this branch shows the same toast
							// as result 0.
							ToastUtils.showToast(fragment.getActivity(), "已经是最新版本");
						}
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
