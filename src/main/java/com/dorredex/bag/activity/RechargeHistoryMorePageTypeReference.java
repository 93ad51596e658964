/*
 * fastjson type token for ArrayList<RechargeHistoryBean> that is used when parsing later pages.
 * Its generic supertype carries the element type the parser builds.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.RechargeHistoryBean;

import java.util.ArrayList;

class RechargeHistoryMorePageTypeReference extends TypeReference<ArrayList<RechargeHistoryBean>> {

    final RechargeHistoryMessageHandler handler;

    RechargeHistoryMorePageTypeReference(final RechargeHistoryMessageHandler handler){
        this.handler = handler;
    }

}
