package com.dorredex.bag.view;

import android.support.v4.app.Fragment;

import com.dorredex.bag.activity.InfinitiSubPageFragment;

/**
 * 无限级知识地图的一个标签页：一个节点（第nodeLevel层），标题为节点名，页面为该节点的子节点和知识点
 */
public class InfinitiMenuItem {

	private final int nodeId;
	private final String title;
	private final int indicatorColor;
	private final int dividerColor;
	private final int nodeLevel;
	private final int ruleCode;
	private final int rowType;
	private final int selectedIndex;

	public InfinitiMenuItem(int nodeId, String title, int indicatorColor, int dividerColor, int nodeLevel,
			int ruleCode, int rowType, int selectedIndex) {
		this.nodeId = nodeId;
		this.title = title;
		this.indicatorColor = indicatorColor;
		this.dividerColor = dividerColor;
		this.nodeLevel = nodeLevel;
		this.ruleCode = ruleCode;
		this.rowType = rowType;
		this.selectedIndex = selectedIndex;
	}

	/** 该节点的页面，只列出分类 categoryId 的知识点（0 为全部） */
	public Fragment createFragment(int categoryId) {
		return InfinitiSubPageFragment.newInstance(nodeId, categoryId, 1, nodeLevel, ruleCode);
	}

	public CharSequence getTitle() {
		return title;
	}

	public int getNodeLevel() {
		return nodeLevel;
	}
}
