/*
 * Plain record of one points-history entry: its id, the operation time as a string, the points
 * amount as a double so fractional values are kept, and the rule name; it has only default
 * construction, getters and setters.
 */
package com.dorredex.bag.bean;

/**
 * 历史积分
 */
public class IntegralHistory {
	/**
	 * hisID : 积分历史ID
	 * hisTime : 操作时间
	 * integralValue : 积分数量
	 * ruleName : 项目名称
	 */
	private int hisID;
	private String hisTime;
	private double integralValue;
	private String ruleName;

	public int getHisID() {
		return hisID;
	}

	public String getHisTime() {
		return hisTime;
	}

	public double getIntegralValue() {
		return integralValue;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setHisID(int hisID) {
		this.hisID = hisID;
	}

	public void setHisTime(String hisTime) {
		this.hisTime = hisTime;
	}

	public void setIntegralValue(double integralValue) {
		this.integralValue = integralValue;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
}
