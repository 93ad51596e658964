/*
 * Supplies rows for a list of points history records, each showing a rule name, a signed point
 * value and a relative time. The adapter holds the list reference it was given: setItems swaps it
 * and addItems appends to it, each followed by notifyDataSetChanged so the list redraws. getView
 * recycles rows through an IntegralHistoryHolder kept in the view tag.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.IntegralHistory;
import com.dorredex.bag.util.DateUtil;

import java.util.ArrayList;

public class IntegralHistoryAdapter extends BaseAdapter {

	private ArrayList<IntegralHistory> items;
	private LayoutInflater inflater;
	private Context context;

	public IntegralHistoryAdapter(Context context, ArrayList<IntegralHistory> items) {
		
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public IntegralHistory getHistory(int position) {
		return items.get(position);
	}
	
	/**
	 * @param integralHistorys 需要添加的积分历史数据
	 * @description 添加数据
	 */
	public void addItems(ArrayList<IntegralHistory> integralHistorys) {
		// Appends into the held list object, so the list passed at construction or to setItems is
		// changed and must not be null.
		this.items.addAll(integralHistorys);
		notifyDataSetChanged();
	}
	
	/**
	 * @param integralHistorys 需要设置的数据
	 * @description 设置数据
	 */
	public void setItems(ArrayList<IntegralHistory> integralHistorys) {
		this.items = integralHistorys;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHistory(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralHistoryHolder holder;
		if (convertView == null) {
			holder = new IntegralHistoryHolder(this);
			convertView = inflater.inflate(R.layout.integral_history_item_ll, null);
			holder.ruleNameView = (TextView) convertView.findViewById(R.id.integral_rule_name_tv);
			holder.valueView = (TextView) convertView.findViewById(R.id.integral_value_tv);
			holder.dateView = (TextView) convertView.findViewById(R.id.integral_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (IntegralHistoryHolder) convertView.getTag();
		}
		
		// Shows the span between now and the record time, formatted by DateUtil.
		String date = DateUtil.formatTimeSpan(DateUtil.currentDateTime(), getHistory(position).getHisTime());
		// A null rule name is shown as empty text rather than the word null.
		holder.ruleNameView.setText(getHistory(position).getRuleName() == null ? "" : getHistory(position).getRuleName());
		// Non-negative values get an explicit plus sign: 5 shows +5 and 0 shows +0, while -3 shows
		// -3 from its own minus sign.
		if(getHistory(position).getIntegralValue() >= 0) {
			holder.valueView.setText("+" + getHistory(position).getIntegralValue());
		} else {
			holder.valueView.setText("" + getHistory(position).getIntegralValue());
		}
		holder.dateView.setText("" + date);
		
		return convertView;
	}
}
