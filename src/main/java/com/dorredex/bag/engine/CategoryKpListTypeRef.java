/*
 * Captures ArrayList<KnowledgePoint> as a fastjson TypeReference so KnowledgeListEngine's category
 * list case parses into typed elements.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

class CategoryKpListTypeRef
		extends
		TypeReference<ArrayList<KnowledgePoint>> {

	final KnowledgeListEngine engine;

	CategoryKpListTypeRef(KnowledgeListEngine engine) {
		this.engine = engine;
	}

}
