/*
 * Binds one knowledge point entry in a RecyclerView: picture, type badge, title, HTML-rendered
 * subtitle, node name, read count, publish time, a download icon and a pop view. create finds the
 * child views, including those inside the bottom info block, and the constructor routes taps on
 * the row and the download icon to this holder's onClick. Set the item id and download listener
 * before taps matter. A row tap opens the detail screen with that id and the last image URL. A
 * download tap sends the id and current title to the download listener, then shows the icon as
 * used. Each view setter catches exceptions and prints the trace.
 */
package com.dorredex.bag.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * Description: 知识点列表条目的容器
 * 所属包： com.dorredex.bag.view.adapter
 * 
 */
public class KpItemHolder extends RecyclerView.ViewHolder implements OnClickListener {
	private TextView titleView;
	private TextView subTitleView;
	private TextView typeView;
	private View rootView;
	private ImageView picView;
	private ImageView downloadIcon;
	
	private TextView nodeNameView;
	private TextView readNumView;
	private TextView publishTimeView;
	private View popView;
	
	
	/**
	 * Passed to the detail screen on a row tap; it is an empty string when the row has no picture.
	 */
	private String imageUrl;//上一次的图片URL
	/**
	 * Stays -1 until setItemId is called, so a tap before binding passes -1.
	 */
	private int itemId = -1;//条目ID
	
	private KpDownloadListener downloadListener;
	private KpItemListener readListener;
	
	private int position;
	private KpParcelable kpData;
	private Activity activity;
	
	public KpItemHolder(Activity activity, View itemView, ImageView iv, TextView title, TextView subTitle, 
			TextView type,  TextView nodeName, TextView readNum, TextView publishTime, ImageView download, View pop) {	
		
		super(itemView);
		
		this.rootView = itemView;
		this.titleView = title;
		this.subTitleView = subTitle;
		this.picView = iv;
		this.typeView = type;
		this.nodeNameView = nodeName;
		this.readNumView = readNum;
		this.publishTimeView = publishTime;
		this.downloadIcon = download;
		this.activity = activity;
		this.popView = pop;
	
		// onClick reacts to the row only when the root view's id is
		// infiniti_fragment_sub_item_parent; any other id falls to the default case.
		rootView.setOnClickListener(this);
		this.downloadIcon.setOnClickListener(this);
	}
	
	/**
	 * @param itemView
	 * @return 构造内容区容器
	 */
	public static KpItemHolder create(Activity activity, View itemView) {
		ImageView iv = (ImageView)itemView.findViewById(R.id.infiniti_fragment_sub_item_pic);
		TextView title = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_title);
		TextView subTitle = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_sub_title);
		TextView type = (TextView)itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_type);
		
		// The node name, read count, publish time and download icon sit inside the bottom info
		// block, so they are looked up from it.
		View bottomInfo = itemView.findViewById(R.id.infiniti_fragment_sub_item_kp_buttom_info);
		TextView nodeNameView = (TextView)bottomInfo.findViewById(R.id.kp_node_name_tv);
		TextView readNumView = (TextView)bottomInfo.findViewById(R.id.kp_read_num_tv);
		TextView publishTimeView = (TextView)bottomInfo.findViewById(R.id.kp_publish_time_tv);
		ImageView downloadIcon = (ImageView)bottomInfo.findViewById(R.id.kp_download_icon_iv);
		
		View pop = itemView.findViewById(R.id.kp_list_item_pop);
		
		return new KpItemHolder(activity, itemView, iv, title, subTitle, type, nodeNameView, readNumView, publishTimeView, downloadIcon, pop);
	}
	
	public void setKpData(KpParcelable kpData){
		this.kpData = kpData;
	}
	
	public void setDownloadListener(KpDownloadListener listener) {
		this.downloadListener = listener;
	}
	
	public void setType(CharSequence type) {
		try {
			this.typeView.setText(type);
			
			// Matching is by exact String equality; a CharSequence that is not a String, such as a
			// Spanned, never equals these, so it falls through to category_other, as do null and
			// any other text.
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
			// The subtitle is parsed as HTML, so its tags become styling rather than visible text.
			this.subTitleView.setText(Html.fromHtml(subTitle));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDownloadEnabled(boolean useage) {
		try {
			// true marks the download as done: white icon and clicks off; false shows the grey
			// icon and turns clicks back on.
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
	
	public void setImageUrl(String url) {
		try {
			// A null URL hides both the picture and the type badge, and clears imageUrl to empty,
			// so a later row tap passes an empty string.
			if(url == null) {
				imageUrl = "";
				picView.setVisibility(View.GONE);
				typeView.setVisibility(View.GONE);
			} else {
				imageUrl = url;
				typeView.setVisibility(View.VISIBLE);
				picView.setVisibility(View.VISIBLE);
				// The image is loaded on every call, even when the URL has not changed.
				ImageLoader.getInstance().displayImage(url, picView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPopVisible(boolean visible){
		try {
			popView.setVisibility(visible? View.VISIBLE: View.GONE);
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
		// A null name keeps the old text, which on a recycled holder belongs to an earlier item.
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
			// No publish time means the item is not released: show the have_not_release string
			// with its own text colour.
			if(timeStr == null) {
				publishTimeView.setText(BagApplication.getInstance().getResources().getString(R.string.have_not_release));
				publishTimeView.setTextColor(0xfff44336);
			} else {
				String time = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), timeStr);
				publishTimeView.setText(time);
				// Both branches set the colour, so a recycled row does not keep the unreleased
				// colour.
				publishTimeView.setTextColor(0xff666666);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPosition(int position){
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infiniti_fragment_sub_item_parent :
			try {
				// Launched through the application instance, not the stored activity.
				KpDetailActivity.launch(BagApplication.getInstance(), itemId, imageUrl);
				if(readListener!=null){
					kpData.setIsRead(1);
					kpData.setReadCount(kpData.getReadCount()+1);
					readListener.onKpAction(position, kpData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.kp_download_icon_iv :
			try {
				// If no download listener is set this call throws before the icon changes, and the
				// catch prints the trace.
				downloadListener.onDownload(itemId, titleView.getText().toString());
				// The icon takes the same look as setDownloadEnabled(true), and with clicks off a
				// second tap is not delivered.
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
