/*
 * Cached views for one KnowledgePointAdapter2 row, stored as the row's tag. thumbUrl remembers the
 * thumbnail last loaded into iconView, so getView can skip loading it again.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 缓存的ViewHolder
 */
class KnowledgeViewHolder {
    ImageView iconView;
    String thumbUrl;
    TextView categoryText;
    TextView titleText;
    TextView summaryText;
    TextView nodeNameText;
    TextView readCountText;
    TextView publishTimeText;
    ImageView downloadIcon;

    final KnowledgePointAdapter2 adapter;

    KnowledgeViewHolder(KnowledgePointAdapter2 adapter) {
        this.adapter = adapter;
    }
}
