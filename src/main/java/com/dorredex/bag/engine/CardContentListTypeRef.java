/*
 * Carries the generic type ArrayList<CardContentBean> so fastjson can parse a JSON array into that
 * list type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.CardContentBean;

import java.util.ArrayList;

class CardContentListTypeRef extends TypeReference<ArrayList<CardContentBean>> {
    final CardContentListener owner;

    CardContentListTypeRef(CardContentListener owner) {
        this.owner = owner;
    }
}
