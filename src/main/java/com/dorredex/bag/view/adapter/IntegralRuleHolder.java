/*
 * Caches the name and description views of one points rule row for reuse when the row is recycled.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

/**
 * @description: 积分规则
 */
class IntegralRuleHolder {
	
	final IntegralRuleAdapter adapter;
	
	TextView nameView;
	TextView descView;
	
	IntegralRuleHolder(IntegralRuleAdapter adapter) {
		this.adapter = adapter; 					
	}
	
}
