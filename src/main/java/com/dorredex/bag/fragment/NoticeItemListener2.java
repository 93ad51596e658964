/*
 * Handles taps on push-notice list entries for NoticeFragment. A tapped notice is marked read in
 * memory and in local storage, and then its flag chooses where to navigate. Flags 2 to 14 lead to
 * approval results, an update check, and the subject, detail, comment, topic, group and
 * control-card screens; any other flag opens the notice URL in a web page. Every navigation takes
 * the content ID or URL from the notice and launches through the owning fragment, so the fragment
 * must be attached to an activity when a tap arrives.
 */
package com.dorredex.bag.fragment;

import android.content.Intent;

import com.dorredex.bag.activity.KnowledgeCommentActivity;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.SharedListActivity;
import com.dorredex.bag.activity.SubjectActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.view.adapter.NoticeClickListener;

/**
 * 点击内容条目，消息状态变化
 */
class NoticeItemListener2 implements NoticeClickListener {
    /**
     * 外部类引用
     */
    final NoticeFragment fragment;

    /**
     * Keeps the owning fragment, because every call below goes through it: the local store, the
     * update check and the activity context.
     */
    NoticeItemListener2(NoticeFragment fragment1) {
        fragment = fragment1;
    }

    /**
     * Left empty, so the position is ignored here; the read state is set in onNoticeClick instead.
     */
    @Override
    public void onMarkRead(int position) {
    }

    @Override
    public void onNoticeClick(int position, int flag, PushNotice notice) {
        // A null notice does nothing. Otherwise the stored row is updated with a selection clause
        // built from the notice's push history ID. A notice with a null title is still marked read
        // but opens nothing.
        if (notice != null) {
            // 更新已读状态
            notice.setHasRead(1);
            // 更新本地库消息已读状态
            fragment.imageLoader.update(notice,
                    "pushHisID = " + notice.getPushHisID());
            // 内容标题
            String title = notice.getContentTitle();
            if (title != null) {
                // One intent serves all the explicit-intent branches; the branches that call a
                // launch helper leave it unused.
                Intent i = new Intent();
                switch (flag) {
                    // Flag 2 is a review result. An approved title opens the content detail, a
                    // rejected title opens the shared list, and any other title does nothing.
                    case 2:
                        if ("审核通过".equals(title)) {
                            KpDetailActivity.launch(fragment.getActivity(),
                                    notice.getContentID(), null);
                        } else if (!"意见反馈".equals(title) && "驳回".equals(title)) {
                            // 驳回页面
                            SharedListActivity.start(fragment.getActivity());
                        }
                        break;
                    // Flag 3 starts the fragment's update check and then shows its progress
                    // indicator.
                    case 3:
                        // 更新通知消息
                        fragment.checkUpdate();
                        // 显示进度条
                        fragment.showProgress();
                        break;
                    case 4:
                        // 进入专题界面
                        int subjectId = notice.getContentID();
                        LogUtils.log("subjectId = " + subjectId);
                        // The subject screen gets the new-task flag, the scan marker, start flag 2
                        // and the content ID as subject_id.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("is_scan", true);
                        i.putExtra("startFlag", 2);
                        i.putExtra("subject_id", subjectId);
                        i.setClass(fragment.getActivity(), SubjectActivity.class);
                        fragment.startActivity(i);
                        break;
                    case 5:
                    case 6:
                    case 7:
                        // 进入详情界面
                        KpDetailActivity.launch(fragment.getActivity(),
                                notice.getContentID(), null);
                        break;
                    // Flags 8 to 11 pass the content ID as an int extra, while flags 12 to 14 pass
                    // it as a String, so each receiving screen must read it with the matching
                    // type.
                    case 8: // 跳转到指定的资源评论页面
                        i.setClass(fragment.getActivity(), KnowledgeCommentActivity.class);
                        i.setAction("com.dorredex.bag.knowledge.comment");
                        i.putExtra("kpId", notice.getContentID());
                        fragment.startActivity(i);
                        break;
                    case 9: // 跳到帖子详情页面
                    case 10:
                    case 11:
                        i.setClass(fragment.getActivity(), WebGroupActivity.class);
                        i.setAction("topic_detail");
                        i.putExtra("topicId", notice.getContentID());
                        fragment.startActivity(i);
                        break;
                    case 12:
                        i.setClass(fragment.getActivity(), WebGroupActivity.class);
                        i.setAction("group_detail");
                        i.putExtra("groupId", "" + notice.getContentID());
                        fragment.startActivity(i);
                        break;
                    case 13:
                    case 14:
                        i.setClass(fragment.getActivity(), WebControlCardActivity.class);
                        i.setAction("control_card_detail");
                        i.putExtra("cardId", "" + notice.getContentID());
                        fragment.startActivity(i);
                        break;
                    default:
                        // A null or empty URL is only logged; the web page is still opened with
                        // that value.
                        String noticeUrl = notice.getNoticeUrl();
                        if (noticeUrl == null || "".equals(noticeUrl)) {
                            LogUtils.log(NoticeFragment.class.getSimpleName(),
                                    "链接为空~");
                        }
                        i.setClass(fragment.getActivity(),
                                WebCommonActivity.class);
                        i.putExtra("webUrl", noticeUrl);
                        fragment.startActivity(i);
                        break;
                }
            }
        }
    }
}
