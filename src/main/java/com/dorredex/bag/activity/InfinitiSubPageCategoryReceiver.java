/*
 * Passes the category in each received broadcast to the fragment's selectCategory; a missing
 * category_id becomes 0 and a missing category_name becomes null.
 */
package com.dorredex.bag.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InfinitiSubPageCategoryReceiver extends BroadcastReceiver
{
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageCategoryReceiver(InfinitiSubPageFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int i = intent.getIntExtra("category_id", 0);
        String s = intent.getStringExtra("category_name");
        fragment.selectCategory(i, s);
    }
}
