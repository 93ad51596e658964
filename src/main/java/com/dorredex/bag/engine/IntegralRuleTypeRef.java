/*
 * Captures ArrayList<IntegralRule> as a fastjson TypeReference so IntegralRuleEngine gets a typed
 * list it can put into a Bundle.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.IntegralRule;

import java.util.ArrayList;

class IntegralRuleTypeRef
		extends
		TypeReference<ArrayList<IntegralRule>> {

	final IntegralRuleEngine engine;

	IntegralRuleTypeRef(IntegralRuleEngine engine) {
		this.engine = engine;
	}

}
