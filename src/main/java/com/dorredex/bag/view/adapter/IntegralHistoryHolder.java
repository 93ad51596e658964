/*
 * Caches the rule name, value and date views of one points history row so a recycled row skips
 * view lookups.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

/**
 * @description: 积分历史记录
 */
class IntegralHistoryHolder {
	
	final IntegralHistoryAdapter adapter;
	
	TextView ruleNameView;
	TextView valueView;
	TextView dateView;
	
	
	IntegralHistoryHolder(IntegralHistoryAdapter adapter) {
		this.adapter = adapter; 					
	}
	
}
