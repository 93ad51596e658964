/*
 * Subclasses fastjson's TypeReference so the full generic type ArrayList<AwesomeBean> survives
 * erasure and JSON.parseObject can build a typed list.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.AwesomeBean;

import java.util.ArrayList;

class AwesomeBeanListTypeRef extends TypeReference<ArrayList<AwesomeBean>> {
    final AwesomeCacheLoader loader;
    
    AwesomeBeanListTypeRef(AwesomeCacheLoader awesomeCacheLoader) {
        loader = awesomeCacheLoader;
    }
}
