package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {

    final MySurfaceVideoView view;

    CompletionForwarder(MySurfaceVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The state is set before forwarding, so the listener already sees the completed state.
        view.currentState = 5;
        if (view.completionListener != null)
            view.completionListener.onCompletion(mp);
    }
}
