/*
 * Switches playback to a URL chosen in the media controller while keeping the position. It records
 * the current position, pauses, hides the controller and re-registers the player listeners. It
 * then loads the new source through the same cache: URI scheme that onCreate uses, seeks back and
 * shows the loading view. Failures in listener setup or in the loading-view update are only
 * logged, so the rest of the switch still runs.
 */
package com.dorredex.bag.videoplayer;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.jallevan.bag.R;

import io.vov.vitamio.widget.MediaController;

class ResourceChangeListener implements MediaController.OnChangeResource {

    final VideoPlayerActivity activity;

    ResourceChangeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(String url) {
        activity.savedPosition = activity.videoView.getCurrentPosition();
        activity.videoView.pause();
        activity.mediaController.hide();
        try {
            activity.initListeners();
                
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String[] str = url.split("/");
        // The cache file is named after the URL's last path segment: a URL ending in /a/b/clip.mp4
        // is cached as clip.mp4 under bag/.vCache on external storage, with the full URL after the
        // colon.
        activity.videoView.setVideoURI(Uri.parse("cache:" + Environment.getExternalStorageDirectory() + "/bag/.vCache/" + str[str.length - 1] + ":" + url));
        activity.videoView.seekTo(activity.savedPosition);
        try {
            activity.loadRateText.setText("");
            activity.splashText.setText(R.string.loading_default_text);
            activity.loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
