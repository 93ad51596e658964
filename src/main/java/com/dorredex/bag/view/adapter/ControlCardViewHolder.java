/*
 * Holds one row of the paged control card list. bind sets the icon from the bean's icon URL and
 * its text as title, setVisible hides the row for an empty page slot, and a click opens a screen
 * chosen by the adapter's cardType.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.bean.CardContentBean;
import com.nostra13.universalimageloader.core.ImageLoader;

class ControlCardViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
    final ControlCardAdapter adapter;
    private View itemView;
    private Context context;
	/**
	 * Set by bind and read on click for the card id or its URL.
	 */
	private CardContentBean content;
    /**图标*/
    private ImageView iconView;
    /**标题*/
    private TextView titleView;
    public ControlCardViewHolder(ControlCardAdapter adapter,Context context,View itemView) {
    	super(itemView);
      this.adapter = adapter;
    	this.context = context;
    	this.itemView = itemView;
    	itemView.setOnClickListener(this);
    	//初始化图标
    	iconView = (ImageView) itemView.findViewById(R.id.control_card_img);
    	//初始化标题
    	titleView = (TextView) itemView.findViewById(R.id.control_card_name);
	}
    
    /**
	 * 加载图标
	 * @param url
	 */
	private void loadIcon(String url){
		ImageLoader.getInstance().displayImage(url, iconView);
	}
    
    /**
     * 绑定标题
     * @param title
     */
    private void setTitle(String title){
    	// Null titles show as empty text.
    	titleView.setText(title == null ? "" : title);
    }

	public void bind(CardContentBean bean) {
		try {
			content = bean;
			//加载图标
			loadIcon(bean.getIcon());
			//设置标题
			setTitle(bean.getText());			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 隐藏或者显示视图
	 * @param mIsVisible
	 */
	public void setVisible(boolean mIsVisible){
		if(mIsVisible){
			itemView.setVisibility(View.VISIBLE);
		}else{
			// GONE takes the row out of the layout instead of leaving a blank space.
			itemView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			// "work_manual" cards open the control card screen with an action and the card id;
			// every other type opens the common web screen with the bean's URL. Any exception,
			// such as a click before bind, is caught and printed.
			if("work_manual".equals(adapter.cardType)){
				intent.setClass(context, WebControlCardActivity.class);
				intent.setAction("control_card_detail");
				intent.putExtra("cardId", content.getId());
				context.startActivity(intent);
			}else{
				String url = content.getUrl();
				//进入web页面
				intent.setClass(context, WebCommonActivity.class);
				intent.putExtra("webUrl", url);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
