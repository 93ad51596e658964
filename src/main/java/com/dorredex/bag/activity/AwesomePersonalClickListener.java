/*
 * Opens AwesomePersonalInforActivity for the user in the fragment's selectedBean, passing that
 * user's ID and name as the extras "aweUserID" and "aweName".
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.view.View;

class AwesomePersonalClickListener implements View.OnClickListener {
    final ModelFragment fragment;
    
    AwesomePersonalClickListener(ModelFragment modelFragment) {
        fragment = modelFragment;
        
    }
    
    @Override
    public void onClick(View v) {
        Intent toIntent = new Intent();
        toIntent.setClass(fragment.getActivity(), AwesomePersonalInforActivity.class);
        // selectedBean is read at click time, so the screen opens for whichever entry the cache
        // loader or handler stored last.
        toIntent.putExtra("aweUserID", fragment.selectedBean.getUserID());
        toIntent.putExtra("aweName", fragment.selectedBean.getUserName());
        fragment.getActivity().startActivity(toIntent);
    }
}
