/*
 * Feeds a grid of roles; each row shows a round icon and a designation. getView reuses rows
 * through a RoleViewHolder tag. It reloads the icon only when the row's URL differs from the one
 * its CircleImageView last recorded, so an unchanged row does not request the image again.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RoleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Role> roles;
    private PreferenceStore prefs;
    /**
     * Points at the holder of the row getView is binding. loadIcon reads it, so it is valid only
     * during that getView call.
     */
    private RoleViewHolder holder;
    private Context context;

    public RoleAdapter(Context context, ArrayList<Role> roles) {
        this.roles = roles;
        this.context = context;
        inflater = LayoutInflater.from(context);
        prefs = new PreferenceStore(context, "sp_bag");
    }

    /**
     * One drawable serves as the loading, empty-URL and failure image, with memory and disk
     * caching. The URL is recorded on the view after the request so the next bind can compare it.
     */
    private void loadIcon() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_selector_select_role_leader)
                .showImageForEmptyUri(R.drawable.bg_selector_select_role_leader)
                .showImageOnFail(R.drawable.bg_selector_select_role_leader)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(holder.iconUrl, holder.iconView, options);
        holder.iconView.setIconUrl(holder.iconUrl);
    }

    public Role getRole(int position) {
        return roles.get(position);
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int i) {
        return getRole(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new RoleViewHolder(this);
            view = inflater.inflate(R.layout.gridview_list_item, viewGroup, false);
            holder.layout = (LinearLayout) view.findViewById(R.id.llayout_role_select);
            holder.iconView = (CircleImageView) view.findViewById(R.id.iv_role_img);
            holder.descView = (TextView) view.findViewById(R.id.tv_role_desc);
            view.setTag(holder);
        } else {
            holder = (RoleViewHolder) view.getTag();
        }

        holder.descView.setText(getRole(i).getDesignation());
        holder.iconUrl = roles.get(i).getIconURL();

        // Null or empty URLs get the default drawable directly, without going through the loader.
        if (holder.iconUrl != null && !"".equals(holder.iconUrl)) {
            try {
                // A view with no recorded URL has never loaded one, so it always loads.
                if (holder.iconView.getIconUrl() == null) {
                    loadIcon();

                } else if (!holder.iconUrl.equals(holder.iconView.getIconUrl())) {
                    loadIcon();
                }
            } catch (Exception e) {
                System.gc();
                e.printStackTrace();
            } catch (Error e) {
                System.gc();
                e.printStackTrace();
            }
        } else {
            holder.iconView.setImageResource(R.drawable.bg_selector_select_role_leader);
        }

        return view;
    }
}
