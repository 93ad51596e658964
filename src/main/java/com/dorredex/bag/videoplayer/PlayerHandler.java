/*
 * Message loop that drives the player's timed UI work. It holds the activity only through a weak
 * reference, so queued messages do not keep it alive, and every message is ignored once the
 * activity has been collected.
 */
package com.dorredex.bag.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.util.StringUtils2;

import java.lang.ref.WeakReference;

class PlayerHandler extends Handler {
    private WeakReference<MyMediaPlayerActivity> activityRef;

    public PlayerHandler(MyMediaPlayerActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        MyMediaPlayerActivity playerActivity = this.activityRef.get();
        if (playerActivity != null) {
            long pos;
            // Code 2 refreshes progress and reschedules itself only while the controls show and no
            // seek is running. Code 1 hides the controls. Code 3 proceeds only if the controls
            // show, then falls into 4, which updates the clock text and reposts itself every
            // second. Code 5 hides the operation info.
            switch (msg.what) {
            case 2:
                pos = playerActivity.updateProgress();
                if (!playerActivity.seeking && playerActivity.controlsShowing) {
                    msg = obtainMessage(2);
                    // Waits until the next whole second of playback: for example, pos 12345
                    // schedules the next update after 655 ms, so the time label changes on second
                    // boundaries.
                    sendMessageDelayed(msg, (1000 - (pos % 1000)));
                    playerActivity.updatePlayButton();
                }
                break;
            case 1:
                playerActivity.hide();
                break;
            case 3:
                if (!playerActivity.controlsShowing)
                    break;
                    /*fall through*/
            case 4:
                playerActivity.dateTime.setText(StringUtils2.getCurrentTime());
                sendEmptyMessageDelayed(4,
                        1000);
                break;
            case 5:
                playerActivity.operationInfo.setVisibility(View.GONE);
            }
        }
    }
}
