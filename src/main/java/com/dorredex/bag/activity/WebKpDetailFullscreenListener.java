/*
 * Switches WebKpDetailActivity's video between full screen and inline when the player reports a
 * visibility change. Full screen turns the device to landscape, hides the toolbar, bottom bar and
 * WebView, and lets the video container fill its parent. Leaving full screen reverses each of
 * these steps.
 */
package com.dorredex.bag.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full screen video callback.
 */
class WebKpDetailFullscreenListener implements VisibilityCallback{
final WebKpDetailActivity activity;

    WebKpDetailFullscreenListener(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isFullscreen) {
        if (isFullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.toolbar.setVisibility(View.GONE);
            activity.videoContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The fragment is asked to lay out again after each container size change.
            activity.videoFragment.refreshLayout();
            activity.bottomLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.GONE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.toolbar.setVisibility(View.VISIBLE);
            // The inline size is the screen width by three quarters of it, a 4:3 box. A width of
            // 1080 px gives 810 px, and integer division drops any fraction.
            activity.videoContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    activity.screenWidth,
                    activity.screenWidth * 3 / 4));
            activity.videoFragment.refreshLayout();
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
