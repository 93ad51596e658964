/*
 * Supplies role names to a Spinner, using one layout for the closed spinner and another for the
 * drop-down list. Each view is tagged with a string naming its kind, and a recycled view whose tag
 * names the other kind is replaced by a freshly inflated one.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Role;

import java.util.ArrayList;

public class RoleSpinnerAdapter extends BaseAdapter {
	
	private ArrayList<Role> roles;
	
	public RoleSpinnerAdapter(ArrayList<Role> roles) {
		this.roles = roles;
	}
	
	private String getRoleName(int position) {
		
		// Positions outside the list give an empty label instead of throwing.
		return position >= 0 && position < roles.size() ? roles.get(position).getNodeName() : "";
	}
	
	public Role getRole(int position) {
		
		return roles.get(position);
	}

	@Override
	public int getCount() {
		
		return roles == null ? 0 : roles.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		// The tag check stops a closed-spinner view from being reused in the drop-down, since the
		// two use different layouts.
		if (convertView == null
				|| !convertView.getTag().toString().equals("DROPDOWN")) {
			convertView = View.inflate(BagApplication.getInstance(), R.layout.toolbar_spinner_item_dropdown, null);
			convertView.setTag("DROPDOWN");
		}
		
		TextView label = (TextView)convertView.findViewById(android.R.id.text1);
		label.setText(getRoleName(position));
		
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		
		return getRole(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Item ids come from each Role's getId, not from the position.
		return roles.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null
				|| !convertView.getTag().toString().equals("NON_DROPDOWN")) {
			convertView = View.inflate(BagApplication.getInstance(), R.layout.toolbar_spinner_item_actionbar, null);
			convertView.setTag("NON_DROPDOWN");
		}
		
		TextView label = (TextView)convertView.findViewById(android.R.id.text1);
		label.setText(getRoleName(position));
		
		return convertView;
	}
}
