/*
 * Keeps a row of tabs, one per level of a node path, over a ViewPager. The root tab comes from the
 * arguments. Each result passed to onResult trims tabs deeper than the reported level, appends a
 * tab one level deeper and pages forward. The tabs list is shared by the adapter built in
 * onViewCreated, which receives this fragment, and the tab strip. onCreate builds the root tab
 * before the view exists, and appendTab needs the pager, adapter and strip from onViewCreated. The
 * host activity must implement InfinitiMenuMarker.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.InfinitiMenuItem;
import com.dorredex.bag.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class InfinitiMenuMainFragment extends Fragment implements KpResultListener {

	private InfinitiMenuMarker listener;

	public InfinitiMenuPagerAdapter pagerAdapter;

	public ViewPager viewPager;

	public PagerSlidingTabStrip tabStrip;

	private int ruleCode;
	private String ruleName;
	private int parentNodeId;
	private String parentNodeName;
	private int parentNodeLevel;

	/**
	 * Ordered by depth; index 0 is the root tab built in onCreate.
	 */
	List<InfinitiMenuItem> tabs = new ArrayList<InfinitiMenuItem>();
	/**
	 * Read only when addRootTab runs from onCreate, so setSelectedIndex changes the root tab only
	 * if it is called before that.
	 */
	int selectedIndex = 0;

	public InfinitiMenuMainFragment() {
	}

	/**
	 * Stores each value under the key onCreate reads back; with no arguments the fields stay 0 or
	 * null.
	 */
	public static InfinitiMenuMainFragment newInstance(int ruleCode, String ruleName, int parentNodeId,
	        String parentNodeName, int parentNodeLevel) {
		InfinitiMenuMainFragment fragment = new InfinitiMenuMainFragment();
		Bundle args = new Bundle();

		args.putInt("rule_code", ruleCode);
		args.putString("rule_name", ruleName);
		args.putInt("parent_node_id", parentNodeId);
		args.putString("parent_node_name", parentNodeName);
		args.putInt("parent_node_level", parentNodeLevel);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * just add root tab
	 **/
	private void addRootTab() {
		// Clearing first means a repeated onCreate on the same instance still leaves a single root
		// tab.
		if (tabs != null && tabs.size() != 0) {
			tabs.clear();
		}
		// The root tab takes the parent node's own level and row type 1, unlike appended tabs,
		// which sit one level below their node.
		tabs.add(new InfinitiMenuItem(parentNodeId, parentNodeName, R.color.primary, R.color.primary, parentNodeLevel,
		        ruleCode, 1, selectedIndex));
	}

	/**
	 * config tabStrip
	 * 
	 * @param tabStrip
	 */
	private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
		tabStrip.setIndicatorColor(getResources().getColor(R.color.primary_dark));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Each dip size is scaled by screen density and truncated, e.g. 8dp at density 2.0 becomes
		// 16px.
		tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
		        .getDisplayMetrics()));
		tabStrip.setBackgroundColor(getResources().getColor(R.color.primary));
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
		        .getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
		        .getDisplayMetrics()));
		tabStrip.setSelectedTextColor(Color.WHITE);
		tabStrip.setTextColor(getResources().getColor(R.color.tab_default_text));
		tabStrip.setTextSize(DeviceUtil.getDimensionPixelSize(getActivity(), R.dimen.abc_text_size_title_material_toolbar));
	}

	/**
	 * remove all tab indexed back of current adding tab
	 **/
	private void removeTabsAbove(int nodeLevel) {
		// Collects positions of tabs deeper than nodeLevel and then removes them. For example,
		// levels [1,2,3,4] with nodeLevel 2 give indexes [2,3,0,0]. The loop skips both zeros,
		// removes position 3, then position 2, and leaves levels [1,2]. Level-1 tabs are never
		// collected.
		try {
			int size = tabs.size();
			boolean needRemove = false;
			int[] indexes = new int[size];
			int n = 0;

			for (int i = 0; i < size; i++) {
				InfinitiMenuItem item = tabs.get(i);
				/** the root row is never removed **/
				if (item.getNodeLevel() > nodeLevel && item.getNodeLevel() != 1) {
					indexes[n] = i;
					n++;
					needRemove = true;
				}
			}

			// Walking from the end removes higher positions first, so the lower stored positions
			// still point at the same tabs. Unfilled slots stay 0 and the zero check skips them,
			// which also keeps position 0 in place.
			if (indexes.length != 0 && needRemove) {
				for (int i = indexes.length; i > 0; i--) {
					try {
						if (indexes[i - 1] != 0) {
							tabs.remove(indexes[i - 1]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appendTab(int nodeId, String nodeName, int nodeLevel, int ruleCode, int rowType, int selectedIndex) {
		try {
			// A value of -1 means not given: the row type defaults to 1 and the selection to 0.
			if (rowType == -1) {
				rowType = 1;
			}
			if (selectedIndex == -1) {
				selectedIndex = 0;
			}
			// The new tab is one level below the reported node; for example, a child of a level-2
			// node is stored at level 3.
			InfinitiMenuItem tab = new InfinitiMenuItem(nodeId, nodeName, R.color.primary, R.color.primary,
			        nodeLevel + 1, ruleCode, rowType, selectedIndex);
			tabs.add(tab);
			// The adapter and strip are told about the added page before the pager moves, so the
			// pager already counts it.
			pagerAdapter.notifyDataSetChanged();
			tabStrip.notifyDataSetChanged();
			int selectedItem = viewPager.getCurrentItem();
			// Moves one page right of the current one, e.g. from 1 to 2. The new tab is last in
			// the list, so this lands on it when the current page was the last before appending.
			int nextItem = ++selectedItem;
			viewPager.setCurrentItem(nextItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void addSubTab(int nodeId, String nodeName, int nodeLevel, int ruleCode, int rowType, int selectedIndex) {
		if (tabs == null) {
			return;
		}
		// Trimming before appending replaces a previously opened branch at the same depth instead
		// of stacking a second one beside it.
		removeTabsAbove(nodeLevel);
		appendTab(nodeId, nodeName, nodeLevel, ruleCode, rowType, selectedIndex);
	}

	@Override
	public void onResult(int nodeId, String nodeName, int nodeLevel, int ruleCode, int rowType, int selectedIndex) {
		addSubTab(nodeId, nodeName, nodeLevel, ruleCode, rowType, selectedIndex);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a
			// ClassCastException naming the activity.
			listener = (InfinitiMenuMarker) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			ruleCode = getArguments().getInt("rule_code");
			ruleName = getArguments().getString("rule_name");
			parentNodeId = getArguments().getInt("parent_node_id");
			parentNodeName = getArguments().getString("parent_node_name");
			parentNodeLevel = getArguments().getInt("parent_node_level");
		}

		try {
			addRootTab();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.infiniti_main_fragment_layout, container, false);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView pageIndicator = (TextView) view.findViewById(R.id.infiniti_pageinficator_rule_name);
		pageIndicator.setText(ruleName);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.infiniti_fragment_pager_strip);
		styleTabStrip(tabStrip);

		// The adapter gets this fragment and the child fragment manager, so its pages are nested
		// fragments of this one.
		pagerAdapter = new InfinitiMenuPagerAdapter(this, getChildFragmentManager());

		viewPager = (ViewPager) view.findViewById(R.id.infiniti_fragment_viewpager);
		viewPager.setAdapter(pagerAdapter);
		// The strip reads its pages from the pager, so it is linked only after setAdapter.
		tabStrip.setViewPager(viewPager);
	}

}
