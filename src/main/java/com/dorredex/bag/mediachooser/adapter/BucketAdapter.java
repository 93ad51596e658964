/*
 * Feeds a grid of media buckets. Each cell shows the bucket name and a square thumbnail half the
 * display width. getView reuses cells through BucketViewHolder tags. On every call it starts a
 * thumbnail task on MediaAsync's pool: VideoThumbLoader (given the fragment field) when the
 * constructor flag is set, otherwise ImageThumbLoader.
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
import com.dorredex.bag.mediachooser.bean.BucketEntry;
import com.dorredex.bag.mediachooser.fragment.BucketVideoFragment;

import java.util.ArrayList;

public class BucketAdapter extends ArrayAdapter {
	private ArrayList<BucketEntry> buckets;
	private Context context;
	/**
	 * Passed to each VideoThumbLoader. No constructor sets it, so callers assign it.
	 */
	public BucketVideoFragment fragment;
	private boolean useThumbLoader;
	/**
	 * Display width in pixels, read when a cell is first inflated. The first getView call always
	 * inflates, so the value is set before it is used.
	 */
	private int thumbSize;

	class BucketViewHolder {
		ImageView thumbnail;
		TextView nameText;
	}

	public BucketAdapter(Context context, int textViewResourceId,
			ArrayList<BucketEntry> buckets, boolean useThumbLoader) {
		super(context, textViewResourceId, buckets);
		this.buckets = buckets;
		this.context = context;
		this.useThumbLoader = useThumbLoader;
	}

	public BucketEntry getBucket(int index) {
		return this.buckets.get(index);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return getBucket(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder = null;
		if (convertView == null) {
			// The context must be an Activity for this cast. The width is read only on inflation,
			// not on reuse.
			thumbSize = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_grid_bucket_item_media_chooser, parent,
					false);
			holder = new BucketViewHolder();

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}

		// 设置封面大小
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.thumbnail
				.getLayoutParams();
		// Example: a 1080-px display gives 540x540 thumbnails, which is two per row.
		layoutParams.width = thumbSize / 2;
		layoutParams.height = thumbSize / 2;
		holder.thumbnail.setLayoutParams(layoutParams);

		// Each bind, including a rebind of a recycled cell, queues a new task, so scrolling queues
		// one task per bound cell.
		if (useThumbLoader) {
	        VideoThumbLoader thumbLoader = new VideoThumbLoader(fragment, holder.thumbnail, false, thumbSize / 2);
	        thumbLoader.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, new String[]{buckets.get(position).path.toString()}
	        );
		} else {
			ImageThumbLoader loader = new ImageThumbLoader(
					context, holder.thumbnail, thumbSize / 2);
			loader.executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,
					new String[] { buckets.get(position).path });
		}

		// Set on every bind so a recycled cell shows this bucket's name.
		holder.nameText.setText(buckets.get(position).name);

		return convertView;
	}

}
