/*
 * Contract for a chat screen: progress display, refresh, connection check, login notices and a
 * Context.
 */
package com.dorredex.bag.im.activity;

import android.content.Context;

import com.dorredex.bag.im.model.ImLoginState;

public interface ChatCallback {
	void showProgress();

	void hideProgress();

	void refresh();

	boolean isConnected();

	void onNoticeReceived(ImLoginState result);

	Context getContext();
}
