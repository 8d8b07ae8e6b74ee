/*
 * Plays one local media file in a playback window, reusing the views and state of
 * MediaPlayFragment. onCreate reads the file path from the arguments, and onActivityCreated
 * attaches it as a FileCamera at window slot 0, installs the listener and starts playback.
 * Listener callbacks run on the UI thread. They record the file's start time and the current
 * position, so seekbar progress is seconds elapsed since the file start, and seek adds that start
 * back. resetViews reads the shared fields currentTime, nStartTime4Time and progress to repaint
 * the visible time label and bar after a rotation.
 */
package com.jaldaria.community.mediaplay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.uc.BaseWindowListener;
import com.jaldaria.community.R;

public class MediaPlayBackFileFragment extends MediaPlayFragment {

	/**
	 * Every player call in this class targets this one window slot, the same one the FileCamera is
	 * added to.
	 */
	private static final int DEFAULF_INDEX = 0;
	
	private Time currentTime;
	private String filePath;
	/**
	 * File start time in whole seconds, set by onFileTime. Progress values and seek positions are
	 * offsets from it.
	 */
	private int nStartTime;
	/**
	 * Null until the first onFileTime callback, so every use of it is null-checked.
	 */
	private Time nStartTime4Time;
	/**
	 * Seconds elapsed since the file start. Playback-time callbacks and user drags write it; seek
	 * and the rotation repaint read it.
	 */
	private int progress;
	
	public MediaPlayBackFileFragment(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			filePath = b.getString("MEDIA_PLAY_BACK_FILE_URL");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setSeekBarListener();
		
		//设置本地播放的filePath
		FileCamera fc = new FileCamera();
		fc.setFilePath(filePath);
		// The camera has to sit in DEFAULF_INDEX before play(-1), because play only ever starts
		// that slot. The listener is registered before play so the file-time and player-time
		// callbacks of this run are received.
		mPlayWin.addCamera(DEFAULF_INDEX, fc);
		mBaseWindowListener = new MyWindowListener();
		mPlayWin.setWindowListener(mBaseWindowListener);
		
		//播放
		play(-1);
	}
	@Override
	protected void resetViews(Configuration mConfiguration) {
		super.resetViews(mConfiguration);
		// Landscape shows the full-screen controls and portrait shows the banner and regular
		// seekbar. Both copy the shared progress into whichever bar becomes visible, so position
		// survives rotation.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topGap.setVisibility(View.GONE);
			layoutTopBanner.setVisibility(View.GONE);
			bottomGap.setVisibility(View.GONE);
			preview_gallery_layout.setVisibility(View.GONE);
			playback_seekLayout.setVisibility(View.GONE);
			menu.setVisibility(View.GONE);
			flow_top_banner.setVisibility(View.VISIBLE);
			txt_flow_rate_white.setVisibility(View.GONE);
			layoutFlowBottom.setVisibility(View.VISIBLE);
			playback_flow_seekLayout.setVisibility(View.VISIBLE);
			flow_menu.setVisibility(View.VISIBLE);
			playback_flow_seekbar.setProgress(progress);
			// When stopped, the label falls back to the file start time, which matches what stop()
			// writes.
			if (isPlaying) {
				txt_flow_startTime.setText(currentTime.getFormatString("HH:mm:ss"));
			} else {
				//播放停止
				if (nStartTime4Time != null) {
				String mStartTime = nStartTime4Time.getFormatString("HH:mm:ss");
				txt_flow_startTime.setText(mStartTime);
				}
			}
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			topGap.setVisibility(View.VISIBLE);
			layoutTopBanner.setVisibility(View.VISIBLE);
			txt_flow_rate_green.setVisibility(View.GONE);
			imgVi_record_fling.setVisibility(View.GONE);
			bottomGap.setVisibility(View.VISIBLE);
			preview_gallery_layout.setVisibility(View.GONE);
			playback_seekLayout.setVisibility(View.VISIBLE);
			menu.setVisibility(View.VISIBLE);
			flow_top_banner.setVisibility(View.GONE);
			layoutFlowBottom.setVisibility(View.GONE);
			playback_seekbar.setProgress(progress);
			if (isPlaying) {
				txt_startTime.setText(currentTime.getFormatString("HH:mm:ss"));
			} else {
				//播放停止
				if (nStartTime4Time != null) {
				String mStartTime = nStartTime4Time.getFormatString("HH:mm:ss");
				txt_startTime.setText(mStartTime);
				}
			}

		}
	}
	
	/**
	 * Both bars behave identically and share the one progress field. On release they seek to its
	 * last value. For example, with a file starting at 3600 s, a drag to 120 calls seek(120),
	 * which requests Time(3720).
	 */
	private void setSeekBarListener() {
		playback_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// No local variable named progress exists in this method, so this reads
						// the outer field that the drag stored.
						seek(progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							// The parameter shadows the field, so the outer instance has to be
							// named explicitly. Programmatic setProgress calls pass fromUser false
							// and are ignored here.
							MediaPlayBackFileFragment.this.progress = progress;
						}

					}
				});
		
		playback_flow_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						seek(progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							MediaPlayBackFileFragment.this.progress = progress;
						}

					}
				});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen pauses playback rather than stopping it, so resume() can continue
		// from the paused status.
		pause();
	}
	
	/**
	 * Each callback that touches views posts its work through runOnUiThread before doing so.
	 */
	private class MyWindowListener extends BaseWindowListener {
		@Override
		public void onPlayFinished(int winIndex) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// When the end of the file is reached, the player is stopped and the visible
					// bar and label are reset to the file start.
					stop(0);
				}
			});
		}
		
		@Override
		public boolean onTranslateBegin(int nWinIndex) {
			// This returns true unconditionally, unlike the other translate overrides, which defer
			// to the base listener.
			return true;
		}
		
		@Override
		public void onTranslate(int nWinIndex, float dx, float dy) {
			super.onTranslate(nWinIndex, dx, dy);
		}

		@Override
		public boolean onTranslateEnd(int nWinIndex) {
			return super.onTranslateEnd(nWinIndex);
		}
		
		@Override
		public void onFileTime(int winIndex, final Time begineTime,
				final Time endTime) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					nStartTime4Time = begineTime;
					// The cast truncates any fractional second.
					nStartTime = (int)begineTime.toSeconds();
					// Both branches set the max of both bars and both end labels. The start label
					// is written only for the visible orientation.
					if (getActivity().getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						txt_flow_startTime.setText(begineTime.getFormatString("HH:mm:ss"));
						txt_flow_endTime.setText(endTime.getFormatString("HH:mm:ss"));
						// The seekbar range is the file length in whole seconds. For example, 3600
						// s to 3900 s gives a max of 300. Both bars receive it, as either may be
						// shown after a rotation.
						int max = (int) (endTime.toSeconds() - begineTime.toSeconds());
						playback_flow_seekbar.setMax(max);
						playback_seekbar.setMax(max);
						txt_endTime.setText(endTime.getFormatString("HH:mm:ss"));
					} else if (getActivity().getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						txt_startTime.setText(begineTime.getFormatString("HH:mm:ss"));
						txt_endTime.setText(endTime.getFormatString("HH:mm:ss"));
						int max = (int) (endTime.toSeconds() - begineTime.toSeconds());
						playback_seekbar.setMax(max);
						playback_flow_seekbar.setMax(max);
						txt_flow_endTime.setText(endTime.getFormatString("HH:mm:ss"));
					}
				}
			});
		}

		@Override
		public void onBadFile(int winIndex) {
			toast("文件格式不支持");
		}

		@Override
		public void onPlayerTime(int winIndex, final Time time, int stamp) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					currentTime = time;
					// Progress is relative to the file start. For example, 3720 s minus a start of
					// 3600 gives 120.
					progress = (int) (time.toSeconds() - nStartTime);
					if (getActivity().getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						txt_flow_startTime.setText(currentTime.getFormatString("HH:mm:ss"));
						playback_flow_seekbar.setProgress(progress);
					} else if (getActivity().getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						txt_startTime.setText(currentTime.getFormatString("HH:mm:ss"));
						playback_seekbar.setProgress(progress);
					}
				}
			});
		}

		@Override
		public void onWindowSelected(int nWinIndex) {
			// Selecting the window is handled as a click on the surface's parent view.
			MediaPlayBackFileFragment.this.onClick(mSurfaceParentView);
		}
	}
	
	@Override
	public String capture()
	{
		//设置图片保存文件夹
		String captureFilePath = getCaptureAndVideoPath("dhDemo", DHFilesType.DHImage, "local");
		// Only a return of 1 counts as success. On any other value the method returns null.
		int ret = mPlayWin.snapShot(DEFAULF_INDEX, captureFilePath);
		if(ret == 1) {
			//成功显示到相册
			MediaScannerConnection.scanFile(getActivity(), new String[]{captureFilePath}, null, null);
			Toast.makeText(getActivity(), R.string.video_monitor_image_capture_success, Toast.LENGTH_SHORT).show();
		} else {
			captureFilePath = null;
			Toast.makeText(getActivity(), R.string.video_monitor_image_capture_failed, Toast.LENGTH_SHORT).show();
		}
		return captureFilePath;
	}

	@Override
	public void play(int strRes) {
		// The slot is stopped first so play starts from a fresh state. resume() relies on this
		// when the player is not paused.
		mPlayWin.stop(DEFAULF_INDEX);
		if (mPlayWin.play(DEFAULF_INDEX) != 1) {
			toast("文件播放失败");
		} else {
			// Zoom, audio and resume are applied only after play returns 1.
			mPlayWin.enableEZoom(DEFAULF_INDEX);
			//判断是否打开声音
			if (isOpenSound) {
				openAudio();
			}
			mPlayWin.resume(DEFAULF_INDEX);
		}
	}
	
    @Override
    public void stop(int res) {
		// Only the bar for the current orientation is reset. The progress field keeps its last
		// value, which resetViews shows after a rotation.
		mPlayWin.stop(DEFAULF_INDEX);
		mPlayWin.setBackgroundColor(Color.BLACK);
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏重置部分控件状态
			if (nStartTime4Time != null) {
			txt_flow_startTime.setText(nStartTime4Time.getFormatString("HH:mm:ss"));
			} 
			playback_flow_seekbar.setProgress(0);
		} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏重置部分控件
			if (nStartTime4Time != null) {
			txt_startTime.setText(nStartTime4Time.getFormatString("HH:mm:ss"));
			}
			playback_seekbar.setProgress(0);
		}
	}
    
    @Override
    public void resume() {
    	super.resume();
    	isPause = false;
		// 状态 2：已暂停
		if (mPlayWin.getPlayerStatus(DEFAULF_INDEX) == 2) {
			mPlayWin.resume(DEFAULF_INDEX);
		} else {
			// Any status other than paused restarts the file through play(-1), which stops the
			// slot first.
			play(-1);
		}
		if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getActivity().getResources().getConfiguration().orientation;
		}
    }
	@Override
	public void pause() {
		super.pause();
		isPause = true;
		// 状态 0：正在播放
		if (mPlayWin.getPlayerStatus(DEFAULF_INDEX) == 0) {
			mPlayWin.pause(DEFAULF_INDEX);
		}
		if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getActivity().getResources().getConfiguration().orientation;
		}
	}

	@Override
	public void seek(int index) {
    	super.seek(index);
    	// index is seconds since the file start, so the absolute target is that start plus index.
    	int seekSeconds = nStartTime + index;
		mPlayWin.seek(DEFAULF_INDEX, new Time(seekSeconds));
	}
	
	@Override
	public boolean openAudio() {
		// Both audio methods report success only when the player returns 1.
		return mPlayWin.playAudio(DEFAULF_INDEX) == 1;
	}
	
	@Override
	public boolean closeAudio() {
		return mPlayWin.stopAudio(DEFAULF_INDEX) == 1;
	}

}
