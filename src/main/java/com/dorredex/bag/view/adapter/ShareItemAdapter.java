/*
 * Supplies two share options, each an icon above a label; entry i takes iconIds[i] and
 * labelIds[i]. getItem returns null and getItemId returns 0, so callers work from the position
 * alone.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

public class ShareItemAdapter extends BaseAdapter {

    /**
     * Parallel to labelIds; getCount uses this length, so both arrays must keep the same size.
     */
    private Integer[] iconIds = {R.drawable.wx_logo_default,
            R.drawable.wx_timeline_default};
    private Integer[] labelIds = {R.string.wx_friend, R.string.wx_time_line};

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        // A new row is inflated with the application context and no parent, and its views are
        // cached in a ShareItemHolder tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ShareItemHolder();
            convertView = View.inflate(BagApplication.getInstance(), R.layout.image_up_txt_down_item_ll, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_adapter_share_icon_iv);
            holder.label = (TextView) convertView.findViewById(R.id.image_adapter_share_txt_tv);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(labelIds[position]);
        return convertView;
    }
}
