/*
 * Switches the detail screen between landscape fullscreen video and the portrait layout when the
 * visibility callback fires with true or false. Each branch sets orientation, toolbar, container
 * size and the fragment refresh, then hides or shows the bottom bar and detail list.
 */
package com.dorredex.bag.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;

class FullscreenToggleListener implements VisibilityCallback {
    private final KpDetailActivity activity;

    FullscreenToggleListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        // 视频处于全屏状态
        if (value) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            activity.toolbar.setVisibility(View.GONE);
            activity.fullscreenContainer
                    .setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            // The refresh comes after the new layout params so the fragment lays out against the
            // updated container size.
            activity.videoFragment.refreshLayout();
            activity.bottomLayout.setVisibility(View.GONE);
            activity.detailRecycler.setVisibility(View.GONE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            activity.toolbar.setVisibility(View.VISIBLE);

            // Portrait keeps a 4:3 box using integer division, e.g. videoWidth 1080 gives height
            // 810 and 1081 also gives 810.
            activity.fullscreenContainer
                    .setLayoutParams(new FrameLayout.LayoutParams(
                            activity.videoWidth, activity.videoWidth * 3 / 4));
            activity.videoFragment.refreshLayout();
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.detailRecycler.setVisibility(View.VISIBLE);
        }
    }
}
