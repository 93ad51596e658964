/*
 * Shows one comment in a RecyclerView row. bind stores the Comments object, derives a per-position
 * image cache directory, then fills avatar, user name, relative post time and text, in that order.
 * loadHeadIcon reads imageCacheDir, so bind must run before it. applyTextSizeLevel can be called
 * on its own to resize the three text views.
 */
package com.dorredex.bag.view.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 评论viewHolder
 */
public class CommentViewHolder extends ViewHolder{

	/**
	 * 用户头像按钮
	 */
	private CircleImageView userIcon;
	/**
	 * 用户名称
	 */
	private TextView userName;
	/**
	 * 发帖时间
	 */
	private TextView time;
	/**
	 * 评论内容
	 */
	private TextView content;
	/**
	 * 评论数据
	 */
	private Comments comment;
	/**
	 * 缓存目录
	 */
	private String imageCacheDir;
	
	/**
	 * Looks up the four views once, so binding does not search the layout again.
	 */
	public CommentViewHolder(View itemView) {
		super(itemView);
		 userIcon = (CircleImageView) itemView.findViewById(R.id.kp_comment_user_icon);
		 userName = (TextView)itemView.findViewById(R.id.kp_comment_user_name);
		 time = (TextView)itemView.findViewById(R.id.kp_comment_time);
		 content = (TextView)itemView.findViewById(R.id.kp_comment_text);
	}
	
	/**
	 * 绑定数据
	 * @param comment
	 * @param position
	 */
	public void bind(Comments comment,int position){
		this.comment = comment;
		// Example: position 3 gives KP_IMG_CACHE + "3" + "/" on Android, which is the folder
		// loadHeadIcon searches for a cached avatar.
		imageCacheDir = ConstantValue.KP_IMG_CACHE +position+ File.separator;
		// If a getter throws, for example when comment is null, the remaining setters are skipped
		// and the row keeps its previous values.
		try {
			loadHeadIcon(this.comment.getHeadUrl());
			setUserName(this.comment.getUserName());
			setTime(this.comment.getPostTime());
			setContent(this.comment.getPostContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置评论文本
	 * @param cont
	 */
	public void setContent(String cont) {
		this.content.setText(cont);
	}
	
	public void setTime(String time) {
		try {
			// Turns the post time into a span relative to now; any parse or format failure blanks
			// the field instead of leaving older text.
			String dateTime =  DateUtil.formatTimeSpan(DateUtil.currentDateTime(), time);
			this.time.setText(dateTime);
		} catch (Exception e) {
			this.time.setText("");
			e.printStackTrace();
		}
	}
	
	public void applyTextSizeLevel(int level){
		// Sizes are in scaled pixels; a level other than 0, 1 or 2 leaves all three sizes
		// unchanged.
		switch (level) {
		case 0:	//大
			userName.setTextSize(16);
			time.setTextSize(14);
			content.setTextSize(18);
			break;
		case 1: //中
			userName.setTextSize(14);
			time.setTextSize(12);
			content.setTextSize(16);
			break;
		case 2:	//小
			userName.setTextSize(12);
			time.setTextSize(10);
			content.setTextSize(14);
			break;
		}
	}

	public void setUserName(String userName) {
		this.userName.setText(userName);
	}
	/**
	 * 加载用户头像
	 * @param url 网络地址
	 */
	public void loadHeadIcon(String url) {
		try {
			// A cached copy is looked for under imageCacheDir with the name from
			// FileUtils.getLowerFileName(url). When that file exists it is shown through a file
			// Uri; otherwise the image is fetched from url. Both paths use the same display
			// options.
			String fileName = FileUtils.getLowerFileName(url);
			File headFile = new File(imageCacheDir + fileName);
			
			if (headFile.exists()) {
				ImageLoader.getInstance().displayImage(
						Uri.fromFile(
								new File(imageCacheDir + fileName))
								.toString(), userIcon,
						BagApplication.getInstance().userHeadOptionsMen());
			} else {

				ImageLoader.getInstance()
						.displayImage(url, userIcon,
								BagApplication.getInstance().userHeadOptionsMen());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
