/*
 * Carries the generic type ArrayList<OrgUser> so fastjson can parse a JSON array into that list
 * type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.OrgUser;

import java.util.ArrayList;

class SearchUserTypeRef extends TypeReference<ArrayList<OrgUser>> {
    final SearchUserListener owner;

    SearchUserTypeRef(SearchUserListener owner) {
        this.owner = owner;
    }
}
