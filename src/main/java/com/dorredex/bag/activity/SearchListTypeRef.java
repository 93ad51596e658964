/*
 * Fastjson type token for ArrayList<Search>; subclassing keeps the generic type at runtime.
 * SearchResponseListener creates it to parse a hot-word list.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Search;

import java.util.ArrayList;

class SearchListTypeRef extends TypeReference<ArrayList<Search>> {
    final SearchResponseListener loader;
    SearchListTypeRef(SearchResponseListener loader) {
        super();
        this.loader = loader;
    }
}
