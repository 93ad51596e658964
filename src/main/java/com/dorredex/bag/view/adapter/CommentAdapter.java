/*
 * Supplies list rows for user comments, each with a circular avatar, user name, relative time and
 * text. The adapter keeps the list reference it is given: setComments swaps it and addComments
 * appends into it, and both call notifyDataSetChanged so the list redraws. getView reuses rows
 * through a CommentHolder kept in the view tag. It gives the name and avatar a
 * CommentUserClickListener that opens the personal centre screen for that comment's user.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private ArrayList<Comments> comments;
	private LayoutInflater inflater;
	/**
	 * Package-private so CommentUserClickListener can use it to check the network and start the
	 * activity.
	 */
	Context context;

	public CommentAdapter(Context context, ArrayList<Comments> comments) {
		this.comments = comments;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Comments getComment(int position) {
		return comments.get(position);
	}
	
	/**
	 * @param comments 需要设置的评论
	 * @description 设置评论
	 */
	public void setComments(ArrayList<Comments> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	public void addComments(ArrayList<Comments> comments) {
		// Appends into the held list object, so the list passed in earlier is changed and must not
		// be null.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			holder = new CommentHolder(this);
			// Inflated with no parent, so layout attributes on the item's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.kp_comment_item_ll, null);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.comment_user_icon);
			// The border is set only when a row is first created; recycled rows keep it.
			holder.avatarView.setBorderColor(context.getResources().getColor(R.color.white));
			holder.avatarView.setBorderWidth(1);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_text);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		
		// Shows how long ago the comment was made, as the span from now to the comment time,
		// formatted by DateUtil.
		String time = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), getComment(position).getCommentTime());
		holder.headUrl = getComment(position).getHeadUrl();
		holder.timeView.setText(time);
		holder.nameView.setText(getComment(position).getUserName());
		holder.contentView.setText(getComment(position).getCommentContent());

		// The default icon is set when there is no URL, so a recycled row never keeps the previous
		// user's avatar.
		if (holder.headUrl !=null ) {
			ImageLoader.getInstance().displayImage(holder.headUrl, holder.avatarView);
		} else {
			holder.avatarView.setImageResource(R.drawable.man_default_icon);
		}
		
		// New listeners on every bind capture the current position; a recycled row holding an old
		// listener would open the wrong user.
		holder.nameView.setOnClickListener(new CommentUserClickListener(this, position));
		holder.avatarView.setOnClickListener(new CommentUserClickListener(this, position));
		return convertView;
	}
}
