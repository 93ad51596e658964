/*
 * Captures ArrayList<KnowledgePoint> as a fastjson TypeReference for KnowledgeListEngine's
 * new-knowledge list case (requestType 2).
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

class NewKpListTypeRef
		extends
		TypeReference<ArrayList<KnowledgePoint>> {

	final KnowledgeListEngine engine;

	NewKpListTypeRef(KnowledgeListEngine engine) {
		this.engine = engine;
	}

}
