/*
 * Handles the end of an asynchronous prepare for a SurfaceVideoView. Only a view still in state 1
 * is affected: it moves to 2 and takes the duration and video size from the player. It then either
 * tells the caller's prepared listener (target 2) or starts playback (target 3), and no listener
 * is told in the second case.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    final SurfaceVideoView view;

    PreparedForwarder(SurfaceVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (view.currentState == 1) {
            view.currentState = 2;
            // A failed read leaves the field unchanged and does not stop the rest of the handling.
            try{
                view.videoDuration = mp.getDuration();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            try{
                view.videoWidth = mp.getVideoWidth();
                view.videoHeight = mp.getVideoHeight();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }

            switch(view.targetState){
                case 2:
                    if (view.onPreparedListener != null)
                        view.onPreparedListener.onPrepared(view.mediaPlayer);
                    break;
                case 3:
                    view.start();
                    break;
                default:
                    break;
            }


        }
    }
}
