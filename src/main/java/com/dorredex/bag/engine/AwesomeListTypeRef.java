/*
 * Carries the generic type ArrayList<AwesomeBean> so fastjson can parse a JSON array into that
 * list type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.AwesomeBean;

import java.util.ArrayList;

class AwesomeListTypeRef extends TypeReference<ArrayList<AwesomeBean>> {
    final AwesomeListener owner;

    AwesomeListTypeRef(AwesomeListener owner) {
        this.owner = owner;
    }
}
