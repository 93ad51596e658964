/*
 * Keeps isReplacePeople in step with the checkbox, 1 when checked and 0 when not, and shows
 * replaceOtherCard only while it is checked; GONE also frees its layout space.
 */
package com.dorredex.bag.activity;

import android.widget.CompoundButton;

class ImproveCaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ImproveCaseActivity activity;

    ImproveCaseCheckedListener(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            activity.isReplacePeople = 1;
            activity.replaceOtherCard.setVisibility(android.view.View.VISIBLE);
        } else {
            activity.isReplacePeople = 0;
            activity.replaceOtherCard.setVisibility(android.view.View.GONE);
        }
    }
}
