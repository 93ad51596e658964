/*
 * Header row of the notice section: it shows a fixed title and icon, fills a nested list of
 * notices or shows an empty-state text, and offers a pop-up with a single pin item. create looks
 * up the child views and hands them to the constructor, which routes the menu icon and more-link
 * clicks to this holder's onClick. The pin item reports the position stored by setPosition to the
 * listener given to setMenuListener, so both need setting before the user can tap it. The more
 * link opens ProclamationActivity.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.ProclamationActivity;
import com.dorredex.bag.bean.PushNotice;

import java.util.ArrayList;

/**
 * 消息公告模块的ViewHolder，包含消息列表和置顶菜单
 */
public class NoticeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private TextView emptyNoticeTv;
    private RecyclerView noticeRecycler;
    private LinearLayout moreNoticeLl;
    /**
     * Built on the first menu tap and kept for later taps; null until then.
     */
    private PopupWindow popupWindow;
    private NoticeMenuListener menuListener;
    /**
     * Position passed to onTopClick; 0 until setPosition is called.
     */
    private int position;

    /**
     * Title text and icon are fixed here, so every holder shows the same label whatever notices it
     * later gets.
     */
    public NoticeHeaderViewHolder(View itemView, Context context, ImageView iconIm,
                                   TextView nameTv, ImageView menuIv, RecyclerView noticeRecycler, TextView emptyNoticeTv, LinearLayout moreNoticeLl) {
        super(itemView);
        this.context = context;
        this.emptyNoticeTv = emptyNoticeTv;
        this.noticeRecycler = noticeRecycler;
        this.moreNoticeLl = moreNoticeLl;
        nameTv.setText("消息公告");
        iconIm.setImageResource(R.drawable.honor_item_notice);

        menuIv.setOnClickListener(this);
        moreNoticeLl.setOnClickListener(this);
    }

    /**
     * Icon, name and menu views are searched only inside the honor_notice_item_label layout; the
     * list, empty text and more link are searched in the whole itemView.
     */
    public static NoticeHeaderViewHolder create(Context context, View itemView) {
        RelativeLayout labelLayout = (RelativeLayout) itemView.findViewById(R.id.honor_notice_item_label);
        ImageView iconIm = (ImageView) labelLayout.findViewById(R.id.item_icon_im);
        TextView nameTv = (TextView) labelLayout.findViewById(R.id.item_name_tv);
        ImageView menuIv = (ImageView) labelLayout.findViewById(R.id.item_more_iv);
        RecyclerView noticeRecycler = (RecyclerView) itemView.findViewById(R.id.notice_recycler);
        TextView emptyNoticeTv = (TextView) itemView.findViewById(R.id.no_notice_tv);
        LinearLayout moreNoticeLl = (LinearLayout) itemView.findViewById(R.id.more_notice_ll);

        return new NoticeHeaderViewHolder(itemView, context, iconIm, nameTv, menuIv, noticeRecycler, emptyNoticeTv, moreNoticeLl);
    }

    /**
     * Builds the menu in code: one vertical layout holding the pin TextView, whose id is how
     * onClick tells it apart. Any exception is printed and the menu simply does not appear.
     */
    private void showMenu(View anchor) {
        try {
            LinearLayout menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setBackgroundResource(R.drawable.honor_menu_layout_bg_selector);
            TextView topTv = new TextView(context);
            topTv.setText("置顶");
            topTv.setId(R.id.honor_menu_top_tv);
            topTv.setPadding(30, 20, 30, 20);
            topTv.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            topTv.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
            topTv.setTextSize(18f);
            topTv.setGravity(Gravity.CENTER);
            topTv.setOnClickListener(this);
            menuLayout.addView(topTv);
            // Focusable true together with outside-touchable and a background drawable lets a tap
            // outside the pop-up close it.
            popupWindow = new PopupWindow(menuLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The first show shifts the pop-up left by half the anchor width, e.g. 24 px for a 48
            // px icon, and 20 px down.
            popupWindow.showAsDropDown(anchor, -(anchor.getWidth() / 2), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isMenuShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 设置菜单监听器
     *
     * @param listener
     */
    public void setMenuListener(NoticeMenuListener listener) {
        this.menuListener = listener;
    }

    /**
     * 设置消息数据
     *
     * @param notices
     */
    public void setNotices(ArrayList<PushNotice> notices, Handler handler) {
        // Null and empty lists are handled alike: only the empty text is shown.
        if (notices == null || notices.size() == 0) {
            emptyNoticeTv.setVisibility(View.VISIBLE);
            noticeRecycler.setVisibility(View.GONE);
        } else {
            // Each call builds a new layout manager and adapter, so the nested list reflects the
            // list passed here; the handler is handed on to NoticeListAdapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            noticeRecycler.setLayoutManager(layoutManager);
            NoticeListAdapter noticeListAdapter = new NoticeListAdapter(context, notices, handler);
            noticeRecycler.setAdapter(noticeListAdapter);
            emptyNoticeTv.setVisibility(View.GONE);
            noticeRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 记录当前消息公告的位置
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pop-up is dismissed first, then the stored position is reported to the listener.
            case R.id.honor_menu_top_tv:
                popupWindow.dismiss();
                menuListener.onTopClick(position);
                break;

            case R.id.item_more_iv:
                if (isMenuShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (popupWindow != null) {
                        // Reuses the existing pop-up with a fixed -20 px x offset rather than the
                        // half-width offset used on the first show.
                        popupWindow.showAsDropDown(v, -20, 20);
                    } else {
                        showMenu(v);
                    }
                }
                break;

            case R.id.more_notice_ll:
                Intent intent = new Intent();
                intent.setClass(context, ProclamationActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
