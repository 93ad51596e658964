/*
 * Opens the personal info screen of the user whose head was tapped in the title row's horizontal
 * strip.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgUser;

import java.util.List;

class TitleUserClickListener implements OnIconClickListener {

    final TitleViewHolder titleHolder;
    final List users;

    TitleUserClickListener( TitleViewHolder titleViewHolder, List users ) {
        this.titleHolder = titleViewHolder;
        this.users = users;
    }

    /**
     * position indexes the list given to the strip's adapter. A non-numeric user id throws
     * NumberFormatException while parsing. Starting an activity from the application context
     * requires FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void onIconClick(int i, int position) {
        OrgUser user = (OrgUser)users.get( position );
        int userId = Integer.parseInt( user.getUserID() );
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass( BagApplication.getInstance(), AwesomePersonalInforActivity.class);
        intent.putExtra("aweUserID", userId);
        BagApplication.getInstance().startActivity(intent);
    }
}
