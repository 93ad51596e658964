/*
 * Drives the awesome card row in a list. create finds the header, inner list and footer views, and
 * the constructor wires them so the header's more button and the footer both report clicks to this
 * holder. setItems gives the inner vertical list a fresh AwesomeCardAdapter over the entries. The
 * more button toggles a popup whose pin and delete entries pass the position last given to
 * setPosition to the AwesomeMenuListener. The footer opens WebAwesomeActivity.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.dorredex.bag.activity.WebAwesomeActivity;
import com.dorredex.bag.bean.AwesomeBean;

import java.util.ArrayList;

public class AwesomeCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ArrayList<AwesomeBean> awesomeList;
    private RecyclerView recycler;
    private Context context;
    /**
     * Null until the first more-button click builds it, then reused for every later toggle.
     */
    private PopupWindow menu;
    /**
     * The row's adapter position as supplied by setPosition. The menu callbacks report this value,
     * so it has to be updated on each bind to match the row.
     */
    private int position;
    private AwesomeMenuListener listener;

    public AwesomeCardHolder(Context context,
                             View itemView,
                             ImageView iconView,
                             TextView titleView,
                             ImageView moreView,
                             RecyclerView recycler,
                             LinearLayout bottomLayout,
                             ImageView logoView,
                             TextView titleTv) {

        super(itemView);
        this.context = context;
        this.recycler = recycler;
        setupViews(iconView, titleView, moreView, recycler, bottomLayout, logoView, titleTv);
    }

    /**
     * Header views are searched inside the top label layout and footer views inside the bottom
     * layout. If either container is missing, the nested lookup throws before any view is set up.
     */
    public static AwesomeCardHolder create(Context context, View itemView) {

        RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.honor_awesome_item_top_label);
        ImageView iconView = (ImageView) layout.findViewById(R.id.item_icon_im);
        TextView titleView = (TextView) layout.findViewById(R.id.item_name_tv);
        ImageView moreView = (ImageView) layout.findViewById(R.id.item_more_iv);

        RecyclerView recycler = (RecyclerView) itemView.findViewById(R.id.awesome_recycler);

        LinearLayout bottomLayout = (LinearLayout) itemView.findViewById(R.id.honor_awesome_item_botto_top_label);
        ImageView logoView = (ImageView) bottomLayout.findViewById(R.id.bottom_label_icon);
        TextView titleTv = (TextView) bottomLayout.findViewById(R.id.bottom_label_text_tv);

        return new AwesomeCardHolder(context, itemView, iconView, titleView, moreView, recycler,
                bottomLayout, logoView, titleTv);
    }

    /**
     * Builds the two-entry popup by hand. Each entry gets an id that onClick switches on and has
     * this holder as its listener. Padding is in pixels, and text size 18 is in sp.
     */
    private void showMenu(View view) {
        try {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.honor_menu_layout_bg_selector);

            TextView tv1 = new TextView(context);
            tv1.setText("置顶");
            tv1.setId(R.id.honor_menu_top_tv);
            tv1.setPadding(30, 20, 30, 20);
            tv1.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            tv1.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
            tv1.setTextSize(18);
            tv1.setGravity(Gravity.CENTER);
            tv1.setOnClickListener(this);

            TextView tv2 = new TextView(context);
            tv2.setText("删除");
            tv2.setId(R.id.honor_menu_delete_tv);
            tv2.setPadding(30, 20, 30, 20);
            tv2.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            tv2.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
            tv2.setTextSize(18);
            tv2.setGravity(Gravity.CENTER);
            tv2.setOnClickListener(this);

            layout.addView(tv1);
            layout.addView(tv2);

            // Wraps its content on both axes (-2) and is focusable. The background drawable lets
            // outside touches close it on older platform versions. It is anchored 20 px left of
            // and 20 px below the tapped view.
            menu = new PopupWindow(layout, -2, -2, true);
            menu.setOutsideTouchable(true);
            menu.setBackgroundDrawable(new BitmapDrawable());
            menu.showAsDropDown(view, -20, 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the fixed header title, icon, footer text and logo once per holder; only the inner
     * list's data changes between binds. The inner list gets a vertical layout manager before any
     * adapter is attached.
     */
    private void setupViews(ImageView iconView,
                            TextView titleView,
                            ImageView moreView,
                            RecyclerView recycler,
                            LinearLayout bottomLayout,
                            ImageView logoView,
                            TextView titleTv) {

        titleView.setText("标杆");
        iconView.setImageResource(R.drawable.honor_awesome_card_label);

        moreView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        titleTv.setText("更多标杆排名");
        logoView.setImageResource(R.drawable.honor_more_notice_icon);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private boolean isMenuShowing() {
        return menu != null && menu.isShowing();
    }

    public void setListener(AwesomeMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a new inner adapter on every call instead of updating the old one, so each bind
     * rebuilds the inner rows from the given list.
     */
    public void setItems(ArrayList<AwesomeBean> awesomeList) {
        this.awesomeList = awesomeList;
        AwesomeCardAdapter adapter = new AwesomeCardAdapter(context, awesomeList);
        recycler.setAdapter(adapter);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // These ids belong only to popup entries, so menu has been built whenever they arrive.
            case R.id.honor_menu_delete_tv:
                menu.dismiss();
                if (listener != null) {
                    listener.onDelete(position);
                }
                break;

            case R.id.honor_menu_top_tv:
                menu.dismiss();
                if (listener != null) {
                    listener.onTop(position);
                }
                break;

            // Toggles the popup. A showing menu is dismissed, a hidden one is reshown at the
            // tapped view, and the first tap builds it.
            case R.id.item_more_iv:
                if (isMenuShowing()) {
                    menu.dismiss();
                } else {
                    if (menu != null) {
                        menu.showAsDropDown(v, -20, 20);
                    } else {
                        showMenu(v);
                    }
                }
                break;

            case R.id.honor_awesome_item_botto_top_label:
                intent = new Intent();
                intent.setClass(context, WebAwesomeActivity.class);
                // Both branches start the same screen with no extras, so the list's emptiness does
                // not change the result.
                if (awesomeList != null && awesomeList.size() != 0) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }

                break;

            default:
                break;
        }
    }
}
