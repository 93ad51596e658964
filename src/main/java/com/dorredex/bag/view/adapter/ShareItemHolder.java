/*
 * Caches a share row's icon and label views, kept in the row's tag.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareItemHolder {
    ImageView icon;
    TextView label;
}
