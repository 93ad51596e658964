/*
 * Binds one push-notice row: setters fill the title, content, time and read state, and clicks
 * expand or collapse the content and mark the notice read. The layout mode given at creation picks
 * the click path. Mode 1 toggles only while the arrow icon is visible and reports reading through
 * onMarkRead. Any other mode always toggles, marks the row read locally and then calls
 * onNoticeClick with the content id, type and notice. A listener must be set before the first
 * click, since both paths call it.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.DateUtil;

import android.support.v7.widget.RecyclerView;

/**
 * 微课堂消息提醒列表每一项的布局
 */
public class MicroNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private final TextView titleView;
    private int type;
    /**
     * 0 means collapsed; any other value is treated as expanded.
     */
    private int expanded;
    private ImageView iconView;
    private final TextView contentView;
    private final TextView timeView;
    private Context context;
    private int layoutMode;
    /**
     * 0 means unread; it is set by setContentAndRead and switched to 1 on the first click.
     */
    private int hasRead;
    private NoticeClickListener listener;
    private int contentId;
    private PushNotice notice;


    public MicroNoticeViewHolder(View itemView, Context context, int layoutmode,
                                 TextView contentTv, TextView titleTv, TextView timeTv, ImageView iconView) {
        super(itemView);
        this.context = context;
        this.layoutMode = layoutmode;
        this.contentView = contentTv;
        this.titleView = titleTv;
        this.timeView = timeTv;
        this.iconView = iconView;
        itemView.setOnClickListener(this);
    }

    public static MicroNoticeViewHolder create(View itemView, Context context, int layoutmode) {
        TextView contentTv = (TextView) itemView.findViewById(R.id.micro_notice_message);
        TextView titleTv = (TextView) itemView.findViewById(R.id.micro_notice_title);
        TextView timeTv = (TextView) itemView.findViewById(R.id.micro_notice_pushdate);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.img_icon);
        return new MicroNoticeViewHolder(itemView, context, layoutmode, contentTv, titleTv, timeTv, iconView);
    }

    /**
     * The parameter, not the field, picks the colour: 0 gives title, content and time the dark
     * unread colour, and any other value gives them gray.
     */
    private void applyTextColor(int hasRead, Context context) {
        //文字颜色根据read改变
        if (hasRead == 0) {
            //未读
            titleView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            contentView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            timeView.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
        } else {
            //已读
            titleView.setTextColor(context.getResources().getColor(R.color.gray));
            contentView.setTextColor(context.getResources().getColor(R.color.gray));
            timeView.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }



    /**
     * The read state changes here without onMarkRead; the listener learns of it only through
     * onNoticeClick, which runs on every click, read or not.
     */
    private void onDetailClick() {
        if (expanded == 0) {
            setExpanded(1);
        } else {
            setExpanded(0);
        }
        //标记已读
        if (hasRead == 0) {
            hasRead = 1;
            applyTextColor(hasRead, context);
        }
        listener.onNoticeClick(contentId, type, notice);
    }

    private void onToggleClick() {
        // Without a visible arrow the row does not expand, but the first click still marks it
        // read.
        if (iconView.getVisibility() == View.VISIBLE) {
            //点击展开
            if (expanded == 0) {
                setExpanded(1);
            } else {
                //点击收回
                setExpanded(0);
            }
        }
        if (hasRead == 0) {
            hasRead = 1;
            //标记已读
            listener.onMarkRead(contentId);
        }
        // Colours are reapplied on every click, not just the first.
        applyTextColor(hasRead, context);

    }

    public void setNotice(PushNotice notice) {
        this.notice = notice;
    }

    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置推送时间
     */
    public void setTime(String pushTime) {
        String formatTime;
        try {
            // Formats the span between now and pushTime; a null result shows as empty text, and a
            // failure is printed and leaves the previous text.
            formatTime = DateUtil.formatTimeSpan(
                    DateUtil.currentDateTime(),
                    pushTime);
            formatTime = formatTime == null ? "" : formatTime;
            timeView.setText(formatTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置推送信息内容
     */
    public void setContentAndRead(String content, int read) {
        try {
            hasRead = read;
            // Resetting hasRead here lets a recycled row start from the new notice's read state
            // rather than from the last one clicked.
            applyTextColor(hasRead, context);
            content = content == null ? "" : content;
            contentView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置推送消息标题
     */
    public void setTitle(String title) {
        final String value = title;
        // Wraps the title in 【】, so Exam becomes 【Exam】 and null becomes 【null】.
        titleView.setText("【" + value + "】");
    }

    /**
     * 设置展开状态
     */
    public void setExpanded(int expanded) {
        try {
            this.expanded = expanded;
            // Collapsed shows two lines cut with an ellipsis and the down arrow; expanded removes
            // the ellipsis, allows multiple lines and shows the up arrow.
            if (this.expanded == 0) {
                //当前未展开，设置图标为向下的
                iconView.setBackgroundResource(R.drawable.micro_notice_item_down);
                //设置内容显示两行
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setLines(2);
            } else {
                //当前已展开，设置图标为向上的
                iconView.setBackgroundResource(R.drawable.micro_notice_item_up);
                //设置内容自动换行显示
                contentView.setEllipsize(null);
                contentView.setSingleLine(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (layoutMode == 1) {
            onToggleClick();
        } else {
            onDetailClick();
        }
    }
}
