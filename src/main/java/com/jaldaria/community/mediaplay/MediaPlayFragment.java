/*
 * Base fragment for one video window: it inflates the shared player layout, routes every menu and
 * PTZ button to onClick by tag, and switches between a portrait layout and floating landscape
 * bars. Subclasses supply play() and pass playAddressHandler to an asynchronous address request;
 * that handler adds an RTSP camera to slot WIN_INDEX and starts it. The flags isPlaying,
 * isOpenSound and isRecording hold state between calls, and updateMenu rebuilds the button labels
 * from them and from the window status after each click or successful play. stop() ends talk and
 * recording before stopping the window, and replay() is stop() followed by play(-1).
 */
package com.jaldaria.community.mediaplay;

import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Api.RTSPCamera;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.PlayWindow;
import com.jaldaria.community.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import business.ChannelInfo;

/**
 * 播放碎片的基类: 播放窗口、控制菜单(按钮以tag区分)与横竖屏布局. 子类负责取得播放源并播放.
 */
public abstract class MediaPlayFragment extends Fragment implements MediaPlayInterface, View.OnClickListener {

	/**
	 * Index of the only PlayWindow slot in use; every call on mPlayWin passes it.
	 */
	protected static final int WIN_INDEX = 0;

	protected PlayWindow mPlayWin;
	protected BaseWindowListener mBaseWindowListener;
	protected View mSurfaceParentView;

	protected View topGap, layoutTopBanner, bottomGap, preview_gallery_layout, playback_seekLayout, menu;
	protected View flow_top_banner, txt_flow_rate_white, txt_flow_rate_green, imgVi_record_fling;
	protected View layoutFlowBottom, playback_flow_seekLayout, flow_menu, ptzLayout;
	protected TextView txt_startTime, txt_endTime, txt_flow_startTime, txt_flow_endTime, txt_replay;
	protected SeekBar playback_seekbar, playback_flow_seekbar;

	/**
	 * isPlaying becomes true only after an address plays successfully; isOpenSound is the user's
	 * sound choice and survives stop and replay; isRecording changes only in startRecord and
	 * stopRecord.
	 */
	protected boolean isPlaying = false;
	protected boolean isOpenSound = false;
	protected boolean isPause = false;
	private boolean isRecording = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// menu, flow_menu and ptzLayout must be ViewGroups because of the casts below, and the
		// children of menu and flow_menu must be Buttons because updateMenu casts each of them.
		View v = inflater.inflate(R.layout.fragment_media_play, container, false);
		mPlayWin = (PlayWindow) v.findViewById(R.id.play_window);
		mSurfaceParentView = v.findViewById(R.id.basicSurfaceParentView);
		topGap = v.findViewById(R.id.topGap);
		layoutTopBanner = v.findViewById(R.id.layoutTopBanner);
		bottomGap = v.findViewById(R.id.bottomGap);
		preview_gallery_layout = v.findViewById(R.id.preview_gallery_layout);
		playback_seekLayout = v.findViewById(R.id.playback_seekLayout);
		menu = v.findViewById(R.id.menu);
		flow_top_banner = v.findViewById(R.id.flow_top_banner);
		txt_flow_rate_white = v.findViewById(R.id.txt_flow_rate_white);
		txt_flow_rate_green = v.findViewById(R.id.txt_flow_rate_green);
		imgVi_record_fling = v.findViewById(R.id.imgVi_record_fling);
		layoutFlowBottom = v.findViewById(R.id.layoutFlowBottom);
		playback_flow_seekLayout = v.findViewById(R.id.playback_flow_seekLayout);
		flow_menu = v.findViewById(R.id.flow_menu);
		ptzLayout = v.findViewById(R.id.imgVi_ptz);
		txt_startTime = (TextView) v.findViewById(R.id.txt_startTime);
		txt_endTime = (TextView) v.findViewById(R.id.txt_endTime);
		txt_flow_startTime = (TextView) v.findViewById(R.id.txt_flow_startTime);
		txt_flow_endTime = (TextView) v.findViewById(R.id.txt_flow_endTime);
		txt_replay = (TextView) v.findViewById(R.id.txt_replay);
		playback_seekbar = (SeekBar) v.findViewById(R.id.playback_seekbar);
		playback_flow_seekbar = (SeekBar) v.findViewById(R.id.playback_flow_seekbar);

		// 菜单按钮与重播提示都交给onClick, 按tag区分
		for (ViewGroup group : new ViewGroup[] { (ViewGroup) menu, (ViewGroup) flow_menu, (ViewGroup) ptzLayout }) {
			// Only direct children get the listener; a button nested one level deeper inside these
			// groups would never reach onClick.
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setOnClickListener(this);
			}
		}
		txt_replay.setOnClickListener(this);
		// In landscape, a tap on the picture toggles the floating bars; in portrait it does
		// nothing.
		mSurfaceParentView.setOnClickListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because it needs the host activity for full screen
		// and the title, as well as the views found above.
		resetViews(getResources().getConfiguration());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This is called only when the host activity handles orientation changes itself; otherwise
		// the activity is recreated and onActivityCreated applies the layout.
		resetViews(newConfig);
	}

	/**
	 * 横屏全屏并隐藏标题栏与竖屏控件、显示浮动栏, 竖屏恢复. 子类再切换各自的控件.
	 */
	protected void resetViews(Configuration mConfiguration) {
		// Any orientation other than landscape, including undefined, gets the portrait layout.
		boolean landscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			MediaPlayHelper.setFullScreen(getActivity());
		} else {
			MediaPlayHelper.quitFullScreen(getActivity());
		}
		// Only a MediaPlayActivity host has its title toggled; other hosts keep their own title.
		if (getActivity() instanceof MediaPlayActivity) {
			((MediaPlayActivity) getActivity()).toggleTitle(!landscape);
		}
		topGap.setVisibility(landscape ? View.GONE : View.VISIBLE);
		layoutTopBanner.setVisibility(landscape ? View.GONE : View.VISIBLE);
		bottomGap.setVisibility(landscape ? View.GONE : View.VISIBLE);
		menu.setVisibility(landscape ? View.GONE : View.VISIBLE);
		// Entering landscape always shows both floating bars; after that, taps on the surface
		// toggle them.
		flow_top_banner.setVisibility(landscape ? View.VISIBLE : View.GONE);
		layoutFlowBottom.setVisibility(landscape ? View.VISIBLE : View.GONE);
	}

	protected void toast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 抓拍或录像文件的路径: <应用外部文件目录>/<dir>/<tag>_<时间>.jpg 或 .dav
	 */
	protected String getCaptureAndVideoPath(String dir, DHFilesType type, String tag) {
		// getExternalFilesDir returns null when external storage is unavailable, so internal files
		// are used instead.
		File root = getActivity().getExternalFilesDir(null);
		if (root == null) {
			root = getActivity().getFilesDir();
		}
		File folder = new File(root, dir);
		folder.mkdirs();
		// The timestamp has 17 digits down to milliseconds, so two calls within the same
		// millisecond give the same name. For example, tag "record" with DHVideo gives
		// <root>/dhDemo/record_<17 digits>.dav.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		String ext = type == DHFilesType.DHImage ? ".jpg" : ".dav";
		return new File(folder, tag + "_" + time + ext).getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		// The surface and replay branches return before updateMenu; every tag branch below falls
		// through to it.
		if (v == mSurfaceParentView) {
			// 横屏时点击画面显示或隐藏浮动栏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int vis = layoutFlowBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				layoutFlowBottom.setVisibility(vis);
				flow_top_banner.setVisibility(vis);
			}
			return;
		}
		if (v == txt_replay) {
			txt_replay.setVisibility(View.GONE);
			replay();
			return;
		}
		// A view without a tag becomes "null", which matches no branch, so only updateMenu runs.
		String tag = String.valueOf(v.getTag());
		if (tag.equals("play")) {
			// A stopped or never-started window falls to play(-1), the same call replay uses.
			int status = mPlayWin.getPlayerStatus(WIN_INDEX);
			if (status == PlayWindow.STATUS_PLAYING) {
				pause();
			} else if (status == PlayWindow.STATUS_PAUSED) {
				resume();
			} else {
				play(-1);
			}
		} else if (tag.equals("sound")) {
			// The flag turns on only when openAudio reports success, but turning off clears it
			// whatever closeAudio returns.
			if (isOpenSound) {
				closeAudio();
				isOpenSound = false;
				toast("声音已关闭");
			} else if (openAudio()) {
				isOpenSound = true;
				toast("声音已开启");
			} else {
				toast("开启声音失败");
			}
		} else if (tag.equals("capture")) {
			capture();
		} else if (tag.equals("record")) {
			if (isRecord()) {
				stopRecord();
			} else {
				startRecord();
			}
		} else if (tag.equals("talk")) {
			if (isTalking()) {
				stopTalk();
			} else {
				startTalk();
			}
		} else if (tag.equals("ptz")) {
			if (ptzLayout.getVisibility() == View.VISIBLE) {
				closePTZ();
			} else {
				openPTZ();
			}
		} else if (tag.startsWith("ptz_")) {
			// substring(4) strips "ptz_", and the rest must exactly match a PtzOperation constant
			// name, or valueOf throws IllegalArgumentException.
			sendCloudOrder(ChannelInfo.PtzOperation.valueOf(tag.substring(4)), false);
		}
		// For asynchronous actions such as play this shows the state before the result arrives;
		// playAddressHandler calls updateMenu again on success.
		updateMenu();
	}

	/**
	 * 菜单按钮的文字跟随播放、声音、录像状态
	 */
	protected void updateMenu() {
		// Asynchronous handlers can call this after the view is destroyed, so it does nothing
		// then.
		if (getView() == null) {
			return;
		}
		int status = mPlayWin.getPlayerStatus(WIN_INDEX);
		for (ViewGroup group : new ViewGroup[] { (ViewGroup) menu, (ViewGroup) flow_menu }) {
			for (int i = 0; i < group.getChildCount(); i++) {
				Button b = (Button) group.getChildAt(i);
				if ("play".equals(b.getTag())) {
					// The label follows the window status, so both paused and stopped windows show
					// 播放.
					b.setText(status == PlayWindow.STATUS_PLAYING ? "暂停" : "播放");
				} else if ("sound".equals(b.getTag())) {
					b.setText(isOpenSound ? "静音" : "声音");
				} else if ("record".equals(b.getTag())) {
					b.setText(isRecording ? "停止录像" : "录像");
				}
			}
		}
		// The recording indicator follows the same flag as the record button label.
		imgVi_record_fling.setVisibility(isRecording ? View.VISIBLE : View.GONE);
	}

	// 播放失败时在画面上显示提示, 点击重播
	protected void showReplay(String text) {
		txt_replay.setText(text + "，点击重新播放");
		txt_replay.setVisibility(View.VISIBLE);
	}

	/**
	 * 收到平台返回的播放地址(实时或录像)后加到窗口播放; what 是提示里的名称: 视频或录像
	 */
	protected Handler playAddressHandler(final String what) {
		// Handler() binds to the Looper of the thread that calls this. The message protocol is:
		// what 0 means success with the URL String in obj; any other what is a failure with its
		// code in arg1.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (getView() == null) {
					return;
				}
				if (msg.what != 0) {
					showReplay("获取" + what + "地址失败，错误码" + msg.arg1);
					return;
				}
				RTSPCamera camera = new RTSPCamera();
				camera.setUrl((String) msg.obj);
				mPlayWin.addCamera(WIN_INDEX, camera);
				// PlayWindow calls in this class return 1 for success; anything else counts as
				// failure.
				if (mPlayWin.play(WIN_INDEX) != 1) {
					showReplay(what + "播放失败");
					return;
				}
				isPlaying = true;
				// Sound is reopened on each new stream because stop() leaves isOpenSound set, so
				// the user's choice carries over a replay.
				if (isOpenSound) {
					openAudio();
				}
				updateMenu();
			}
		};
	}

	@Override
	public void stop(int res) {
		// Talk and recording are ended first, so their flags are cleared before the window stops.
		if (isTalking()) {
			stopTalk();
		}
		if (isRecord()) {
			stopRecord();
		}
		mPlayWin.stop(WIN_INDEX);
		isPlaying = false;
		updateMenu();
	}

	@Override
	public void replay() {
		// Replay always goes through stop(0) first, so an earlier stream, talk or recording is
		// closed before a new address is requested.
		stop(0);
		play(-1);
	}

	// isPlaying 只由地址播放置位, 本地文件的播放器由子类恢复或暂停
	@Override
	public void resume() {
		isPause = false;
		if (isPlaying) {
			mPlayWin.resume(WIN_INDEX);
		}
	}

	@Override
	public void pause() {
		// isPause is recorded even when nothing is playing, so subclasses can check it for local
		// players.
		isPause = true;
		if (isPlaying) {
			mPlayWin.pause(WIN_INDEX);
		}
	}

	@Override
	public void seek(int index) {
		// Keeps the two bars on the same value; it only moves the bars and does not seek the
		// player.
		playback_seekbar.setProgress(index);
		playback_flow_seekbar.setProgress(index);
	}

	@Override
	public String capture() {
		String path = getCaptureAndVideoPath("dhDemo", DHFilesType.DHImage, "capture");
		// If the snapshot fails, the method toasts and returns null, and no file is passed to the
		// media scanner.
		if (mPlayWin.snapShot(WIN_INDEX, path) != 1) {
			toast(getString(R.string.video_monitor_image_capture_failed));
			return null;
		}
		// scanFile lets the media store index the new image so gallery apps can show it.
		MediaScannerConnection.scanFile(getActivity(), new String[] { path }, null, null);
		toast(getString(R.string.video_monitor_image_capture_success));
		return path;
	}

	@Override
	public boolean startRecord() {
		String path = getCaptureAndVideoPath("dhDemo", DHFilesType.DHVideo, "record");
		// The flag is true only when the window reports 1, so a failed start leaves the record
		// button in its idle state.
		isRecording = mPlayWin.startRecord(WIN_INDEX, path) == 1;
		toast(isRecording ? "开始录像" : "录像失败");
		return isRecording;
	}

	@Override
	public void stopRecord() {
		// The flag is cleared even when stopRecord fails, so the menu always returns to the idle
		// record label.
		if (mPlayWin.stopRecord(WIN_INDEX) == 1) {
			toast("录像已保存");
		}
		isRecording = false;
	}

	@Override
	public boolean isRecord() {
		return isRecording;
	}

	@Override
	public boolean openAudio() {
		return mPlayWin.playAudio(WIN_INDEX) == 1;
	}

	@Override
	public boolean closeAudio() {
		return mPlayWin.stopAudio(WIN_INDEX) == 1;
	}

	// 没有云台的播放方式(录像、文件)不打开云台
	@Override
	public boolean openPTZ() {
		// The base class refuses PTZ; subclasses with a camera channel override this.
		toast("当前画面不支持云台");
		return false;
	}

	@Override
	public boolean closePTZ() {
		ptzLayout.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void sendCloudOrder(ChannelInfo.PtzOperation ptzCmd, boolean mIndex) {
	}

	@Override
	public void setCanSeekChanged(boolean isRemoteFile) {
		// Both the portrait and the floating bar are enabled or disabled together.
		playback_seekbar.setEnabled(isRemoteFile);
		playback_flow_seekbar.setEnabled(isRemoteFile);
	}

	@Override
	public void startTalk() {
		toast("当前画面不支持对讲");
	}

	@Override
	public void stopTalk() {
	}

	@Override
	public boolean isTalking() {
		// The base class always returns false, so stop() never calls stopTalk here.
		return false;
	}
}
