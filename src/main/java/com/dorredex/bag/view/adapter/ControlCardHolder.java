/*
 * Drives the control card row. create finds the header, inner grid, empty label and footer, and
 * the constructor wires header and footer clicks to this holder. setData either shows a two-column
 * grid through a new ControlCardAdapter2, or, for null or empty data, hides the grid and shows the
 * empty label. The more button toggles a pin/delete popup that reports the position last given to
 * setPosition to the ControlCardMenuListener. The footer asks the adapter for its next page.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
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
import com.dorredex.bag.bean.ControlCardBean;
import com.dorredex.bag.util.ToastUtils;

import java.util.ArrayList;

public class ControlCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RecyclerView recycler;
    private TextView emptyView;
    private Context context;
    private PopupWindow menu;
    private int position;
    private ControlCardMenuListener listener;
    private ControlCardAdapter2 adapter;
    /**
     * Holds the header's more button, not the title icon. The constructor stores moreView here,
     * and setupViews sets the icon image through its parameter and the click listener through this
     * field.
     */
    private ImageView iconView;
    /**
     * Non-null only after setData has received a non-empty list; the footer click checks it before
     * calling the adapter.
     */
    private ArrayList<ControlCardBean> data;

    public ControlCardHolder(View itemView, Context context, ImageView iconView,
                             TextView titleView, ImageView moreView, RecyclerView recycler,
                             TextView emptyView, LinearLayout bottomLayout) {
        super(itemView);
        this.context = context;
        this.iconView = moreView;
        this.recycler = recycler;
        this.emptyView = emptyView;
        setupViews(iconView, titleView, bottomLayout);
    }

    public static ControlCardHolder create(Context context, View itemView) {

        RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.honor_control_card_label);
        ImageView iconView = (ImageView) layout.findViewById(R.id.item_icon_im);
        TextView titleView = (TextView) layout.findViewById(R.id.item_name_tv);
        ImageView moreView = (ImageView) layout.findViewById(R.id.item_more_iv);

        RecyclerView recycler = (RecyclerView) itemView.findViewById(R.id.control_cards_recycler);
        TextView emptyView = (TextView) itemView.findViewById(R.id.no_control_card_tv);

        LinearLayout bottomLayout = (LinearLayout) itemView.findViewById(R.id.control_cards_bottom_ll);

        return new ControlCardHolder(itemView, context, iconView, titleView, moreView, recycler,
                emptyView, bottomLayout);
    }

    /**
     * Builds the same two-entry popup as the awesome card. The entries carry the pin and delete
     * ids that onClick switches on; padding is in pixels and text size 18 is in sp.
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
            // outside touches close it on older platform versions. It is shown 20 px left of and
            // 20 px below the tapped view.
            menu = new PopupWindow(layout, -2, -2, true);
            menu.setOutsideTouchable(true);
            menu.setBackgroundDrawable(new BitmapDrawable());
            menu.showAsDropDown(view, -20, 20);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two columns filled row by row, so four cards take two rows. Title and icon are fixed; only
     * the grid contents change with setData.
     */
    private void setupViews(ImageView iconView, TextView titleView, LinearLayout bottomLayout) {
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);

        titleView.setText("一事一控");
        iconView.setImageResource(R.drawable.honor_card_item_icon);

        this.iconView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    private boolean isMenuShowing() {
        return menu != null && menu.isShowing();
    }

    public void setListener(ControlCardMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Null and empty lists both show the empty label and hide the grid. Visibility is set in both
     * directions so a recycled row shows the right one.
     */
    public void setData(ArrayList<ControlCardBean> data) {
        if (data != null && data.size() != 0) {
            this.data = data;
            adapter = new ControlCardAdapter2(context, this.data);
            recycler.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These ids come only from popup entries, so the menu has been built before they
            // arrive.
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

            // Toggles the popup, building it on the first tap and reshowing it at the tapped view
            // after that.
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

            // With data, the footer pages the grid through the adapter; without data, it shows a
            // toast instead.
            case R.id.control_cards_bottom_ll:
                if (data != null && data.size() != 0) {
                    adapter.nextPage();
                } else {
                    ToastUtils.showToast(context, "您的岗位还没有一事一控卡");
                }
                break;

            default:
                break;
        }
    }
}
