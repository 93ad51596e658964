/*
 * Backs a ListView with review items, each row showing the reviewer's avatar and name, a time
 * text, the review content and the reviewed item's thumbnail and title. getView inflates a row
 * only when no recycled view is offered, stores its views in a ReviewViewHolder kept as the view's
 * tag, then fills every field and attaches a profile-opening click listener to the avatar.
 * setReviews replaces the list and addReviews appends to it; both refresh the list.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	
	private DisplayImageOptions options;
	/**
	 * Shared across calls: each getView overwrites it with the holder of the row being built, so
	 * it is only meaningful during that call.
	 */
	private ReviewViewHolder holder;
	private List<ReviewItem> reviews;
	private WeakReference<Context> contextRef;
	
	public ReviewAdapter(Context context, List<ReviewItem> reviews) {
		contextRef = new WeakReference<Context>(context);
		this.reviews = reviews;
		// Avatar display options are fetched once and reused for every row.
		options = BagApplication.getInstance().userHeadOptionsMen();
	}
	
	public ReviewItem getReview(int position) {
		return reviews.get(position);
	}
	
	public void addReviews(ArrayList<ReviewItem> moreReviews) {
		// Appends into the list currently held, so it must be non-null and the caller's list grows
		// too.
		this.reviews.addAll(moreReviews);
		notifyDataSetChanged();
	}
	
	public void setReviews(List<ReviewItem> reviews) {
		this.reviews = reviews;
		notifyDataSetChanged();
	}
	
	public int getKpId(int position) {
		return this.getReview(position).getKpID();
	}
	
	@Override
	public int getCount() {
		return this.reviews == null ? 0 : reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getReview(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewItem item = reviews.get(position);
		
		if (convertView == null) {
			holder = new ReviewViewHolder();
			// If inflating with the weakly held context fails, for example when it has been
			// cleared, the application context is used instead.
			try {
				convertView = View.inflate(this.contextRef.get(), R.layout.main_review_lv_item, null);
			} catch (Exception e) {
				e.printStackTrace();
				convertView = View.inflate(BagApplication.getInstance(), R.layout.main_review_lv_item, null);
			}
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.review_user_head);
			holder.nameView = (TextView)convertView.findViewById(R.id.review_user_name);
			holder.timeView = (TextView)convertView.findViewById(R.id.review_time);
			holder.contentView = (TextView)convertView.findViewById(R.id.review_content);
			holder.titleView = (TextView)convertView.findViewById(R.id.review_kp_title);
			holder.thumbView = (ImageView)convertView.findViewById(R.id.review_kp_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder)convertView.getTag();
		}
		
		String headIcon = item.getHeadIcon();
		String name = item.getUserName();
		String timeSpan = item.getCommentTime();
		String content = item.getCommentContent();
		String thumbIcon = item.getThumbIcon();
		String title = item.getTitle();
		
		String timeString = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), timeSpan);
		
		ImageLoader.getInstance().displayImage(headIcon, holder.avatar, options);
		holder.nameView.setText(name);
		holder.timeView.setText(timeString);
		holder.contentView.setText(content);
		ImageLoader.getInstance().displayImage(thumbIcon, holder.thumbView);
		holder.titleView.setText(title);
		
		try {
			// A new listener carrying this item's user id replaces the one from the row's previous
			// binding; a failure here is printed and the row is still returned.
			holder.avatar.setOnClickListener(new UserProfileClickListener(item.getUserID(), contextRef.get()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
}
