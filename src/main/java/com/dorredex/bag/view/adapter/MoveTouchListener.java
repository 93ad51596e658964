/*
 * Consumes only move events on a role grid, so the grid does not scroll, while down and up events
 * pass through so taps can still reach the item click listener.
 */
package com.dorredex.bag.view.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final LibraryViewHolder HONOR;
    MoveTouchListener(LibraryViewHolder honor) {
        HONOR = honor;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_MOVE);
    }
}
