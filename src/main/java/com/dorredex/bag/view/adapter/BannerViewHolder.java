/*
 * Holds the icon and name views of one LeftMenuBannerAdapter row, kept in the row's tag for reuse.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

import com.dorredex.bag.view.custom.UrlImageView;

class BannerViewHolder {
    final LeftMenuBannerAdapter adapter;
    UrlImageView icon;
    TextView name;

    BannerViewHolder(LeftMenuBannerAdapter adapter) {
        this.adapter = adapter;
    }
}
