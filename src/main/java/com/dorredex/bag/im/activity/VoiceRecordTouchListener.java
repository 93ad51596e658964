/*
 * Drives the push-to-talk button's touch states. On down it needs external storage, holds the wake
 * lock and shows the recording panel. Moving more than 10 px above the button switches the hints
 * to "release to cancel". Up or any other action hides the panel and releases the lock; up also
 * resets the button text.
 */
package com.dorredex.bag.im.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.util.FileUtils;

class VoiceRecordTouchListener implements View.OnTouchListener {

	final GroupChatActivity chatActivity;
	
	VoiceRecordTouchListener(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on down means the rest of this gesture is not delivered here.
			if (!FileUtils.isExternalStorageMounted()) {
				Toast.makeText(chatActivity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
			try {
				v.setPressed(true);
				chatActivity.wakeLock.acquire();
				chatActivity.recordingContainer.setVisibility(View.VISIBLE);
				chatActivity.recordingHint.setText(chatActivity.getString(R.string.move_up_to_cancel));
				chatActivity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
				chatActivity.talkButton.setText(R.string.button_touch_over);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (chatActivity.wakeLock.isHeld()) {
					chatActivity.wakeLock.release();
				}
				chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
				Toast.makeText(chatActivity,
						R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				result = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The event's y is relative to the button, so below -10 means the finger has moved
			// over 10 px above its top.
			if (event.getY() < -10) {
				chatActivity.recordingHint.setText(chatActivity.getString(
						R.string.release_to_cancel));
				chatActivity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				chatActivity.talkButton.setText(chatActivity.getString(
						R.string.release_to_cancel));
			} else {
				chatActivity.recordingHint.setText(chatActivity.getString(
						R.string.move_up_to_cancel));
				chatActivity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
			}
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			// The lock is released only if held, so an up after a failed down cannot throw.
			v.setPressed(false);
			chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
			chatActivity.talkButton.setText(R.string.button_pushtotalk);
			if (chatActivity.wakeLock.isHeld()) {
				chatActivity.wakeLock.release();
			}
			try {
				// Releasing at y -10 or lower in the view shows the "录音时间太短" toast; releasing
				// higher shows nothing.
				if (event.getY() >= -10) {
					Toast.makeText(chatActivity.getApplicationContext(),
							"录音时间太短", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(chatActivity,
						"发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
			}
			result = true;
			break;
		default:
			// Other actions, such as cancel, hide the panel and free the wake lock if it is held;
			// the button text is not reset here.
			chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
			if (chatActivity.wakeLock.isHeld()) {
				chatActivity.wakeLock.release();
			}
			result = false;
			break;
		}
		return result;
	}

}
