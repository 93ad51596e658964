/*
 * Gives fastjson the generic type ArrayList<Branch>, so cached JSON parses into a typed Branch
 * list.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

class BranchListTypeReference extends TypeReference<ArrayList<Branch>> {
	
	final NodeListLoader loader;
	
	BranchListTypeReference(NodeListLoader loader)
	{
		this.loader = loader;
	}
}
