/*
 * Extends BaseUser with audited, qualified and shared counts, plus the dimension a ranking was
 * sorted by. The three counts are stored independently, and nothing here keeps them consistent
 * with one another.
 */
package com.dorredex.bag.bean;

public class BestShared extends BaseUser {
	/**
	 * 按某周维度排序的成员排名索引值
	 */
	public static final int SORT_BY_WEEK = 0;
	
	/**
	 * 按累计维度排序的成员排名索引值
	 */
	public static final int SORT_BY_TOTAL = 1;
	
	
	/**
	 * This subclass has its own serialVersionUID, separate from BaseUser's, covering its added
	 * fields.
	 */
	private static final long serialVersionUID = 1279492016114531562L;
	private int auditedCount;
	private int qualifiedCount;
	private int shardedCount;
	/**
	 * Takes SORT_BY_WEEK (0) or SORT_BY_TOTAL (1); setSortRule does not reject other values.
	 */
	private int sortRule;

	public int getAuditedCount() {
		return auditedCount;
	}

	public int getQualifiedCount() {
		return qualifiedCount;
	}

	public int getShardedCount() {
		return shardedCount;
	}

	public int getSortRule() {
		return sortRule;
	}

	public void setAuditedCount(int auditedCount) {
		this.auditedCount = auditedCount;
	}

	public void setQualifiedCount(int qualifiedCount) {
		this.qualifiedCount = qualifiedCount;
	}

	public void setShardedCount(int shardedCount) {
		this.shardedCount = shardedCount;
	}

	public void setSortRule(int sortRule) {
		this.sortRule = sortRule;
	}
}
