/*
 * Applies a definition picked from the popup. It saves the current seek-bar position, converted to
 * ms, both on the activity and in shared preferences. Then, if the row holds a bean, it stops
 * playback, updates the definition label and loads the bean's URL before hiding the controls.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.VideoBean;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final ShowMoreMenuClickListener clickListener;

    VideoItemClickListener(ShowMoreMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        VideoBean bean = (VideoBean) parent.getItemAtPosition(position);
        int progress = clickListener.activity.seekBar.getProgress();
        // For example, a duration of 300000 ms at progress 400 stores 120000 ms. This is saved
        // before the null check, so it is written even when the row yields no bean.
        clickListener.activity.savedPosition = (clickListener.activity.duration * progress) / 1000L;
        BagApplication.getSPNormal().setSeekBarPosition(clickListener.activity.savedPosition);
        if (bean != null) {
            clickListener.activity.videoView.stopPlayback();
            clickListener.activity.currentDefinition = bean.getName();
            clickListener.activity.definitionButton.setText(clickListener.activity.currentDefinition);
            clickListener.activity.videoView.setVideoPath(bean.getUrl());
            clickListener.activity.hide();
        }
    }

}
