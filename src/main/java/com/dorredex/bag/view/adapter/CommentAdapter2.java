/*
 * Shows a list of comments: each row gives the comment text, how long ago it was posted, and a
 * linked item with a title and image that opens its detail screen when tapped. Rows reuse their
 * child views through a CommentHolder2 stored as the row view's tag. The comment list can be
 * replaced or appended to, and each change triggers a redraw.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so CommentClickListener can use it to check the network and start the detail
     * screen.
     */
    Context context;
    private ArrayList<Comments> comments;


    public CommentAdapter2(Context context, ArrayList<Comments> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position indexes the list directly, so it must lie within getCount().
     */
    public Comments getComment(int position) {
        return this.comments.get(position);
    }

    public void setComments(ArrayList<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so a list must have been set first; a null field makes
     * addAll throw.
     */
    public void addComments(ArrayList<Comments> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.comments == null ? 0 : this.comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not comment ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder2 holder = null;
        // A new row inflates the layout and caches its child views in a holder kept as the view
        // tag; a recycled row reads that holder back.
        if (convertView == null) {
            holder = new CommentHolder2(this);
            convertView = inflater.inflate(R.layout.personal_post_list_item_ll, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_content_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_time_text);
            holder.kpLayout = (LinearLayout) convertView.findViewById(R.id.comment_kp_layout);
            holder.kpImage = (ImageView) convertView.findViewById(R.id.comment_kp_image);
            holder.kpTitle = (TextView) convertView.findViewById(R.id.comment_kp_title);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder2) convertView.getTag();
        }
        // The holder keeps the URL of the comment it last showed; each bind overwrites it.
        holder.iconUrl = CommentAdapter2.this.getComment(position).getIconUrl();

        // Formats the gap between the current time and the comment time through DateUtil.
        String commentTime = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), CommentAdapter2.this.getComment(position).getCommentTime());
        holder.contentText.setText(CommentAdapter2.this.getComment(position).getCommentContent());
        holder.timeText.setText(commentTime);
        holder.kpTitle.setText(CommentAdapter2.this.getComment(position).getTitle());
        if (holder.kpImage != null) {
            ImageLoader.getInstance().displayImage(holder.iconUrl, holder.kpImage);
        } else {
            holder.kpImage.setImageResource(R.drawable.image_loading);
        }
        // A fresh listener per bind captures this position, so a recycled row opens the comment it
        // now shows.
        holder.kpLayout.setOnClickListener(new CommentClickListener(CommentAdapter2.this, position));
        return convertView;
    }
}
