/*
 * Holds one subject row's child views, filled once by SubjectListAdapter.getView and kept as the
 * row's tag so recycled rows reuse them without looking them up again.
 */
package com.dorredex.bag.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.ListItemClickableBtn;

class SubjectViewHolder {
    final SubjectListAdapter adapter;
    SubjectViewHolder(SubjectListAdapter adapter) {
        this.adapter = adapter;
    }
    ImageView icon;

    TextView title;

    TextView readCount;

    TextView updateTime;

    TextView focusCount;

    ImageView downloadIcon;

    ListItemClickableBtn downloadBtn;

    ListItemClickableBtn mainBtn;
}
