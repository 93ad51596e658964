/*
 * Carries the generic type ArrayList<Category> so fastjson can parse a JSON array into that list
 * type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Category;

import java.util.ArrayList;

class CategoryListTypeRef extends TypeReference<ArrayList<Category>> {
    final CategoryListener owner;

    CategoryListTypeRef(CategoryListener owner) {
        this.owner = owner;
    }
}
