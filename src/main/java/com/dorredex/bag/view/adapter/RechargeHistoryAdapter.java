/*
 * Shows recharge history records in a RecyclerView, one row per RechargeHistoryBean.
 * onCreateViewHolder delegates to createHolder and onBindViewHolder to bindHistory, which loads
 * the avatar through the shared ImageLoader and fills the name, time and score text. setHistory
 * swaps the list and addHistory appends to it, each refreshing every row.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.RechargeHistoryBean;
import com.dorredex.bag.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryViewHolder> {
	
	/**
	 * One value shown on every row, followed by the 分 suffix; it is fixed at construction.
	 */
	private int score;
	private Context context;
	private ArrayList<RechargeHistoryBean> histories;
	
	public RechargeHistoryAdapter(Context context, ArrayList<RechargeHistoryBean> histories, int score) {
		this.context = context;
		this.histories = histories;
		this.score = score;
	}

	@Override
	public int getItemCount() {
		return histories == null ? 0 : histories.size();
	}

	@Override
	public RechargeHistoryViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RechargeHistoryViewHolder holder, int position) {
		
		bindHistory(holder, position);
	}
	
	public void bindHistory(RechargeHistoryViewHolder holder, int position) {
		
		try {
			// An out-of-range position or a failing call is printed rather than thrown, leaving
			// the row filled only as far as it got.
			RechargeHistoryBean history = histories.get(position);
			
			String timeString = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), history.getAddTime());
			DisplayImageOptions options = BagApplication.getInstance().userHeadOptionsMen();
			
			ImageLoader.getInstance().displayImage(history.getHeadUrl(), holder.avatarView, options);
			holder.nameView.setText(history.getUserName());
			holder.scoreView.setText(score + "分");
			holder.timeView.setText(timeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setHistory(ArrayList<RechargeHistoryBean> histories) {
		this.histories = histories;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list currently held, which is the caller's list from the constructor or
	 * setHistory, so that list must not be null.
	 */
	public void addHistory(ArrayList<RechargeHistoryBean> moreHistories) {
		histories.addAll(moreHistories);
		notifyDataSetChanged();
	}

	public RechargeHistoryViewHolder createHolder(ViewGroup parent,
			int viewType) {
		
		// Inflating against the parent without attaching lets the row take the RecyclerView's
		// layout params.
		View layout = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.recharge_history_list_item_rl, parent, false);
		RechargeHistoryViewHolder holder = new RechargeHistoryViewHolder(this, layout);
		return holder;
	}
}
