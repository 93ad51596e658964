/*
 * Carries the generic type ArrayList<KpUploadListBean> so fastjson can parse a JSON array into
 * that list type.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.KpUploadListBean;

import java.util.ArrayList;

class KpUploadListTypeRef extends TypeReference<ArrayList<KpUploadListBean>> {
    final KpUploadedListListener owner;

    KpUploadListTypeRef(KpUploadedListListener owner) {
        this.owner = owner;
    }
}
