/*
 * fastjson type token for ArrayList<RechargeHistoryBean>. Its generic supertype tells the parser
 * which element type to build for the first page.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.RechargeHistoryBean;

import java.util.ArrayList;

class RechargeHistoryListTypeReference extends TypeReference<ArrayList<RechargeHistoryBean>> {

    final RechargeHistoryMessageHandler handler;

    RechargeHistoryListTypeReference(final RechargeHistoryMessageHandler handler){
        this.handler = handler;
    }

}
