/*
 * Kinds of knowledge-list request: a first load by default, by node or by category, and loading
 * more in default or category mode.
 */
package com.dorredex.bag.thread;

public enum KnowledgeRequest {
	
	GET_KNOWLEDGELIST_DEFAULT,
	GET_KNOWLEDGELIST_BY_NODE,
	GET_KNOWLEDGELIST_BY_CATEGORY,
	LOAD_MORE_LIST_DEFAULT,
	LOAD_MORE_LIST_CATEGORY;
}
