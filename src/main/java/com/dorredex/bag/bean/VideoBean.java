package com.dorredex.bag.bean;

/**
 * 播放器清晰度列表中的一项
 */
public class VideoBean {
	private String name; // 清晰度名称
	private String type; // LDTV / SDTV / HDTV
	private String url; // 该清晰度的视频地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
