/*
 * On pull-to-refresh, resets the fragment to page 1 and calls refreshScore; with no network it
 * stops the spinner at once, since no response would arrive to stop it.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dorredex.bag.util.NetworkUtil;

class ModelFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ModelFragment fragment;
    
    ModelFragmentRefreshListener(ModelFragment modelFragment) {
        fragment = modelFragment;
    }
    
    @Override
    public void onRefresh() {
        fragment.page = 1;
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.refreshScore();
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
