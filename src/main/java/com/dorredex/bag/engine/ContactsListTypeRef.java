/*
 * Carries the generic type ArrayList<BaseUser> so fastjson can parse a JSON array into that list
 * type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.BaseUser;

import java.util.ArrayList;

class ContactsListTypeRef extends TypeReference<ArrayList<BaseUser>> {
    final ContactsListener owner;

    ContactsListTypeRef(ContactsListener owner) {
        this.owner = owner;
    }
}
