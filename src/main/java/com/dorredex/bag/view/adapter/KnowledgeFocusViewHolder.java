/*
 * Keeps one row's views and is stored as the row's tag, so getView and refreshItem skip repeated
 * lookups.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class KnowledgeFocusViewHolder {

    ImageView iconView;
    TextView titleView,
            summaryView,
            fromView,
            timeView;
    final KnowledgeFocusAdapter adapter;

    KnowledgeFocusViewHolder(KnowledgeFocusAdapter adapter) {
        this.adapter = adapter;
    }
}
