/*
 * One row of the notice list: bind maps a PushNotice's type code to a bracketed label, a label
 * colour and the message text, plus a dot for unread items. onClick marks an unread notice as read
 * in FinalDb and then opens the screen for the same type code. For type 3 it instead starts an
 * update check, whose result reaches the shared handler as message what 3 through
 * CheckUpdateRunnable, which reads the package-visible handler field. bind must run before a
 * click, since onClick reads the stored notice.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.ProclamationActivity;
import com.dorredex.bag.activity.SharedListActivity;
import com.dorredex.bag.activity.SubjectActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.NetworkUtil;

import net.tsz.afinal.FinalDb;

/**
 * 消息列表中的item ViewHolder
 */
class PushNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView typeTv;
    private TextView titleTv;
    private ImageView readStateIv;
    private Context context;
    /**
     * Set by bind and read by onClick; null until the first bind.
     */
    private PushNotice notice;
    Handler handler;
    /**
     * Database used to save the read flag when a row is tapped.
     */
    private FinalDb finalDb;

    public PushNoticeViewHolder(View itemView, Context context, Handler handler, FinalDb finalDb) {
        super(itemView);
        this.context = context;
        this.handler = handler;
        this.finalDb = finalDb;
        typeTv = (TextView) itemView.findViewById(R.id.notice_type_tv);
        titleTv = (TextView) itemView.findViewById(R.id.notice_title_tv);
        readStateIv = (ImageView) itemView.findViewById(R.id.read_state_im);
        itemView.setOnClickListener(this);
    }

    /**
     * Every branch sets the label text, label colour and message text, so a recycled row does not
     * keep the previous notice's look. Any exception is printed and stops the binding midway.
     */
    public void bind(PushNotice notice) {
        try {
            this.notice = notice;
            // Only 1 counts as read; 0 or any other value shows the unread dot.
            if (notice.getHasRead() == 1) {
                readStateIv.setVisibility(View.INVISIBLE);
            } else {
                readStateIv.setVisibility(View.VISIBLE);
            }
            if (notice.getType() == 1) {
                typeTv.setText("【公告】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_proclamation_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 3) {
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_new_version_color));
                typeTv.setText("【新版本】");
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 4) {
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.light_purple));
                typeTv.setText("【专题】");
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 5) {
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_push_kp_color));
                typeTv.setText("【知识推送】");
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 6) {
                typeTv.setText("【点赞】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_tip_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 7) {
                typeTv.setText("【点踩】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_tip_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 8) {
                typeTv.setText("【评论】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_comment_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 9) {
                typeTv.setText("【话题】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_topic_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 10 || notice.getType() == 11) {
                typeTv.setText("【话题评论】");
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_comment_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 12) {
                // For types 12 to 14 the label is the content title in brackets, so a null title
                // shows as 【null】.
                typeTv.setText(String.format("【%s】", notice.getContentTitle()));
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.black));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 13) {
                typeTv.setText(String.format("【%s】", notice.getContentTitle()));
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_card_color));
                titleTv.setText(notice.getContentMsg());
            } else if (notice.getType() == 14) {
                typeTv.setText(String.format("【%s】", notice.getContentTitle()));
                typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_advise_color));
                titleTv.setText(notice.getContentMsg());
            } else {
                String contentTitle = notice.getContentTitle().intern();
                if ("审核通过".equals(contentTitle)) {
                    typeTv.setText("【审核通过】");
                    typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_approved_color));
                    titleTv.setText(notice.getContentMsg());
                } else if ("意见反馈".equals(contentTitle)) {
                    typeTv.setText("【意见反馈】");
                    typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_feedback_color));
                    titleTv.setText(notice.getContentMsg());
                } else if ("驳回".equals(contentTitle)) {
                    typeTv.setText(String.format("【%s】", notice.getContentTitle()));
                    typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_reject_color));
                    titleTv.setText(notice.getContentMsg());
                } else {
                    // Unknown titles are shown as given, e.g. a title X becomes 【X】, in the
                    // feedback colour.
                    typeTv.setText(String.format("【%s】", contentTitle));
                    typeTv.setTextColor(this.itemView.getResources().getColor(R.color.honor_feedback_color));
                    titleTv.setText(notice.getContentMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The read flag is saved before navigation, and the row is matched in the database by
        // pushHisID. A failure while saving is printed without stopping the navigation below.
        try {
            // Only 0 is written back, so a notice with any other flag value is left untouched.
            if (notice.getHasRead() == 0) {
                notice.setHasRead(1);
                finalDb.update(notice, "pushHisID = " + notice.getPushHisID());
                readStateIv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int type = notice.getType();
        Intent intent = new Intent();
        if (type == 1) {
            intent.setClass(context, ProclamationActivity.class);
            context.startActivity(intent);
        } else if (type == 5) {
            KpDetailActivity.launch(context, notice.getContentID(), null);
        } else if (type == 4) {
            int subjectId = notice.getContentID();
            LogUtils.log("subjectId = " + subjectId);
            // Opens the subject with is_scan true, startFlag 2 and the content id as subject_id;
            // only this branch sets the new-task flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_scan", true);
            intent.putExtra("startFlag", 2);
            intent.putExtra("subject_id", subjectId);
            intent.setClass(context, SubjectActivity.class);
            context.startActivity(intent);
        } else if (type == 3) {
            // The dialog is shown before the check, and the result comes back on handler as
            // message what 3. With no network, checkUpdate starts nothing and closes the dialog.
            BagApplication.getInstance().showLoadingDialog();
            checkUpdate();
        } else if (type == 2) {
            // Type 2 is routed by content title, as in bind; a title other than the three listed
            // opens nothing, though the notice is still marked read.
            String title = notice.getContentTitle();
            if ("审核通过".equals(title)) {
                KpDetailActivity.launch(context, notice.getContentID(), null);
            } else if ("意见反馈".equals(title)) {
                intent.setAction("com.dorredex.bag.push.history");
                intent.setClass(context, ProclamationActivity.class);
                context.startActivity(intent);
            } else if ("驳回".equals(title)) {
                SharedListActivity.start(context);
            }
        } else if (type == 6 || type == 7) {
            // Likes, dislikes and comments (types 6 to 8) all open the knowledge detail for the
            // content id.
            KpDetailActivity.launch(context, notice.getContentID(), null);
        } else if (type == 8) {
            KpDetailActivity.launch(context, notice.getContentID(), null);
        } else if (type == 9) {
            intent.setClass(context, WebGroupActivity.class);
            intent.setAction("topic_detail");
            intent.putExtra("topicId", notice.getContentID());
            context.startActivity(intent);
        } else if (type == 10 || type == 11) {
            intent.setClass(context, WebGroupActivity.class);
            intent.setAction("topic_detail");
            intent.putExtra("topicId", notice.getContentID());
            context.startActivity(intent);
        } else if (type == 12) {
            intent.setClass(context, WebGroupActivity.class);
            intent.setAction("group_detail");
            // Group and card ids are passed as strings, while the topic ids for types 9 to 11 stay
            // ints.
            intent.putExtra("groupId", notice.getContentID() + "");
            context.startActivity(intent);
        } else if (type == 13 || type == 14) {
            intent.setClass(context, WebControlCardActivity.class);
            intent.setAction("control_card_detail");
            intent.putExtra("cardId", notice.getContentID() + "");
            context.startActivity(intent);
        } else {
            // Any type not listed above opens the common web screen with the notice URL; a null or
            // empty URL is only logged, and the screen is still started.
            String url = notice.getNoticeUrl();
            if (url == null || "".equals(url)) {
                LogUtils.log(NoticeListAdapter.class.getSimpleName(), "链接为空~");
            }
            intent.setClass(context, WebCommonActivity.class);
            intent.putExtra("webUrl", url);
            context.startActivity(intent);
        }
    }

    private void checkUpdate() {
        // Connectivity is tested first, and the server call then runs on a new thread rather than
        // the UI thread that handles clicks.
        if (NetworkUtil.isNetworkAvailable(context)) {
            new Thread(new CheckUpdateRunnable(this)).start();
        } else {
            BagApplication.getInstance().dismissLoadingDialog();
        }
    }
}
