/*
 * Adapts a list of organisation maps to navigation rows: creation and binding delegate to
 * createOrgMapHolder and bindOrgMap, and the listener kept here is handed to each holder at bind
 * time.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.OrgMap;

import java.util.ArrayList;

public class OrgMapAdapter extends RecyclerView.Adapter<OrgMapViewHolder>
{

	private ArrayList<OrgMap> orgMaps;
	private OrgMapClickListener listener;
	
	public OrgMapAdapter(ArrayList<OrgMap> orgMaps)
	{
		this.orgMaps = orgMaps;
	}
	
	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so nothing shows until setOrgMaps supplies data.
		return (orgMaps == null ? 0 : orgMaps.size());
	}
	
	@Override
	public OrgMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createOrgMapHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(OrgMapViewHolder holder, int position)
	{
		bindOrgMap(holder, position);
	}
	
	public OrgMapViewHolder createOrgMapHolder(ViewGroup containerList, int viewType)
	{
		// The parent's context is used for inflation, so the adapter needs no context of its own.
		View v = View.inflate(containerList.getContext(), R.layout.top_navigation_item_ll, null);
		
		return new OrgMapViewHolder(v);
	}
	
	public void bindOrgMap(OrgMapViewHolder holder, int position)
	{
		holder.bind(listener, orgMaps.get(position), position);
		holder.nameText.setText(orgMaps.get(position).getOrgName());
		// Only position 0 gets the first-item background; every later row shares the other one, so
		// positions 1 and 5 look the same.
		switch(position)
		{
		case 0:
			holder.nameText.setBackgroundResource(R.drawable.top_navigation_first);
			break;
		default:
			holder.nameText.setBackgroundResource(R.drawable.top_navigation_other);
			break;
		}
	}
	
	public void setListener(OrgMapClickListener listener)
	{
		this.listener = listener;
	}
	
	public void setOrgMaps(ArrayList<OrgMap> orgMaps)
	{
		this.orgMaps = orgMaps;
		notifyDataSetChanged();
	}
	
}
