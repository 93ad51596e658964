/*
 * Shows one card in the management list with its icon, name and an action icon, and handles taps
 * on that icon to subscribe or unsubscribe the card. bind stores the CardItem and sets icon, title
 * and action state. onClick reads that item, tells the CardActionListener set by the adapter,
 * updates the card's state in the local database and sets a refresh flag in the application's
 * preferences. The drag callbacks only change the row background.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.database.HonorDatabaseHelper;
import com.dorredex.bag.database.HonorItemDao;
import com.dorredex.bag.view.callback.ItemTouchViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardManageViewHolder  extends RecyclerView.ViewHolder implements OnClickListener,ItemTouchViewHolder {
	private Context context;
	/**动作项*/
	private ImageView actionView;
	private ImageView iconView;
	private TextView nameView;
	private CardItem item;
	/**
	 * Each holder opens its own database helper and DAO for the state updates made in onClick.
	 */
	private HonorDatabaseHelper db;
	private HonorItemDao manager;
	private CardActionListener listener;
	
	public static CardManageViewHolder create(Context context,View itemView){
		ImageView icon = (ImageView)itemView.findViewById(R.id.card_item_icon_im);
		TextView name = (TextView)itemView.findViewById(R.id.card_item_name_tv);
		ImageView action = (ImageView)itemView.findViewById(R.id.card_item_action_im);
		CardManageViewHolder vh = new CardManageViewHolder(context,itemView,icon,name,action);
		return vh;
	}
	
	public CardManageViewHolder(Context context,View view,ImageView iv, TextView tv,ImageView bv) {
		super(view);
		this.context = context;
		this.iconView = iv;
		this.nameView = tv;
		this.actionView = bv;
		db = new HonorDatabaseHelper(context);
    	manager = new HonorItemDao();
    	// Only the action icon listens for clicks; taps elsewhere on the row are not handled here.
    	bv.setOnClickListener(this);
	}
	
    /**
     * 标题
     * @param text
     */
    private void setTitle(String text){
    	nameView.setText(text);
    }
	
    /**
     * 更改动作项的显示状态
     * @param item
     */
    private void updateActionState(CardItem item){
        // Subscribed cards show a delete icon, except "bag" and "message_notice", which show a
        // disabled one because onClick never unsubscribes them. Any other state shows the add
        // icon.
        if(item.getState() == 1){
        	if("bag".equals(item.getCompoCode()) || "message_notice".equals(item.getCompoCode())){
        		//kp卡片隐藏表示
        		actionView.setImageResource(R.drawable.honor_delete_card_unenable);
        	}else{
        		//删除状态
                 actionView.setImageResource(R.drawable.honor_delete_card_normal);
        	}
       }else{
    	  //添加状态 
          actionView.setImageResource(R.drawable.honor_add_card_enable);
       }
    }    
    
    /**
     * 加载图标
     * @param url
     */
    private void loadIcon(String url){
    	// Relies on bind having set item first. For the six listed codes, a null or empty URL
    	// falls back to a bundled drawable, with "share" reusing the group label image; any other
    	// code hands the URL to the image loader as is.
    	String tag = item.getCompoCode();
        //专门处理两个特殊的小卡
        if("bag".equals(tag)){
          if(url!=null && !"".equals(url)){
              ImageLoader.getInstance().displayImage(url, iconView);
          }else{
              iconView.setImageResource(R.drawable.honor_kp_card_label);
          }
        }else if("message_notice".equals(tag)){
          if(url!=null && !"".equals(url)){
              ImageLoader.getInstance().displayImage(url, iconView);
          }else{
              iconView.setImageResource(R.drawable.honor_item_notice);
          }
        	
        }else if("work_manual".equals(tag)){
            if(url!=null && !"".equals(url)){
              ImageLoader.getInstance().displayImage(url, iconView);
            }else{
              iconView.setImageResource(R.drawable.honor_card_item_icon);
            }
        }else if("example".equals(tag)){
            if(url!=null && !"".equals(url)){
                ImageLoader.getInstance().displayImage(url, iconView);
              }else{
                iconView.setImageResource(R.drawable.honor_awesome_card_label);
              }
        }else if("circle".equals(tag)){
            if(url!=null && !"".equals(url)){
                ImageLoader.getInstance().displayImage(url, iconView);
              }else{
                iconView.setImageResource(R.drawable.honor_group_card_label);
              }
        }else if("share".equals(tag)){
            if(url!=null && !"".equals(url)){
                ImageLoader.getInstance().displayImage(url, iconView);
              }else{
                iconView.setImageResource(R.drawable.honor_group_card_label);
              }
        }else{
        	ImageLoader.getInstance().displayImage(url, iconView);
        }
    	
    }
    
	
	public void bind(CardItem item){
		this.item = item;
	    //加载图标
		loadIcon(item.getIconUrl());
		//设置标题
		setTitle(item.getCompoName());
		//更改动作项的状态
		updateActionState(item);
	}
    
    public void setListener(CardActionListener listener) {
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.card_item_action_im:
			   // State 1 means subscribed, so a tap unsubscribes and writes state 2; any other
			   // state subscribes and writes state 1. The database write happens only when a
			   // listener is set, and the listener is told before the write.
			   if(item.getState() == 1){
				  // The two fixed cards are never unsubscribed, so a tap on them only sets the
				  // refresh flag below.
				  if(!"bag".equals(item.getCompoCode()) && !"message_notice".equals(item.getCompoCode())){
					//执行删除操作
					  if(listener != null){
						  // Only the database row changes; the bound item keeps its old state, so
						  // the action icon keeps its look until the list is rebound, e.g. by the
						  // adapter's reload.
						  listener.onSubscriptionChanged("unsubscribe", item.getType());
						  //修改卡片状态为未订阅
						  manager.updateItemState(db, item.getCompoCode(), 2);
					  }
				  }
			   }else{
				  //执行增加操作
				  if(listener != null){
					  listener.onSubscriptionChanged("subscribe", item.getType());
					  //修改卡片状态为已订阅
					  manager.updateItemState(db, item.getCompoCode(), 1);
			      }
			  }
			   //刷新小卡
			   BagApplication.getSPNormal().setChanging(true);
			  break;
		  default:
			  break;
		}
	}


	@Override
	public void onItemSelected() {
		// Light grey marks the row being dragged; onItemClear resets it to 0, a fully transparent
		// color.
		itemView.setBackgroundColor(Color.LTGRAY);
	}


	@Override
	public void onItemClear() {
		itemView.setBackgroundColor(0);
	}
}
