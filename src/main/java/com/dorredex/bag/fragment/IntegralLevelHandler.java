/*
 * Fills the integral-level list from message 1. A non-empty parcelable list under integral_level
 * becomes a new ScoreLevelAdapter; a null or empty one shows the no-data tip. Loading is dismissed
 * for each message while the fragment is alive.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.view.adapter.ScoreLevelAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 等级信息数据处理handler
 * 
 */
class IntegralLevelHandler extends Handler {
	private WeakReference<IntegralLevelFragment> integralLevelFragmentRef;

	public IntegralLevelHandler(IntegralLevelFragment fragment) {
		super();
		integralLevelFragmentRef = new WeakReference<IntegralLevelFragment>(
				fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			IntegralLevelFragment fragment = integralLevelFragmentRef.get();
			if (fragment != null) {
				fragment.dismissLoading();
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// 应用数据
						ArrayList levels = data
								.getParcelableArrayList("integral_level");
						// The adapter is rebuilt for each message rather than updated, so the list
						// shows only the latest payload.
						if (levels != null && levels.size() != 0) {
							ScoreLevelAdapter adapter = new ScoreLevelAdapter(
									fragment.getActivity(), levels);
							fragment.levelList.setAdapter(adapter);
						} else {
							fragment.showEmptyTip("没有读取到数据~");
							fragment.getView().invalidate();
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
