/*
 * Handles the subscription result for the card screen on the main thread, holding the fragment
 * weakly and ignoring messages once it is gone.
 */
package com.dorredex.bag.fragment;

import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class CardManageHandler extends Handler {
	private WeakReference<CardManageFragment> cardManageFragmentRef;
	public CardManageHandler(CardManageFragment fragment) {
		super();
		cardManageFragmentRef = new WeakReference<CardManageFragment>(fragment);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CardManageFragment fragment = cardManageFragmentRef.get();
		if (fragment != null) {
			switch (msg.what) {
			case 1:
				Integer state = (Integer) msg.obj;
				// Only a code of 0 reloads the card adapter and toasts; a null or any other code
				// leaves the list unchanged and silent.
				if (state != null && state == 0) {
					fragment.cardAdapter.reload();
					ToastUtils.showToast(
							fragment.getActivity(), "操作成功~");
				}
				break;
			default:
				break;
			}
		}
	}
}
