/*
 * Lays out micro notices in a RecyclerView as one flat list: a top header, then a labelled today
 * section and a labelled earlier section, each present only when its list is non-empty.
 * getItemCount and getItemViewType derive this layout from the two lists on every call,
 * onCreateViewHolder picks a holder per type, and onBindViewHolder either labels a header or maps
 * the flat position back to a notice. setNotices replaces both lists and refreshes every row; the
 * listener given to setListener is handed to each notice row as it is bound.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.MicroNotice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MicroNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {  
	
	/**
	 * Cached list sizes, refreshed by the update methods only when the matching list is non-empty;
	 * readers call the update method first and use the count only when it returns true.
	 */
	private int earlierCount = 0;
	private int todayCount = 0;
	private NoticeClickListener listener;
	private ArrayList<MicroNotice> todayNotices;
	private WeakReference<Context> contextRef;
	private ArrayList<MicroNotice> earlierNotices;

	public MicroNoticeAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
	}
	
	private void bindHeader(ViewHolder holder, String label) {
		HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
		viewHolder.setHeaderText(label);
	}

	private boolean updateEarlierCount(ArrayList<MicroNotice> earlierNotices) {
		if (earlierNotices == null || earlierNotices.size() == 0) {
			return false;
		} else {
			earlierCount = earlierNotices.size();
			return true;
		}
	}
	private boolean updateTodayCount(ArrayList<MicroNotice> todayNotices) {
		if (todayNotices == null || todayNotices.size() == 0) {
			return false;
		} else {
			todayCount = todayNotices.size();
			return true;
		}
	}
	
	private void bindNoticeItem(ViewHolder holder, int position) {
		try {
			MicroNoticeViewHolder viewHolder = (MicroNoticeViewHolder) holder;
			MicroNotice notice = null;
			// With T today notices, positions 2..T+1 are today rows and T+2 is the earlier header.
			// Example T=3: position 4 gives today index 2, position 6 gives earlier index 6-3-3 =
			// 0. Without today notices the earlier rows start at position 2.
			if (updateTodayCount(todayNotices) && position-1 <= todayCount) {
				notice = todayNotices.get(position-2);
			} else if (updateTodayCount(todayNotices)) {
				notice = earlierNotices.get(position-todayCount-3);
			} else {
				notice = earlierNotices.get(position-2);
			}
			
			if (notice != null) {
				viewHolder.setListener(listener);
				viewHolder.setContentId(notice.getId());
				viewHolder.setExpanded(notice.getStatu());
				viewHolder.setContentAndRead(notice.getContent(), notice.getHasRead());
				viewHolder.setTitle(notice.getTitle());
				viewHolder.setTime(notice.getCreateDate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// Starts at 1 for the top header; each non-empty section adds its notices plus one for its
		// label. Example: 3 today and 2 earlier give 1+4+3 = 8; two empty lists give 1.
		int count = 1;
		if (updateTodayCount(todayNotices)) {
			count += todayNotices.size() + 1;
		}
		if (updateEarlierCount(earlierNotices)) {
			count += earlierNotices.size()+1;
		}
		return count;
	}

	/* 
	 * 1. 今日头部
	 * 2. 以前头部
	 * 3. 通知Item
	 * 4. 顶部头部
	 * */
	@Override
	public int getItemViewType(int position) {
		// Stays -1 when both lists are empty, so the single row falls to the default label holder
		// in onCreateViewHolder and onBindViewHolder leaves it unbound.
		int viewType = -1;
		if (updateTodayCount(todayNotices)) {
			if (position == 0) {
				viewType = 4;
			} else if (position == 1) {
				viewType = 1;
			} else {
				if (updateEarlierCount(earlierNotices)) {
					if (position == todayNotices.size()+2) {
						viewType = 2;
					} else {
						viewType = 3;
					}
				} else {
					viewType = 3;
				}
			}
		} else if (updateEarlierCount(earlierNotices)){
			if (position == 0) {
				viewType = 4;
			} else if (position == 1) {
				viewType = 2;
			} else {
				viewType = 3;
			}
		}
		return viewType;
	}
	
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		
		try {
			switch (viewType) {
			case 1:
				holder = HeaderViewHolder.create(LayoutInflater.from(contextRef.get())
						.inflate(R.layout.header, parent, false));
				break;
			case 2:
				holder = HeaderViewHolder.create(LayoutInflater.from(contextRef.get())
						.inflate(R.layout.header, parent, false));
				break;
			case 3:
				holder = MicroNoticeViewHolder.create(LayoutInflater.from(contextRef.get())
						.inflate(R.layout.micro_notice_list_item_layout, parent, false), contextRef.get(), 1);
				break;
			case 4:
				View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.recycler_header, parent, false);
				holder = new RecyclerHeaderViewHolder(v);
				break;
			default:
				View label = View.inflate(parent.getContext(), R.layout.kp_detail_general_label, null);
				holder = new LabelViewHolder(label);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			View label = View.inflate(parent.getContext(), R.layout.kp_detail_general_label, null);
			holder = new LabelViewHolder(label);
		}
		
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		
		switch(viewType) {
		case 1:
			bindHeader(holder, "今日");
			break;
		case 2:
			bindHeader(holder, "以前");
			break;
		case 3:
			bindNoticeItem(holder, position);
			break;
		default:
			break;
		}
	}
	
	public void setListener(NoticeClickListener listener) {
		this.listener = listener;
	}

	public void setNotices(ArrayList<MicroNotice> todayNotices,
			ArrayList<MicroNotice> earlierNotices) {
		this.todayNotices = todayNotices;
		this.earlierNotices = earlierNotices;
		notifyDataSetChanged();
	}
	
	
}
