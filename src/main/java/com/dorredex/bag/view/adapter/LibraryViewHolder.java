/*
 * Binds the knowledge library card: a header with a title and more icon, and a paged grid of roles
 * shown three per page. setRoles stores the roles and rebuilds every page of the pager at once.
 * Each page is a GridView with its own RoleItemClickListener that knows its 1-based page number.
 * The title opens MaterialMain with the stored roles, and the more icon toggles a one-entry popup
 * whose pin choice forwards the position from setPosition to the TopActionListener.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.MaterialMain;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.im.view.FacePageAdeapter;
import com.dorredex.bag.view.viewpagerindicator.CirclePageIndicator;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class LibraryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private int position;
    /**
     * 0-based page shown when the pager is rebuilt; buildPage's parameter of the same name shadows
     * it and is 1-based.
     */
    int currentPage =0;
    private ImageView labelIcon;
    private TextView labelText;
    private ImageView moreIcon;
    private PopupWindow menuWindow;
    Context context;
    private JazzyViewPager pager;
    private CirclePageIndicator indicator;
    private TopActionListener listener;
    /**
     * Kept for the title tap; null until setRoles is called.
     */
    private ArrayList<Role> roles;
    public LibraryViewHolder(View itemView, Context context, ImageView labelIcon, TextView labelText, ImageView more, JazzyViewPager pager, CirclePageIndicator indicator) {
        super(itemView);
        this.context = context;
        this.moreIcon = more;
        this.labelIcon = labelIcon;
        this.labelText = labelText;
        this.pager = pager;
        this.indicator = indicator;
        labelText.setText("云书包知识库");
        labelIcon.setImageResource(R.drawable.honor_kp_card_label);
        this.moreIcon.setOnClickListener(this);
        labelText.setOnClickListener(this);
    }

    /**
     * Finds the header views inside the label layout and the pager and indicator in the item view.
     */
    public static LibraryViewHolder create(Context context, View view) {
        RelativeLayout topLabelRL = (RelativeLayout) view.findViewById(R.id.honor_kp_item_label);
        ImageView labelIcon = (ImageView) topLabelRL.findViewById(R.id.item_icon_im);
        TextView labelText = (TextView) topLabelRL.findViewById(R.id.item_name_tv);
        ImageView more = (ImageView) topLabelRL.findViewById(R.id.item_more_iv);
        JazzyViewPager pager = (JazzyViewPager) view.findViewById(R.id.library_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.library_indicator);
        return new LibraryViewHolder(view,context,labelIcon,labelText,more, pager,indicator);
    }
    private View.OnTouchListener buildListener(){
        return new MoveTouchListener(this);

    }
    /**
     * Takes up to three roles for 1-based page currentPage, starting at index (currentPage-1)*3;
     * page 2 of seven roles starts at index 3. Only the last page of an uneven split uses remain
     * as its item and column count, so its cells fill the width; other pages use three columns.
     * Indexes past the list end are skipped.
     */
    private GridView buildPage(int currentPage,int all,int remain,ArrayList<Role> items) {
        GridView roleList = new GridView(context);
        ArrayList<Role> list = new ArrayList<>();
        // With remain 0 every page is full, so the last page needs no special case.
        if (remain == 0) {
            // 刚好平分
            int start = (currentPage * 3) - 3;
            for (int i = 0; i < 3; i++) {
                if (start + i < items.size()) {
                    list.add(items.get(start + i));
                }
            }
            roleList.setNumColumns(3);
        } else {
            if (currentPage == all) {
                int start = (currentPage * 3) - 3;
                for (int i = 0; i < remain; i++) {
                    if (start + i < items.size()) {
                        list.add(items.get(start + i));
                    }
                }
                roleList.setNumColumns(remain);
            } else {
                int start = (currentPage * 3) - 3;
                for (int i = 0; i < 3; i++) {
                    if (start + i < items.size()) {
                        list.add(items.get(start + i));
                    }
                }
                roleList.setNumColumns(3);
            }
        }
        roleList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        roleList.setBackgroundColor(Color.TRANSPARENT);
        roleList.setCacheColorHint(Color.TRANSPARENT);
        roleList.setHorizontalSpacing(1);
        roleList.setVerticalSpacing(1);
        roleList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        roleList.setVerticalScrollBarEnabled(false);
        roleList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        roleList.setGravity(Gravity.CENTER);
        ListAdapter adapter = new RoleAdapter(context, list);
        roleList.setAdapter(adapter);
        // Swallows move gestures so the grid itself does not scroll.
        roleList.setOnTouchListener(buildListener());
        // Gets the full role list so the click can compute an index across pages.
        roleList.setOnItemClickListener(new RoleItemClickListener(this,currentPage,items));
        return roleList;
    }

    /**
     * Splits the count into pages of three: all is the page count rounded up and remain the size
     * of a partial last page. Seven roles give all 3, remain 1; six give all 2, remain 0; none
     * give all 0 and an empty pager. Null input leaves the pager untouched, and exceptions are
     * printed.
     */
    private void layout(ArrayList<Role> roles){
        if (roles==null)
            return;
        try {
            int data = roles.size();
            if (data>3){
                int all,remain;
                if (data%3!=0){
                    all = data/3+1;
                    remain = data%3;
                }else {
                    all = data/3;
                    remain = 0;
                }
                showPager(all,remain,roles);
            }else {// 小于4，全在一页显示
                int all,remain;
                if (data%3!=0){
                    all = data/3+1;
                    remain = data%3;
                }else {
                    all = data/3;
                    remain = 0;
                }
                showPager(all,remain,roles);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds all pages before handing them to the adapter, then binds the indicator to the pager
     * and attaches the page change listener to the indicator.
     */
    private void showPager(int all,int remain,ArrayList<Role> items) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < all; i++) {
            GridView gridView = buildPage(i + 1, all, remain, items);
            list.add(gridView);
        }
        FacePageAdeapter adapter = new FacePageAdeapter(list, pager);
        pager.setAdapter(adapter);
        // Shows page currentPage of the new pager, 0 unless something has changed that field.
        pager.setCurrentItem(currentPage);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        indicator.setViewPager(pager);
        adapter.notifyDataSetChanged();
        indicator.setOnPageChangeListener(new LibraryPageChangeListener(this));
    }

    /**
     * Same popup construction as the group card, but with only the pin entry, whose id matches the
     * first case of onClick; shown 20 pixels down and 20 left of the anchor.
     */
    private void showMenu(View view) {
        try {
            LinearLayout menuLL = new LinearLayout(context);
            menuLL.setOrientation(LinearLayout.VERTICAL);
            menuLL.setBackgroundResource(R.drawable.honor_menu_layout_bg_selector);
            TextView topTV = new TextView(context);
            topTV.setText("置顶");
            topTV.setId(R.id.honor_menu_top_tv);
            topTV.setPadding(30, 20, 30, 20);
            topTV.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            topTV.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
            topTV.setTextSize(18);
            topTV.setGravity(Gravity.CENTER);
            topTV.setOnClickListener(this);
            menuLL.addView(topTV);
            menuWindow = new PopupWindow(menuLL, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            // 将window view显示在anchorView的正下方
            menuWindow.showAsDropDown(view,-20,20);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * False before the first tap builds the popup.
     */
    private boolean isMenuShowing(){
        return menuWindow!=null && menuWindow.isShowing();
    }

    public void setListener(TopActionListener listener){
        this.listener = listener;
    }

    /**
     * Replaces the stored roles and rebuilds the pager from them on every call.
     */
    public void setRoles(ArrayList<Role> roles){
        this.roles = roles;
        layout(roles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The pin entry exists only inside the popup, so menuWindow is set; listener is called
            // without a null check and must be set through setListener first.
            case R.id.honor_menu_top_tv:
                menuWindow.dismiss();
                listener.onTopSelected(position);
                break;
            // The library title opens the knowledge main screen with these roles.
            case R.id.item_name_tv:
                MaterialMain.start(context, roles, 0, false);
                break;
            // Toggles the popup, building it only on the first tap and reusing it afterwards.
            case R.id.item_more_iv:
                if (isMenuShowing()) {
                    menuWindow.dismiss();
                } else {
                    if(menuWindow!=null)
                        menuWindow.showAsDropDown(v,-20,20);
                    else
                        showMenu(v);
                }
                break;
        }
    }

    /**
     * Position reported by onTopSelected; 0 until set.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
