/*
 * Event object posted on EventBus that holds one integer code, such as the two constants here.
 */
package com.jaldaria.community.video;

/**
 * 播放过程中经EventBus发出的事件，type为事件点（如367001开始播放，367010播放完毕）
 */
public class VideoEvents {

	public static final int POINT_START_ICON = 367001;
	public static final int POINT_AUTO_COMPLETE = 367010;

	public int type;

	public VideoEvents(int type) {
		this.type = type;
	}
}
