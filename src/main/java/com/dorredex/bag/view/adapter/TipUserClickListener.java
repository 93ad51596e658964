/*
 * Opens the personal info screen of the user whose icon was tapped in the tip-user grid.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgUser;

import java.util.List;

class TipUserClickListener implements OnIconClickListener {

    final TipViewHolder tipHolder;
    final List users;

    TipUserClickListener( TipViewHolder tipViewHolder, List users ) {
        this.tipHolder = tipViewHolder;
        this.users = users;
    }

    /**
     * position indexes the same list handed to the icon adapter. The user id string is parsed to
     * int, so a non-numeric id throws NumberFormatException here. The activity is started from the
     * application context, which on Android requires FLAG_ACTIVITY_NEW_TASK.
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
