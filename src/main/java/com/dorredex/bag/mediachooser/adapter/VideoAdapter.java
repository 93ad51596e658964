/*
 * Feeds a grid of media items. Each cell shows the item name and a square thumbnail a third of the
 * display width. With showThumbs set, VideoThumbLoader supplies the thumbnail and the play icon
 * keeps its layout visibility. Without it, the play icon is hidden and ImageThumbLoader loads the
 * picture. Each getView call starts one task on MediaAsync's pool, and cells are reused through
 * VideoViewHolder tags.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.mediachooser.async.ImageThumbLoader;
import com.dorredex.bag.mediachooser.async.MediaAsync;
import com.dorredex.bag.mediachooser.async.VideoThumbLoader;
import com.dorredex.bag.mediachooser.bean.MediaItem;
import com.dorredex.bag.mediachooser.fragment.VideoFragment;

import java.util.List;

/**
 * 视频文件 Adapter _(:з」∠)_
 */
public class VideoAdapter extends ArrayAdapter {

    private List<MediaItem> videos;
    private Context context;
    /**
     * Fixed at construction, so every cell takes the same branch. The play icon hidden in one mode
     * therefore never needs to be shown again on reuse.
     */
    private boolean showThumbs;
    /**
     * Passed to each VideoThumbLoader. No constructor sets it, so callers assign it.
     */
    public VideoFragment fragment;
    private int thumbSize;

    public VideoAdapter(Context context, int textViewResourceId, List<MediaItem> videos, boolean showThumbs) {
        super(context, textViewResourceId, videos);
        this.videos = videos;
        this.context = context;
        this.showThumbs = showThumbs;

    }

    public MediaItem getVideo(int index) {
        return this.videos.get(index);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            // The context must be an Activity for this cast. The width is read only when a cell is
            // inflated.
            thumbSize = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_grid_item_media_chooser, parent, false);
            holder = new VideoViewHolder();

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.media_play_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserGridItemRowView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams();
        // Example: a 1080-px display gives 360x360 thumbnails.
        layoutParams.width = thumbSize / 3;
        layoutParams.height = thumbSize / 3;
        holder.thumbnail.setLayoutParams(layoutParams);

        // 视频封面
        if (showThumbs) {
            VideoThumbLoader thumbLoader = new VideoThumbLoader(fragment, holder.thumbnail, false, thumbSize / 3);
            thumbLoader.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, new String[]{videos.get(position).path.toString()}
            );

        } else {
            holder.playIcon.setVisibility(View.GONE);
            ImageThumbLoader loader = new ImageThumbLoader(context, holder.thumbnail, thumbSize / 3);
            loader.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,new String[]{videos.get(position).path} );

        }

        // Set on every bind so a recycled cell shows this item's name.
        holder.nameText.setText(videos.get(position).name);

        return convertView;
    }

}
