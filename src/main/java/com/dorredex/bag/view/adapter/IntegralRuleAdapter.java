/*
 * Supplies rows for a list of points rules, each showing a name and a description. There is no
 * setter, so the list given to the constructor is the whole data set. Rows are recycled through an
 * IntegralRuleHolder stored in the view tag.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.IntegralRule;

import java.util.ArrayList;

public class IntegralRuleAdapter extends BaseAdapter {

	private ArrayList<IntegralRule> rules;
	private LayoutInflater inflater;
	private Context context;

	public IntegralRuleAdapter(Context context, ArrayList<IntegralRule> rules) {
		
		this.context = context;
		this.rules = rules;
		this.inflater = LayoutInflater.from(context);
	}

	public IntegralRule getRule(int position) {
		return rules.get(position);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return rules == null ? 0 : rules.size();
	}

	@Override
	public Object getItem(int position) {
		return getRule(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralRuleHolder holder;
		if (convertView == null) {
			holder = new IntegralRuleHolder(this);
			convertView = inflater.inflate(R.layout.integral_rule_item_ll, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.integral_rule_name);
			holder.descView = (TextView) convertView.findViewById(R.id.integral_rule_desc);
			convertView.setTag(holder);
		} else {
			holder = (IntegralRuleHolder) convertView.getTag();
		}
		
		// Joining with an empty string turns a null name or description into the text null instead
		// of throwing.
		holder.nameView.setText(""+getRule(position).getRuleName());
		holder.descView.setText(""+getRule(position).getRuleDesc());
		
		return convertView;
	}
}
