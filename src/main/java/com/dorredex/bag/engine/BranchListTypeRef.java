/*
 * Captures ArrayList<Branch> as a runtime generic type for fastjson parsing; owner is only stored.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

class BranchListTypeRef extends TypeReference<ArrayList<Branch>> {
	final BranchListTask owner;

	BranchListTypeRef(final BranchListTask owner) {
		this.owner = owner;
	}
}
