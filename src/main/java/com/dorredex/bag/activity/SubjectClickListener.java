/*
 * Click listener for SubjectActivity that starts the activity's load task on a new thread. It does
 * so only when a network is available, isScan is set and subjectId is non-zero; otherwise the
 * click does nothing.
 */
package com.dorredex.bag.activity;

import android.view.View;

import com.dorredex.bag.util.NetworkUtil;

class SubjectClickListener implements View.OnClickListener{
    final SubjectActivity activity;

    SubjectClickListener(SubjectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtil.isNetworkAvailable(activity)){
            if (activity.isScan) {
                if (activity.subjectId != 0) {
                    new Thread(activity.createLoadTask()).start();
                }
            }
        }

    }
}
