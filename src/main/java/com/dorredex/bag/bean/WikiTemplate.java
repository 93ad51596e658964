package com.dorredex.bag.bean;

/**
 * 百科创建模板
 */
public class WikiTemplate {
	private String name; // 模板名称
	private String iconUrl; // 模板图标
	private String summary; // 模板说明

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
