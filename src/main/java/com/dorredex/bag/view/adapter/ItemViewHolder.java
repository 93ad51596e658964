/*
 * Plain holder of one list row's views plus two strings, tied to the KnowledgePointAdapter that
 * created it. It has no behavior of its own.
 */
package com.dorredex.bag.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListView 的一项的 ViewHolder Listview 初始化时，需要大量的获取子View，会造成界面卡顿。 每个子View只初始化一次，后续滑动时复用。
 */
class ItemViewHolder {
    ImageView thumbView;
    TextView titleView;
    TextView subtitleView;
    ImageView arrowView;
    TextView tagView;
    TextView nodeView;
    TextView countView;
    ImageView statusView;
    TextView timeView;
    CheckBox checkBox;
    String text;
    String url;
    final KnowledgePointAdapter adapter;

    ItemViewHolder(KnowledgePointAdapter adapter) {
        this.adapter = adapter;
    }
}
