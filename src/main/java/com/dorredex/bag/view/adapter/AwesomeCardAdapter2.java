/*
 * RecyclerView adapter that shows a ranked list of card beans. Each row inflates one item layout
 * and gets an AwesomeCardViewHolder, which is bound with its bean and then given a rank of
 * position plus one. The holder reads cardType back from this adapter when its row is clicked.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CardContentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 小卡片适配器，适配响应的适配项视图
 */
public class AwesomeCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A weak reference keeps the adapter from holding the context alive; inflation and new holders
     * use whatever get() returns at that moment.
     */
    private WeakReference<Context> contextRef;
	private ArrayList<CardContentBean> cards;
	/**
	 * Package-visible so AwesomeCardViewHolder can pick the click target from it.
	 */
	String cardType;

	public AwesomeCardAdapter2(Context mContext,String cardType,ArrayList<CardContentBean> cards) {
        this.contextRef = new WeakReference<Context>(mContext);
		this.cards = cards;
		this.cardType = cardType;
	}

	@Override
	public int getItemCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v  =LayoutInflater.from(contextRef.get()).inflate(R.layout.awesome_card_adapter_item_rl, null);
        return new AwesomeCardViewHolder(this,contextRef.get(),v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
		try {
			AwesomeCardViewHolder cardHolder = (AwesomeCardViewHolder) holder;
			cardHolder.bind(cards.get(position));
			cardHolder.setRank(position+1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
