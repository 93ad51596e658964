package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

/**
 * Subclassing TypeReference keeps ArrayList<Branch> visible at runtime, so fastjson builds Branch
 * elements.
 */
class NodeListTypeRef extends TypeReference<ArrayList<Branch>> {
	final NodeListTask owner;

	NodeListTypeRef(final NodeListTask owner) {
		this.owner = owner;
	}
}
