/*
 * FrameLayout that also keeps one static MediaPlayer reference; releaseAllVideos releases that
 * player and clears the field, so further calls do nothing until a new player is registered.
 */
package com.jaldaria.community.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频播放控件。应用中的视频都由EduMediaPlayer播放，它把正在用的播放器登记在这里，
 * 离开列表页时releaseAllVideos停止并释放它。
 */
public class JCVideoPlayer extends FrameLayout {

	static MediaPlayer playing;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void releaseAllVideos() {
		if (playing != null) {
			playing.release();
			playing = null;
		}
	}
}
