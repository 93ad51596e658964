/*
 * Feeds a RecyclerView with one card per AwesomeBean, inflating the card layout for each new
 * holder and then binding the bean and a 1-based rank by position.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.AwesomeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AwesomeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held weakly so the adapter does not keep the screen's context alive; both calls in
	 * onCreateViewHolder read it.
	 */
	private WeakReference<Context> contextRef;
	private ArrayList<AwesomeBean> awesomes;
	
	public AwesomeCardAdapter(Context context, ArrayList<AwesomeBean> awesomes) {
		contextRef = new WeakReference<Context>(context);
		this.awesomes = awesomes;
	}
	
	@Override
	public int getItemCount() {
		return this.awesomes == null ? 0 : awesomes.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.awesome_card_adapter_item_rl, null);
		AwesomeViewHolder holder = new AwesomeViewHolder(contextRef.get(), v);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A holder that is not an AwesomeViewHolder, or an out-of-range index, is printed and
		// swallowed; position 0 shows rank 1.
		try {
			AwesomeViewHolder viewHolder = (AwesomeViewHolder)holder;
			viewHolder.bind(this.awesomes.get(position));
			viewHolder.setRank(position+1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
