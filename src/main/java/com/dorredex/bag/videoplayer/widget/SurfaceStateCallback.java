/*
 * Keeps a SurfaceVideoView's surface fields in step with its SurfaceHolder: it stores size and
 * holder on change, stores the holder on creation, and on destruction clears the holder and
 * releases the player.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.SurfaceHolder;

class SurfaceStateCallback implements SurfaceHolder.Callback {

    final SurfaceVideoView view;

    SurfaceStateCallback(SurfaceVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        view.surfaceWidth = w;
        view.surfaceHeight = h;
        view.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder means no surface was present, so the video is opened again on the new one.
        boolean needToReloadVideo = view.surfaceHolder == null;
        view.surfaceHolder = holder;
        if (needToReloadVideo)
            view.reopenVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.release();
    }
}
