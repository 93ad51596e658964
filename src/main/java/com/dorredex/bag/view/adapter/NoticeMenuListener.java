/*
 * Callback for the notice header's pin menu, given the stored position.
 */
package com.dorredex.bag.view.adapter;

/***
 * 消息公告置顶菜单的回调
 */
public interface NoticeMenuListener {
    void onTopClick(int position);
}
