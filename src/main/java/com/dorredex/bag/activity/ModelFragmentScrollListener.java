/*
 * Ties the fragment's list scrolling to two things. The hide and show events from
 * HideOnScrollListener run the fragment's animation methods. When scrolling stops at the end of
 * the list, the next page is requested. The fragment's loading flag keeps requests to one at a
 * time, and ModelFragmentHandler clears it when the page arrives.
 */
package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;

import com.dorredex.bag.view.dialog.HideOnScrollListener;

class ModelFragmentScrollListener extends HideOnScrollListener {
    final ModelFragment fragment;
    
    ModelFragmentScrollListener(ModelFragment modelFragment) {
        fragment = modelFragment;
        
    }
    
    @Override
    public void onHide() {
        fragment.resetAnimation();
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Load the next page once the list has been scrolled to its end.
            if (fragment.layoutManager.getChildCount() + fragment.layoutManager.findFirstVisibleItemPosition() >= fragment.layoutManager
                    .getItemCount()) {
                // loading is set before the request and cleared only by the handler or by a thrown
                // exception, so repeated idle events at the end of the list start no second load.
                if (!fragment.loading) {
                    fragment.loading = true;
                    try {
                        // page is incremented before the call, so after page 1 this requests page
                        // 2.
                        fragment.reloadScore(++fragment.page);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.loading = false;
                    }
                }
            }
        }
    }
    
    @Override
    public void onShow() {
        fragment.prepareAnimation();
    }
    
}
