/*
 * Keeps one grid row's views plus the URL being bound, which getView compares with the URL the
 * icon view recorded.
 */
package com.dorredex.bag.view.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorredex.bag.view.custom.CircleImageView;

class RoleViewHolder {

    LinearLayout layout;
    CircleImageView iconView;
    TextView descView;
    String iconUrl;
    final RoleAdapter adapter;

    RoleViewHolder(RoleAdapter adapter) {
        this.adapter = adapter;
    }
}
