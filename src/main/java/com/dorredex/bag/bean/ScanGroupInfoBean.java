/*
 * Holds a result status plus a circle's name, icon, intro and join flag, where a join flag of 0
 * means not joined. It is plain Serializable data with getters and setters and no logic.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;

public class ScanGroupInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored serialized copies readable after recompiling. Changing
	 * it makes older data fail to deserialize.
	 */
	private static final long serialVersionUID = 6530774526923408306L;
	private Integer result;//结果状态
	private String circleName;//圈子名字
	private String circleIcon;//圈子头像
	private String circleInfo;//圈子简介
	private Integer hasJoin;//是否加入圈子,0没有
	
	
	public Integer getResult(){
		return result;
	}
	public void setResult(Integer result){
		this.result = result;
	}
	public String getCircleName(){
		return circleName;
	}
	public void setCircleName(String circleName){
		this.circleName = circleName;
	}
	public String getCircleIcon(){
		return circleIcon;
	}
	public void setCircleIcon(String circleIcon){
		this.circleIcon = circleIcon;
	}
	public String getCircleInfo(){
		return circleInfo;
	}
	public void setCircleInfo(String circleInfo){
		this.circleInfo = circleInfo;
	}
	public Integer getHasJoin(){
		return hasJoin;
	}
	public void setHasJoin(Integer hasJoin){
		this.hasJoin = hasJoin;
	}
}
