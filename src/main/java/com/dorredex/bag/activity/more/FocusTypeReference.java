/*
 * Subclassing TypeReference keeps the full generic type ArrayList<KnowledgeFocus> at runtime, so
 * fastjson can build a typed list rather than raw JSON objects.
 */
package com.dorredex.bag.activity.more;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KnowledgeFocus;

import java.util.ArrayList;

/**
 * json解析的模板类
 */
class FocusTypeReference extends TypeReference<ArrayList<KnowledgeFocus>> {
	final FocusResponseListener listener;
	
	FocusTypeReference(FocusResponseListener listener) {
		this.listener = listener;
	}
	
}
