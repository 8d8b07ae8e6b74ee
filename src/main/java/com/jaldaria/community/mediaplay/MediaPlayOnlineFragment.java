/*
 * Live-view subclass: onCreate looks up the channel named in the fragment arguments, and
 * onActivityCreated disables seeking, installs a finish listener and calls play. play asks
 * Business for the live stream address, and the base playAddressHandler plays it. PTZ and two-way
 * talk are allowed only when the channel's ability bits include them, and the talk state kept here
 * lets the base stop() end it.
 */
package com.jaldaria.community.mediaplay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mm.uc.BaseWindowListener;

import business.Business;
import business.ChannelInfo;

/**
 * 实时视频: 从平台取得通道的实时流地址并播放, 可开关声音、抓拍、录像、云台与对讲.
 */
public class MediaPlayOnlineFragment extends MediaPlayFragment {

	// 码流: 0 主码流
	private static final int BATE_MODE = 0;
	// 云台转动速度与持续时间
	private static final int PTZ_SPEED = 5;
	private static final int PTZ_DURATION = 1;

	/**
	 * Null when the arguments are missing or Business has no channel for the id; play then only
	 * shows the replay prompt, and openPTZ and startTalk refuse.
	 */
	private ChannelInfo channel;
	private boolean isTalking = false;

	public MediaPlayOnlineFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			channel = Business.getInstance().getChannel(b.getString(MediaPlayActivity.MEDIA_PLAY_CHANNEL_ID));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 实时视频没有进度条
		setCanSeekChanged(false);
		mBaseWindowListener = new BaseWindowListener() {
			@Override
			public void onPlayFinished(int winIndex) {
				// The listener may be called off the main thread, and stop and showReplay touch
				// views, so they run on the UI thread; the prompt lets the user restart with a
				// tap.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stop(0);
						showReplay("视频已中断");
					}
				});
			}
		};
		mPlayWin.setWindowListener(mBaseWindowListener);
		play(-1);
	}

	@Override
	protected void resetViews(Configuration mConfiguration) {
		super.resetViews(mConfiguration);
		// Hidden after super in both orientations, because live streams have no progress.
		playback_seekLayout.setVisibility(View.GONE);
		playback_flow_seekLayout.setVisibility(View.GONE);
	}

	@Override
	public void play(int strRes) {
		if (channel == null) {
			showReplay("通道不存在");
			return;
		}
		// Clears any earlier failure prompt before the new request; the handler shows it again if
		// the address request or play fails.
		txt_replay.setVisibility(View.GONE);
		Business.getInstance().AsynGetRealPlayAddress(channel.getUuid(), BATE_MODE, channel.getEncrypt(),
				playAddressHandler("视频"));
	}

	@Override
	public boolean openPTZ() {
		// 能力位0x40: 云台
		if (channel == null || (channel.getAbility() & 0x40) == 0) {
			toast("该通道不支持云台");
			return false;
		}
		ptzLayout.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void sendCloudOrder(ChannelInfo.PtzOperation ptzCmd, boolean mIndex) {
		Business.getInstance().asynControlPTZ(ptzCmd, PTZ_SPEED, PTZ_DURATION, channel.getIndex(),
				channel.getDeviceCode(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Only failures are reported, and only while the view still exists.
						if (msg.what != 0 && getView() != null) {
							toast("云台控制失败，错误码" + msg.arg1);
						}
					}
				});
	}

	@Override
	public void startTalk() {
		// 能力位0x8: 语音对讲
		if (channel == null || (channel.getAbility() & 0x8) == 0) {
			toast("该设备不支持语音对讲");
			return;
		}
		Business.getInstance().AsynGetTalkPlayAddress(channel.getUuid(), channel.getEncrypt(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (getView() == null) {
					return;
				}
				// Talk starts only when the address request succeeded (what 0, URL in obj) and
				// startTalk returns 1.
				if (msg.what == 0 && mPlayWin.startTalk(WIN_INDEX, (String) msg.obj) == 1) {
					isTalking = true;
					toast("对讲已开启");
				} else {
					toast("开启对讲失败");
				}
			}
		});
	}

	@Override
	public void stopTalk() {
		mPlayWin.stopTalk(WIN_INDEX);
		// The flag is cleared whatever stopTalk returns.
		isTalking = false;
		toast("对讲已关闭");
	}

	@Override
	public boolean isTalking() {
		return isTalking;
	}
}
