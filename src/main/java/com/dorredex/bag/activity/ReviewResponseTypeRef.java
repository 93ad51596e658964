/*
 * Fastjson type token for ArrayList<ReviewItem>; subclassing keeps the generic type at runtime.
 * ReviewResponseListener creates it to parse a server response.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.ReviewItem;

import java.util.ArrayList;

class ReviewResponseTypeRef extends TypeReference<ArrayList<ReviewItem>> {
    final ReviewResponseListener loader;

    ReviewResponseTypeRef(ReviewResponseListener loader) {
        super();
        this.loader = loader;
    }
}
