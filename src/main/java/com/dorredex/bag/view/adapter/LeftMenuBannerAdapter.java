/*
 * Adapts a list of Branch items into rows with an icon and a node name, reusing rows through a
 * BannerViewHolder kept in each view's tag. getView first points the shared holder field at the
 * current row, and only then do loadIcon and the name binding read from it, so that order must be
 * kept.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.view.custom.UrlImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LeftMenuBannerAdapter extends ArrayAdapter<Branch> {
    private BannerViewHolder holder;
    /**
     * With the starting value of -1 no row matches, so every row gets the transparent background.
     */
    private int selectedPosition = -1;

    public LeftMenuBannerAdapter(Context context) {
        // Resource id 0 because getView inflates its own row layout.
        super(context, 0);
    }

    private void loadIcon(int position) {
        String url;
        try {
            url = getItem(position).getIconURL();
            if (url != null) {
                // The image loads only when the url is non-null and differs from the one the
                // UrlImageView last recorded, so a recycled row showing the same branch is not
                // reloaded.
                if (!url.equals(holder.icon.getUrl())) {
                    ImageLoader.getInstance().displayImage(url, holder.icon);
                    holder.icon.setUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new BannerViewHolder(this);
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.left_menu_banner_list_item_ll, null);
            holder.icon = (UrlImageView) convertView
                    .findViewById(R.id.left_banner_list_banner_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.left_banner_list_banner_name);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        loadIcon(position);
        holder.name.setText("" + getItem(position).getNodeName());
        if (selectedPosition != position) {
            convertView.setBackgroundColor(0);
        } else {
            convertView.setBackgroundColor(0xff888888);
        }
        return convertView;
    }
}
