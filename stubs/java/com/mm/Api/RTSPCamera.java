// Stand-in for the video player SDK (com.mm): an RTSP stream address as a play source.
package com.mm.Api;

public class RTSPCamera extends Camera {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getSource() {
		return url;
	}
}
