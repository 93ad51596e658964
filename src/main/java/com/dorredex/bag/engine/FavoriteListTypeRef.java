/*
 * Captures ArrayList<KnowledgePoint> as a fastjson TypeReference so KnowledgeListEngine's
 * favorites case yields typed KnowledgePoint elements.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

class FavoriteListTypeRef
		extends
		TypeReference<ArrayList<KnowledgePoint>> {

	final KnowledgeListEngine engine;

	FavoriteListTypeRef(KnowledgeListEngine engine) {
		this.engine = engine;
	}

}
