/*
 * Drives VideoPlayFragment's timed UI work by what code: 1 hides the controls, 2 refreshes
 * playback progress and reschedules itself, and 5 hides the operation info. Once the fragment is
 * collected, messages do nothing.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class VideoPlayHandler extends Handler {

    private WeakReference<VideoPlayFragment> mFragmentWeak;

    public VideoPlayHandler(VideoPlayFragment fragment) {
        mFragmentWeak = new WeakReference<VideoPlayFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        VideoPlayFragment fragment = mFragmentWeak.get();
        if (fragment == null)
            return;

        switch (msg.what) {
            case 1:
                fragment.hideControls();
                break;
            case 2:
                long pos = fragment.updateProgress();
                if (!fragment.seeking && fragment.controlsVisible) {
                    Message message = obtainMessage(2);
                    // The next update lines up with the next whole second of position; for
                    // example, pos 2350 waits 650. The loop stops while seeking or while the
                    // controls are hidden.
                    sendMessageDelayed(message, 1000 - (pos % 1000));
                    fragment.updatePlayPauseIcon();
                }
                break;
            case 5:
                fragment.operationInfo.setVisibility(View.GONE);
                break;
        }
    }

}
