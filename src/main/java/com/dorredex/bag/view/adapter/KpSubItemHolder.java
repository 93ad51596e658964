/*
 * Binds one sub item knowledge point entry in a RecyclerView with a picture, type badge, title,
 * plain-text subtitle, node name, read count, publish time and a download icon. create finds the
 * views, and the constructor routes taps on the row and the download icon to onClick. Set the item
 * id and download listener before taps matter. A row tap opens the detail screen with the id and
 * last image URL; a download tap reports the id and title, then marks the icon as used. Each view
 * setter catches exceptions and prints them.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * Description: 标题子项的容器
 * 所属包： com.dorredex.bag.view.adapter
 * 
 */
public class KpSubItemHolder extends RecyclerView.ViewHolder implements OnClickListener {
	/**
	 * These references are fixed when create builds the holder.
	 */
	final private TextView titleView, subTitleView, typeView;
	final private View rootView;
	final private ImageView picView, downloadIcon;
	
	private TextView nodeNameView;
	private TextView readNumView;
	private TextView publishTimeView;
	
	/**
	 * setImageUrl compares against this to skip reloading an unchanged picture when the holder is
	 * rebound.
	 */
	private String imageUrl;//上一次的图片URL
	/**
	 * A tap before setItemId is called passes -1.
	 */
	private int itemId = -1;//条目ID
	
	private SubItemDownloadListener downloadListener;
	
	
	public KpSubItemHolder(View itemView, ImageView iv, TextView title, TextView subTitle, 
			TextView type,  TextView nodeName, TextView readNum, TextView publishTime, ImageView download) {	
		
		super(itemView);
		
		this.rootView = itemView;
		this.picView = iv;
		this.titleView = title;
		this.subTitleView = subTitle;
		this.typeView = type;
		this.nodeNameView = nodeName;
		this.readNumView = readNum;
		this.publishTimeView = publishTime;
		this.downloadIcon = download;
		
	
		rootView.setOnClickListener(this);
		this.downloadIcon.setOnClickListener(this);
	}
	
	/**
	 * @param itemView
	 * @return 构造内容区容器
	 */
	public static KpSubItemHolder create(View itemView) {
		ImageView iv = (ImageView)itemView.findViewById(R.id.infiniti_fragment_sub_item_pic);
		TextView title = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_title);
		TextView subTitle = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_sub_title);
		TextView type = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_type);
		
		View bottomInfo = itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_buttom_info);
		TextView nodeNameView = (TextView)bottomInfo.findViewById(R.id.kp_node_name_tv);
		TextView readNumView = (TextView)bottomInfo.findViewById(R.id.kp_read_num_tv);
		TextView publishTimeView = (TextView)bottomInfo.findViewById(R.id.kp_publish_time_tv);
		ImageView downloadIcon = (ImageView)bottomInfo.findViewById(R.id.kp_download_icon_iv);
		
		return new KpSubItemHolder(itemView, iv, title, subTitle, type, nodeNameView, readNumView, publishTimeView, downloadIcon);
	}
	
	public void setDownloadListener(SubItemDownloadListener listener) {
		this.downloadListener = listener;
	}
	
	public void setType(CharSequence type) {
		try {
			this.typeView.setText(type);
			
			// Only these four exact strings get their own colours; any other type, including null,
			// gets category_other.
			if("微例".equals(type)) {
				typeView.setBackgroundResource(R.color.category_green);
				
			} else if("微课".equals(type)) {
				typeView.setBackgroundResource(R.color.category_red);
				
			} else if("百问".equals(type)) {
				typeView.setBackgroundResource(R.color.category_purple);
				
			} else if("百科".equals(type)) {
				typeView.setBackgroundResource(R.color.category_blue);
				
			} else {
				typeView.setBackgroundResource(R.color.category_other);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setTitle(String title) {
		try {
			this.titleView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setSubTitle(String subTitle) {
		try {
			// Set as plain text; no HTML parsing is done here.
			this.subTitleView.setText(subTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * true shows the white icon and blocks clicks; false shows the grey icon with clicks on. The
	 * icon starts clickable because the constructor sets a listener.
	 */
	public void setDownloadEnabled(boolean useage) {
		try {
			if(useage) {
				downloadIcon.setClickable(false);
				downloadIcon.setImageResource(R.drawable.ic_system_update_tv_white600_18dp);
			} else {
				downloadIcon.setImageResource(R.drawable.ic_system_update_tv_grey600_18dp);
				downloadIcon.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides or shows the whole row; expects View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setVisibility(int visible) {
		try {
			rootView.setVisibility(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setImageUrl(String url) {
		try {
			// Clearing imageUrl to empty makes the next non-null URL count as changed, so it loads
			// again: a, null, a loads a twice.
			if(url == null) {
				imageUrl = "";
				picView.setVisibility(View.GONE);
				typeView.setVisibility(View.GONE);
			} else {
				typeView.setVisibility(View.VISIBLE);
				picView.setVisibility(View.VISIBLE);
				// Visibility is restored on every call, but loading only runs when the URL
				// differs; a then a loads once.
				if (!url.equals(imageUrl)) {
					imageUrl = url;
					ImageLoader.getInstance().displayImage(url, picView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param id 条目id
	 * @description 设置条目点击事件的主键
	 */
	public void setItemId(int id) {
		this.itemId = id;
	}
	
	/**
	 * @param nodeName 节点名称（知识点名称）
	 */
	public void setNodeName(String  nodeName) {
		// A null name keeps the old text from whatever item this holder showed before.
		if(nodeName != null) {
			try {
				nodeNameView.setText(nodeName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * @param readNum 阅读数量
	 */
	public void setReadCount(int readNum) {
		try {
			readNumView.setText(String.valueOf(readNum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param timeStr 时间字符串
	 * @description 通过一个日期来设置发布时间
	 */
	public void setPublishTime(String timeStr) {
		try {
			if(timeStr == null) {
				publishTimeView.setText(BagApplication.getInstance().getResources().getString(R.string.have_not_release));
				// Both branches set the colour, so a recycled row does not keep the unreleased
				// colour.
				publishTimeView.setTextColor(0xfff44336);
			} else {
				String time = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), timeStr);
				publishTimeView.setText(time);
				publishTimeView.setTextColor(0xff666666);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infiniti_fragment_sub_item_parent :
			try {
				// imageUrl is null if setImageUrl was never called, and empty if the row has no
				// picture.
				KpDetailActivity.launch(BagApplication.getInstance(), itemId, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.kp_download_icon_iv :
			try {
				// With no listener set this throws before the icon changes, and the catch prints
				// the trace.
				downloadListener.onDownload(itemId, titleView.getText().toString());
				downloadIcon.setClickable(false);
				downloadIcon.setImageResource(R.drawable.ic_system_update_tv_white600_18dp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
