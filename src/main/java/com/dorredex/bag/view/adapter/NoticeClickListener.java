package com.dorredex.bag.view.adapter;

import com.dorredex.bag.bean.PushNotice;

/**
 *
 *  微课消息通知项点击监听接口
 *
 */
public interface NoticeClickListener {
    //标记已读
    void onMarkRead(int contentId);

    //各种点击跳转
    void onNoticeClick(int contentId, int type,PushNotice notice);
}
