/*
 * Backs the card management list. It loads the current user's cards from the local database and
 * splits them into subscribed cards (state 1) and the rest. It lays them out as a header label,
 * the subscribed cards, a second label, then the others. getItemCount, getItemViewType, bindItem
 * and onItemMove all share this position layout. Dragging within the subscribed section swaps
 * cards and writes the new order to the database at once; reload rebuilds both lists from the
 * database.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.database.HonorDatabaseHelper;
import com.dorredex.bag.database.HonorItemDao;
import com.dorredex.bag.view.callback.ItemTouchAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class CardManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements  ItemTouchAdapter {
	/**
	 * Read once at construction and used by saveOrder; loadCards reads the user id again on each
	 * load.
	 */
	private int userId;
	private HonorDatabaseHelper db;
	private HonorItemDao manager;
	private ArrayList<CardItem> allCards;
	/**
	 * Filled in database order by splitCards, which only appends, so reload clears both lists
	 * before loading again.
	 */
	private ArrayList<CardItem> activeCards = new ArrayList<CardItem>();
	private ArrayList<CardItem> otherCards = new ArrayList<CardItem>();
	private WeakReference<Context> contextRef;
	private CardActionListener listener;
	
	public CardManageAdapter(Context context){
		this.contextRef = new WeakReference<Context>(context);
		this.userId = BagApplication.getSPNormal().getUserId();
    	db = new HonorDatabaseHelper(context);
    	manager = new HonorItemDao();
    	//加载卡片元素
    	loadCards();
	}
	
	/**
	 * 绑定对应的实体
	 * @param holder
	 * @param position
	 */
	private void bindItem(RecyclerView.ViewHolder holder,int position){
		try {
			CardManageViewHolder cardHolder = (CardManageViewHolder)holder;
			// Handing the listener over on every bind means a listener set after holders were
			// created still reaches them on their next bind.
			cardHolder.setListener(listener);
			// With 3 subscribed and 2 other cards, position 0 is the label and 1 to 3 map to
			// activeCards 0 to 2. Position 4 is the second label, and positions 5 and 6 map to
			// otherCards 5-2-3=0 and 1.
			if(position <= activeCards.size()){
				cardHolder.bind(activeCards.get(position-1));
			}else{
				cardHolder.bind(otherCards.get(position-2-activeCards.size()));
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * 从本地加载所有卡片
	 */
	private void loadCards(){
		//当前用户
	    int user = BagApplication.getSPNormal().getUserId();
    	// queryItems may return null or an empty list; either leaves both lists empty, so only the
    	// two labels show.
    	allCards = manager.queryItems(db, user, new CardItemCursorMapper2(this));
    	//分离出激活项目
    	if(allCards != null && allCards.size() != 0){
    		splitCards();
    	}
	}
	
	/**
	 * 进行卡片的筛选过滤
	 */
	private void splitCards(){
		for(int i=0;i<allCards.size();i++){
			CardItem item = allCards.get(i);
			//其中4种特殊小卡不做展示处理
			if(item.getState() == 1){
				activeCards.add(item);
			}else{
				//过滤o2o、玩法、摇一摇、分享
                if("o2o".equals(item.getCompoCode()) || "play".equals(item.getCompoCode())
                		|| "shake".equals(item.getCompoCode()) || "share".equals(item.getCompoCode())){
                		
                	continue;
                }
				otherCards.add(item);
			}
		}
	}
	
	/**
	 * 保存移动后的顺序结果
	 */
    private void saveOrder(){
    	//数据库顺序更新
    	manager.deleteActiveItems(db);
    	// The active rows are deleted, then rewritten from activeCards in its current order, so
    	// the on-screen order becomes the stored order.
    	manager.insertItems(db, userId, activeCards);
    }
	
	
	@Override
	public int getItemCount() {
		// Two extra rows: the label before the subscribed cards and the label after them.
		return activeCards.size()+2 + otherCards.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		int type;
	    // Type 1 is position 0, and type 2 is the row right after the last subscribed card (active
	    // size plus one). Every other position is a card row of type 3.
	    if(position == 0){
	    	type = 1;
	    }else if(position == activeCards.size()+1){
	    	type = 2;
	    }else{
	    	type = 3;
	    }
		return type;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		//1表示label，2表示新增label，3表示普通项
        switch (viewType) {
        case 1:
        	View labelLayout = LayoutInflater.from(contextRef.get()).inflate(R.layout.card_manage_label_rl, null);
        	holder = new LabelViewHolder3(labelLayout);
        	break;
        case 2:
        	View newLabelLayout = LayoutInflater.from(contextRef.get()).inflate(R.layout.card_manage_new_label_rl, null);
        	holder = new NewLabelViewHolder(newLabelLayout);
        	break;
        case 3:
        	View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.card_manage_list_item_rl, null);
    		// Card rows go through the static factory, which finds the icon, name and action views
    		// before building the holder.
    		holder = CardManageViewHolder.create(contextRef.get(),view);
        	break;
        default:
        	View card = View.inflate(parent.getContext(), R.layout.kp_detail_general_label, null);
            holder = new LabelViewHolder(card);
    		break;
        }
        return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		// Label rows have nothing to bind; only type 3 rows take data.
		if(type!=1 && type!=2){
			bindItem(holder, position);
		}else{
			//do nothing
		}
	}

	public void setListener(CardActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 拖动交换卡片位置
	 * @param fromPosition
	 * @param toPosition
	 */
	@Override
    public boolean onItemMove(int fromPosition, int toPosition) {
    	boolean result = true;
    	try {
    		// Positions above the subscribed count are the second label or the unsubscribed
    		// section. Such a card may only move within that section, with list indexes found by
    		// subtracting active size plus 2.
    		if(fromPosition > activeCards.size()){
    			//处理非订阅项
        		if(toPosition > activeCards.size()){
	    			Collections.swap(otherCards,fromPosition-(activeCards.size()+2),toPosition-(activeCards.size()+2));
	    			notifyItemMoved(fromPosition, toPosition);
        		}else{
        			// Returning false reports the move as refused, e.g. dragging an unsubscribed
        			// card up among subscribed ones.
        			result = false;
        		}
    		}else{
        		//处理已订阅(只有移动)项
        		if(toPosition > activeCards.size() || toPosition < 1){
        			result = false;
        		}else if(toPosition == activeCards.size()){
	    			Collections.swap(activeCards,fromPosition-1,toPosition-1);
	    			notifyItemMoved(fromPosition, toPosition);
	    			saveOrder();
        		}else if(fromPosition == activeCards.size()){
        			Collections.swap(activeCards,fromPosition-1,toPosition-1);
	    			notifyItemMoved(fromPosition, toPosition);
	    			saveOrder();
        		}else{
	    			Collections.swap(activeCards,fromPosition-1,toPosition-1);
	    			notifyItemMoved(fromPosition, toPosition);
	    			saveOrder();
        		}
    		}
		} catch (Exception e) {
			e.printStackTrace();
			// An index out of range during a swap, such as dropping onto a label row, ends here
			// and the move is refused.
			result = false;
		}
        return result;
    }

	@Override
	public void onItemDismiss(int position) {
	}

	/**
	 * 刷新显示数据
	 */
	public void reload(){
		// Both lists are cleared first because splitCards appends to them.
		activeCards.clear();
		otherCards.clear();
		//重新加载卡片
		loadCards();
        //通知数据改变
		notifyDataSetChanged();
	}
	


}
