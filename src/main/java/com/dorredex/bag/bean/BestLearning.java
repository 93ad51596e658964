/*
 * Extends BaseUser with a learning count and the dimension the ranking was sorted by. sortRule
 * pairs with SORT_BY_WEEK (0) or SORT_BY_TOTAL (1), though setSortRule accepts any int without
 * checking.
 */
package com.dorredex.bag.bean;

public class BestLearning extends BaseUser {

	/**
	 * 按某周维度排序的成员排名索引值
	 */
	public static final int SORT_BY_WEEK = 0;
	
	/**
	 * 按累计维度排序的成员排名索引值
	 */
	public static final int SORT_BY_TOTAL = 1;
	
	
	private static final long serialVersionUID = -3143129758724437141L;
	private int learnCount;
	private int sortRule;

	public int getLearnCount() {
		return learnCount;
	}

	public int getSortRule() {
		return sortRule;
	}

	public void setLearnCount(int learnCount) {
		this.learnCount = learnCount;
	}

	public void setSortRule(int sortRule) {
		this.sortRule = sortRule;
	}
}
