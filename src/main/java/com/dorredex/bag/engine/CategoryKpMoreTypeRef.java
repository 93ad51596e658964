/*
 * Captures ArrayList<KnowledgePoint> as a fastjson TypeReference for KnowledgeListEngine's
 * load-more case, giving a typed list instead of raw JSON objects.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

class CategoryKpMoreTypeRef
		extends
		TypeReference<ArrayList<KnowledgePoint>> {

	final KnowledgeListEngine engine;

	CategoryKpMoreTypeRef(KnowledgeListEngine engine) {
		this.engine = engine;
	}

}
