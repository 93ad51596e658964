package com.dorredex.bag.view.adapter;

/**
 * 小卡动作项监听器
 */
public interface CardActionListener {

    /**
     * 卡片订阅状态改变时被回调
     * @param actionName 动作名称
     * @param cardType 卡片类型
     */
    void onSubscriptionChanged(String actionName,int cardType);
}
