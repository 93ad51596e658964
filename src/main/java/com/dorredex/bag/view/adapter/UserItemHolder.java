/*
 * Wraps one contact row built on IconItemCustom and caches the id, name and head URL that its tap
 * handler and UserCheckListener report. A row tap calls onUserClicked whatever the checkbox shows,
 * and a checkbox toggle goes through UserCheckListener to onUserChecked.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.IconItemCustom;
import com.dorredex.bag.view.custom.ToggleCallback;

public class UserItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ToggleCallback checkListener = new UserCheckListener(this);
    /**
     * Inside this class the name hides the ViewHolder's itemView and means the IconItemCustom; in
     * the constructor the parameter itemView is the whole row view, and that view gets the tap
     * handler.
     */
    private IconItemCustom itemView;
    UserClickListener listener;
    String userName;
    String headUrl;
    int userId;


    public UserItemHolder(View itemView, IconItemCustom item) {
        super(itemView);
        item.setOnCheckBoxStateChangeListener(this.checkListener);
        this.itemView = item;
        itemView.setOnClickListener(this);
    }

    public static UserItemHolder create(View itemView) {
        IconItemCustom item = (IconItemCustom) itemView.findViewById(R.id.people_choice_user_item);
        return new UserItemHolder(itemView, item);
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    /**
     * The value is cached before the widget call, so a failure there still leaves the value the
     * callbacks report.
     */
    public void setName(String name) {
        this.userName = name;
        try {
            itemView.setName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeadUrl(String url) {
        this.headUrl = url;
        try {
            itemView.setIconUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCheckVisible(boolean b) {
        try {
            itemView.setCheckShow(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public void setThirdText(String text){
        try{
            if (text != null) {
                itemView.setThirdText(text);
                itemView.setThirdShow(true);
            } else {
                itemView.setThirdShow(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike OrgItemHolder, the checked state is not cached here; it lives only in the widget.
     */
    public void setChecked(boolean b){
        itemView.setChecked(b);
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onUserClicked(this.userId, this.userName, this.headUrl);
        }
    }
}
