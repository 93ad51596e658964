/*
 * Before a draw, stores the view's measured height in lastPosition on the holder's owner, then
 * returns true so the draw goes ahead.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

class MeasureHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final AppCardViewHolder holder;
    final AuthorisedAppAdapter adapter;
    final View view;

    MeasureHeightListener(AppCardViewHolder holder,
                          AuthorisedAppAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        this.holder.owner.lastPosition = this.view
                .getMeasuredHeight();
        return true;
    }
}
