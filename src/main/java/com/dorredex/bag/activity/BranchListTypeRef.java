/*
 * Keeps the generic type ArrayList<Branch> past erasure so fastjson can parse the cached node list
 * into typed Branch objects.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

class BranchListTypeRef extends TypeReference<ArrayList<Branch>> {
    final NodeListLoader2 loader;
    
    BranchListTypeRef(NodeListLoader2 loader2) {
        loader = loader2;
    }
    
}
