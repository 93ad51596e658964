/*
 * Carries a result status and a float score increment from a reply, as two nullable boxed values
 * with no logic.
 */
package com.dorredex.bag.bean;

/**
 * 返回结果状态 实体类
 */
public class ScoreState {
	private Integer result; //返回状态
	private Float addValue; //积分

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Float getAddValue() {
		return addValue;
	}

	public void setAddValue(Float addValue) {
		this.addValue = addValue;
	}

}
