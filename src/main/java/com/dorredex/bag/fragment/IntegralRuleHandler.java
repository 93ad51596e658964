/*
 * Follows the same flow as the level screen but for rules. Message 1 reads integral_rule and
 * builds an IntegralRuleAdapter from a non-empty list. A null or empty list instead shows the
 * no-data tip and invalidates the view.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.view.adapter.IntegralRuleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 积分规则数据处理handler
 * 
 */
class IntegralRuleHandler extends Handler {
	private WeakReference<IntegralRuleFragment> integralRuleFragmentRef;

	public IntegralRuleHandler(IntegralRuleFragment fragment) {
		super();
		integralRuleFragmentRef = new WeakReference<IntegralRuleFragment>(
				fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			IntegralRuleFragment fragment = integralRuleFragmentRef.get();
			if (fragment != null) {
				// Runs before the switch, so any message, including unknown what values, ends the
				// loading state.
				fragment.dismissLoading();
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// 应用数据
						ArrayList rules = data
								.getParcelableArrayList("integral_rule");
						if (rules != null && rules.size() != 0) {
							IntegralRuleAdapter adapter = new IntegralRuleAdapter(
									fragment.getActivity(), rules);
							fragment.ruleList.setAdapter(adapter);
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
