/*
 * Lists push notices in a RecyclerView, one row layout and one holder type per notice. The FinalDb
 * instance is created once in the constructor and shared, along with the context and handler, by
 * every PushNoticeViewHolder.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.DbHelper;

import java.util.ArrayList;

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private ArrayList<PushNotice> notices;
	private Context context;
	private Handler handler;
	private final net.tsz.afinal.FinalDb imageLoader;
	
	public NoticeListAdapter (Context context,ArrayList<PushNotice> notices,Handler handler) {
		this.context = context;
		this.notices = notices;
		this.handler = handler;
		this.imageLoader = DbHelper.initFinalDb(context);
	}
	
	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return notices == null ? 0:notices.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = View.inflate(context, R.layout.honor_notice_list_item_rl, null);
		return new PushNoticeViewHolder(view, context,handler,imageLoader);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A wrong holder type or a failing bind is printed and ignored rather than stopping the
		// list.
		try {
			PushNoticeViewHolder pushNoticeHolder = (PushNoticeViewHolder)holder;
					pushNoticeHolder.bind(notices.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
