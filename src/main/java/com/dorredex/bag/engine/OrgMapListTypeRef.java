/*
 * Captures ArrayList<OrgMap> as a runtime generic type for fastjson parsing; owner is only stored.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.OrgMap;

import java.util.ArrayList;

class OrgMapListTypeRef extends TypeReference<ArrayList<OrgMap>> {
	final OrgMapListTask owner;

	OrgMapListTypeRef(final OrgMapListTask owner) {
		this.owner = owner;
	}
}
