// Stand-in for Vitamio's io.vov.vitamio.widget.VideoQuality, written for this project from its
// callers: one entry of a video's quality list (name shown, type LDTV/SDTV/HDTV, its URL).
package io.vov.vitamio.widget;

public class VideoQuality {
	private String name;
	private String type;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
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
