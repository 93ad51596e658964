/*
 * Turns a card's subscription toggle into a network request: with a connection it queues a
 * subscribe request on the fragment's request queue, otherwise it toasts that the network is
 * unavailable.
 */
package com.dorredex.bag.fragment;

import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.RetCodeEngine;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.CardActionListener;

class CardManageItemListener implements CardActionListener {
	final CardManageFragment cardManageFragment;
	CardManageItemListener(CardManageFragment cardManageFragment) {
		this.cardManageFragment = cardManageFragment;
	}

	@Override
	public void onSubscriptionChanged(String cardId, int subscribeState) {
		try {
			// 建立订阅请求对象
			if (NetworkUtil.isNetworkAvailable(cardManageFragment.getActivity())) {
				// The 1 matches the only message case CardManageHandler acts on, and the same
				// engine fills both callback parameters of the request.
				RetCodeEngine retCodeEngine = new RetCodeEngine(cardManageFragment.cardHandler, 1);
				StringRequest request = RequestManager
						.getInstance().createSubscribeRequest(retCodeEngine, retCodeEngine, cardId,
								subscribeState);
				cardManageFragment.requestQueue.add(request);
			} else {
				ToastUtils.show(cardManageFragment.getActivity(), "网络不可用，请检查您的网络设置~", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
