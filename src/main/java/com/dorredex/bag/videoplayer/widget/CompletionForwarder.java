/*
 * Passes a MediaPlayer completion on to a SurfaceVideoView: it marks the view's state as 5, then
 * calls the view's own completion listener if one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {

    final SurfaceVideoView view;

    CompletionForwarder(SurfaceVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        if (view.onCompletionListener != null)
            view.onCompletionListener.onCompletion(mp);
    }
}
