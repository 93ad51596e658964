/*
 * Shows a list of cards two at a time. pageItems holds the two beans of the current page, and
 * getItemCount is fixed at 2. The constructor fills the first page and counts pages. nextPage
 * moves to the following page, wrapping to the first after the last, then refreshes the whole
 * list. A null slot hides its row through ControlCardViewHolder.setVisible.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CardContentBean;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 控制小卡片
 *
 */
public class ControlCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Pages of two, rounded up: 5 cards give 3 pages, 4 cards give 2.
	 */
	private int pageCount = 0 ;// 所有小卡片适配的总页数;比如10个适配项，适配成多页（一页2个适配项）
	private int oddRemainder = 0;//模2 取余
    /**
     * Zero-based; nextPage reads cards at currentPage*2 and currentPage*2+1.
     */
    private int currentPage = 0;//当前分页
	private ArrayList<CardContentBean> pageItems = new ArrayList<CardContentBean>();
    /**上下文引用*/
	private WeakReference<Context> contextRef;
	String cardType;
    /**整个小卡片适配的数组项目*/
	private ArrayList<CardContentBean> allCards;
	

	public ControlCardAdapter(Context mContext, String cardType, ArrayList<CardContentBean> allCards) {
        this.contextRef = new WeakReference<Context>(mContext);
    	this.cardType = cardType;
		this.allCards = allCards;
		//分页
		paginate(allCards);
	}

	/**
	 * 分页
	 * @param allCards
	 */
	private void paginate(ArrayList<CardContentBean> allCards) {
		try {
			if(allCards != null && allCards.size() != 0){
				int length = allCards.size();
				// A single card fills the second slot with null so the second row is hidden.
				if(length < 2){
					pageItems.add(allCards.get(0));
					pageItems.add(null);
				}else{
					pageItems.add(allCards.get(0));
					pageItems.add(allCards.get(1));
				}
				
				if(length%2 != 0){
				  pageCount = (length/2) + 1;
				  oddRemainder = length%2;
				}else{
				  pageCount = length/2;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindPage(RecyclerView.ViewHolder holder,int position){
		try {
			ControlCardViewHolder cardHolder = (ControlCardViewHolder) holder;
			// A null bean, used for a missing second card, hides the row instead of binding it.
			CardContentBean bean = pageItems.get(position);
			if(bean != null){
				cardHolder.setVisible(true);
				cardHolder.bind(bean);
			}else{
				cardHolder.setVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		//返回当前页的适配条目数目
		return 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v  =LayoutInflater.from(contextRef.get()).inflate(R.layout.honor_control_card_item_rl, null);
        return new ControlCardViewHolder(this,contextRef.get(),v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		bindPage(holder, position);
	}
	
	/**
	 * 翻页功能
	 */
	public void nextPage(){
		try {
			pageItems.clear();
			if(allCards != null && allCards.size() != 0){
				 int length = allCards.size();
				  // With one page (one or two cards) there is nothing to page to, so a toast is
				  // shown instead.
				  if(pageCount != 1){
					  //当前必须不是最后一页
					  if(currentPage < pageCount-1){
						  currentPage++;
						  // If the last page has only one card, the second slot takes the first
						  // card: with 5 cards, page 2 shows cards 4 and 0.
						  if( (currentPage*2+1) < length){
							  pageItems.add(allCards.get(currentPage*2));
							  pageItems.add(allCards.get(currentPage*2+1));
						  }else{
							  pageItems.add(allCards.get(currentPage*2));
							  pageItems.add(allCards.get(0));
						  }
						//刷新适配器
						  this.notifyDataSetChanged();
					  }else{
						  // After the last page it wraps to page 0 and refills the first two
						  // cards, or the first card and a hidden slot.
						  currentPage = 0;
						  if(currentPage+1 < length){
							  pageItems.add(allCards.get(0));
							  pageItems.add(allCards.get(1));
						  }else{
							  pageItems.add(allCards.get(0));
							  pageItems.add(null);
						  }
						//刷新适配器
						  this.notifyDataSetChanged();
					  }
				  }else{
					  ToastUtils.showToast(contextRef.get(), "没有更多了~");
				  }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
