/*
 * Mirrors each slider move into the activity: the label text and the score field both take the
 * discrete position.
 */
package com.dorredex.bag.activity;

import com.rey.material.widget.Slider;

class AllocationScoreSliderListener implements Slider.OnPositionChangeListener {
    final AllocationScoreActivity activity;

    AllocationScoreSliderListener(AllocationScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(Slider v, boolean fromUser, float oldValue, float newValue, int oldPos,
            int newPos) {
        // Position 7, for example, shows "7分" and stores 7; the float value is not used.
        activity.coreTextView.setText(String.format("%d分", newPos));
        activity.score = newPos;
    }
}
