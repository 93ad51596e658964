/*
 * Down shows the recording overlay and takes the activity's wake lock. Move switches the hint
 * between "move up to cancel" and "release to cancel" by finger height. Up or cancel hides the
 * overlay, restores the button text and releases the lock. The return value tells the framework
 * whether the event was consumed; returning false on down means the rest of that gesture is not
 * delivered here.
 */
package com.dorredex.bag.im.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.util.FileUtils;

/**
 * Push-to-talk touch listener: shows the recording views while the button is
 * held and hides them on release.
 */
class VoiceRecordTouchListener2 implements View.OnTouchListener {

    final ChatActivity activity;

    VoiceRecordTouchListener2(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isResultProcessed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without external storage, only a toast appears and false is returned, so the
                // rest of this gesture never reaches the listener.
                if (!FileUtils.isExternalStorageMounted()) {
                    Toast.makeText(this.activity, "发送语音需要sdcard支持！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        v.setPressed(true);
                        // Every later path checks isHeld before releasing, because acquire may not
                        // have run or may have failed.
                        this.activity.wakeLock.acquire();
                        this.activity.recordingContainer.setVisibility(View.VISIBLE);
                        this.activity.recordingHint.setText(this.activity
                                .getString(R.string.move_up_to_cancel));
                        this.activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        this.activity.recordingTextView
                                .setText(R.string.button_touch_over);
                        isResultProcessed = true;
                    } catch (Exception e) {
                        // Undoes the down state: clears the press, releases the lock if held and
                        // hides the overlay. Returning false then ends the gesture.
                        e.printStackTrace();
                        v.setPressed(false);
                        if (this.activity.wakeLock.isHeld()) {
                            this.activity.wakeLock.release();
                        }
                        this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(this.activity, R.string.recoding_fail,
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // getY is relative to the view's top edge, so a value below -10 means the finger
                // is more than 10 px above the button. Only then does the highlighted cancel hint
                // appear.
                if (event.getY() < -10) {
                    this.activity.recordingHint.setText(this.activity
                            .getString(R.string.release_to_cancel));
                    this.activity.recordingHint
                            .setBackgroundResource(R.drawable.recording_text_hint_bg);
                    this.activity.recordingTextView.setText(this.activity.getString(R.string.release_to_cancel));
                } else {
                    this.activity.recordingHint.setText(this.activity
                            .getString(R.string.move_up_to_cancel));
                    this.activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                isResultProcessed = true;
            }
            break;

            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                this.activity.recordingTextView
                        .setText(R.string.button_pushtotalk);
                if (this.activity.wakeLock.isHeld()) {
                    this.activity.wakeLock.release();
                }

                // A release more than 10 px above the button counts as cancelled. Any other
                // release shows the "录音时间太短" toast. Both paths return true, and a second toast
                // appears only if the first one throws.
                if (event.getY() < -10) {
                    isResultProcessed = true;
                } else {
                    try {
                        Toast.makeText(this.activity.getApplicationContext(),
                                "录音时间太短", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this.activity, "发送失败，请检测服务器是否连接",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                isResultProcessed = true;
                break;

            // Cancel shows no toast and continues into default, which hides the overlay and
            // returns false, because cancel never sets the flag.
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                this.activity.recordingTextView
                        .setText(R.string.button_pushtotalk);
                if (this.activity.wakeLock.isHeld()) {
                    this.activity.wakeLock.release();
                }
                // Continues into default, which hides the recording views.
            default:
                // Any other action also hides the overlay and returns false, since only down, move
                // and up set the flag.
                this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                return isResultProcessed;
        }
        return isResultProcessed;
    }
}
