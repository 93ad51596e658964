/*
 * Side menu that lists Branch entries under a banner name. Picking an entry runs RefreshTask on
 * the shared executor, stores the entry's node id in preferences, clears the in-main-page flag and
 * reports the name and id to the registered OnNodeSelectedListener. updateBranches and
 * setBannerName are called from outside and only act when there is data to show or a view to
 * change.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.view.adapter.LeftMenuBannerAdapter;

import java.util.List;

public class LeftFragment extends Fragment implements AdapterView.OnItemClickListener {

	private OnNodeSelectedListener listener;

	private PreferenceStore settings;
	private LeftMenuBannerAdapter menuAdapter;
	private View rootView;
	private TextView bannerName;

	/**
	 * 点击菜单项时调用
	 */
	public void onSelectionStart() {

	}

	public void setListener(OnNodeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置品牌名称
	 */
	public void setBannerName(String name) {
		if (bannerName != null) {
			bannerName.setText(name);
		}
	}

	/**
	 * Null or empty lists leave the current menu as it is; otherwise its contents are replaced in
	 * full.
	 */
	public void updateBranches(List<Branch> branches) {
		if (branches != null && branches.size() > 0) {
			menuAdapter.clear();
			menuAdapter.addAll(branches);
			menuAdapter.notifyDataSetChanged();
		}
	}

	Intent intent = new Intent();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView normally sets rootView first; inflating here covers the case where it has
		// not.
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.left_menu_ll, null);
		}
		bannerName = (TextView) rootView.findViewById(R.id.banner_name);
		settings = BagApplication.getSPNormal();
		ListView bannerListView = (ListView) rootView
				.findViewById(R.id.left_banner_list);
		View indicator = rootView.findViewById(R.id.left_banner_list_indicator);
		menuAdapter = new LeftMenuBannerAdapter(getActivity());
		bannerListView.setAdapter(menuAdapter);
		bannerListView.setSelector(R.drawable.menu_list_selector);
		bannerListView.setOnItemClickListener(this);
		bannerListView.setOnScrollListener(new FooterScrollListener(this, indicator));
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.left_menu_ll, container,
				false);
		rootView.setOnTouchListener(new ConsumeTouchListener(this));
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExecutorHolder.getExecutor().execute(new RefreshTask(this));
		onSelectionStart();
		// No header is added to this list, so position indexes the adapter directly.
		Branch node = menuAdapter.getItem(position);
		int nodeId = node.getId();
		// The node id is saved before the listener is told about the selection.
		settings.setNodeId(nodeId);
		settings.setInMainPage(false);
		if (listener != null) {
			listener.onNodeSelected(node.getNodeName(), node.getId());
		}
	}
}
