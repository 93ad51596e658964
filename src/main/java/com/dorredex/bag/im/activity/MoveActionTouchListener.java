/*
 * Consumes move gestures on the view and lets all other touch actions pass on.
 */
package com.dorredex.bag.im.activity;

import android.view.MotionEvent;
import android.view.View;

class MoveActionTouchListener implements View.OnTouchListener {

	final GroupChatActivity chatActivity;
	
	MoveActionTouchListener(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			return true;
		}
		return false;
	}

}
