/*
 * Binds the group card in a RecyclerView: a header with a more icon, a list of groups or an empty
 * message, and a bottom label. Taps on the more icon open a popup with pin and delete entries,
 * built on the first tap and reused after that. The holder is the click listener for all of these
 * views and switches on view id. Pin and delete forward the position last given to setPosition to
 * the GroupActionListener, while list rows and the bottom label start WebGroupActivity.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.bean.GroupItem;

import java.util.ArrayList;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Package-visible so GroupItemClickListener can start activities from it.
     */
    Context context;
    private TextView emptyText;
    private GroupActionListener actionListener;
    private ListView groupList;
    /**
     * Card position passed to the action listener; 0 until setPosition is called.
     */
    private int position;
    /**
     * Null until the first tap on the more icon creates the popup.
     */
    private PopupWindow menuWindow;

    public GroupViewHolder(Context context, View itemView,ImageView labelIcon,TextView labelText, ImageView moreIcon, ListView groupList, TextView emptyText
            ,LinearLayout bottomLabelLL, ImageView bottomIcon, TextView bottomLabelText) {
        super(itemView);
        this.context = context;
        this.groupList = groupList;
        this.emptyText = emptyText;
        // Runs after groupList is assigned, since bindViews attaches the row click listener to
        // that field.
        bindViews(labelIcon,labelText,moreIcon,bottomLabelLL,bottomLabelText);
    }
    /**
     * Looks up the header views inside the top label layout and the bottom views inside the bottom
     * label layout, so the item view must contain both.
     */
    public static GroupViewHolder create(Context context, View view) {
        RelativeLayout topLabelRL = (RelativeLayout) view.findViewById(R.id.honor_group_item_top_label);
        ImageView labelIcon = (ImageView) topLabelRL.findViewById(R.id.item_icon_im);
        TextView labelText = (TextView) topLabelRL.findViewById(R.id.item_name_tv);
        ImageView moreIcon = (ImageView) topLabelRL.findViewById(R.id.item_more_iv);
        ListView groupList = (ListView) view.findViewById(R.id.card_group_list);
        TextView emptyText = (TextView) view.findViewById(R.id.no_groups_tv);
        LinearLayout bottomLabelLL = (LinearLayout) view.findViewById(R.id.honor_group_item_bottom_label);
        ImageView bottomIcon = (ImageView) bottomLabelLL.findViewById(R.id.bottom_label_icon);
        TextView bottomLabelText = (TextView) bottomLabelLL.findViewById(R.id.bottom_label_text_tv);
        return new GroupViewHolder(context,view,labelIcon,labelText,moreIcon,groupList,emptyText,bottomLabelLL,bottomIcon,bottomLabelText);
    }

    /**
     * Builds a vertical popup with two text entries whose ids match the menu cases in onClick,
     * registers the holder as their listener, and shows it 20 pixels below and 20 to the left of
     * the anchor. Exceptions are printed and swallowed.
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
            TextView deleteTV = new TextView(context);
            deleteTV.setText("删除");
            deleteTV.setId(R.id.honor_menu_delete_tv);
            deleteTV.setPadding(30, 20, 30, 20);
            deleteTV.setTextColor(context.getResources().getColor(R.color.kp_summary_hei));
            deleteTV.setBackgroundResource(R.drawable.honor_menu_item_bg_selector);
            deleteTV.setTextSize(18);
            deleteTV.setGravity(Gravity.CENTER);
            deleteTV.setOnClickListener(this);
            menuLL.addView(topTV);
            menuLL.addView(deleteTV);
            // Focusable, so the popup takes input while open; with outside touch enabled and a
            // background set, a tap outside closes it.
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
     * False before the popup has been built.
     */
    private boolean isMenuShowing(){
        return menuWindow!=null && menuWindow.isShowing();
    }

    /**
     * The last parameter receives the bottom label text view, not the header text; the more icon
     * and bottom label both route to onClick.
     */
    private void bindViews(ImageView topLabelIcon,TextView topLabelText, ImageView more, LinearLayout bottomLabel, TextView labelText){
        topLabelText.setText("虚拟班组");
        topLabelIcon.setImageResource(R.drawable.honor_group_card_label);
        more.setOnClickListener(this);
        bottomLabel.setOnClickListener(this);
        labelText.setText("更多班组排名");
        groupList.setOnItemClickListener(new GroupItemClickListener(this));
    }

    public void setActionListener(GroupActionListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Null or empty lists hide the list and show the empty message; otherwise a new
     * GroupCardAdapter is installed on each call and the visibility is swapped back. Exceptions
     * are printed and swallowed.
     */
    public void setGroups(ArrayList<GroupItem> list){
        try {
            if (null == list || list.size()==0) {
                groupList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            GroupCardAdapter adapter = new GroupCardAdapter(context, list);
            groupList.setAdapter(adapter);
            groupList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_more_iv:
                // Toggles the popup: closes it if open, reshows the existing one, or builds it on
                // the first tap.
                if (isMenuShowing()) {
                    menuWindow.dismiss();
                } else if (menuWindow != null) {
                    menuWindow.showAsDropDown(v,-20,20);
                }else{
                    showMenu(v);
                }
                break;
            case R.id.honor_menu_top_tv:
                // menuWindow is set here, since these entries only exist inside the popup; it is
                // closed before the callback, which is skipped when no listener is set.
                menuWindow.dismiss();
                // 置顶
                if (actionListener!=null)
                    actionListener.onPin(position);
                break;
            case R.id.honor_group_item_bottom_label:
                // Opens WebGroupActivity with no action or extras, unlike a row tap, which passes
                // the group id.
                Intent intent = new Intent();
                intent.setClass(context, WebGroupActivity.class);
                context.startActivity(intent);
                break;
            case R.id.honor_menu_delete_tv:
                menuWindow.dismiss();
                // 删除
                if (null!=actionListener)
                    actionListener.onDelete(position);
                break;
        }
    }
}
