/*
 * Reloads the notice list when the refresh broadcast arrives, clearing the fragment's
 * refreshNeeded flag first.
 */
package com.dorredex.bag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver
{
    final NoticeFragment fragment;
    
    RefreshReceiver(NoticeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context mContext, Intent intent)
    {
        String action = intent.getAction();
        // intern() returns the canonical string, so == matches the literal exactly when the text
        // is equal.
        if(action != null && action.intern() ==  "refresh_pushHistory")
        {
            fragment.refreshNeeded = false;
            fragment.loadData();
        }
    }
}
