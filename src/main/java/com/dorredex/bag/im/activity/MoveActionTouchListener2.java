/*
 * Returns true only for ACTION_MOVE, consuming drags on the view while down, up and other actions
 * go on to the view's normal handling.
 */
package com.dorredex.bag.im.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes move events on the touched view.
 *
 */
class MoveActionTouchListener2 implements View.OnTouchListener {

    final ChatActivity activity;

    MoveActionTouchListener2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

}
