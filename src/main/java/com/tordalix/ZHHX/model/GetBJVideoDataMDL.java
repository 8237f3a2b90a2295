/*
 * A mutable holder of one stream's name, playback address and cover picture address; both video
 * requests fill this same type.
 */
package com.tordalix.ZHHX.model;

/**
 * 一路边检视频, filled from Bjnews/getBJVideoData and Bjnews/getRTSPBJVideoData.
 */
public class GetBJVideoDataMDL {

	private String name;
	private String url;
	private String converpic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getConverpic() {
		return converpic;
	}

	public void setConverpic(String converpic) {
		this.converpic = converpic;
	}
}
