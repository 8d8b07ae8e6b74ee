/*
 * Plays one recorded clip, chosen by the record id in the fragment arguments, using the play
 * window and seek bars that MediaPlayFragment sets up. onCreate looks up the record.
 * onActivityCreated attaches the listeners to both seek bars and the window and then calls play,
 * which asks Business for the playback address asynchronously. The window callbacks post their
 * view changes through runOnUiThread, and onFileTime stores the clip's start second in nStartTime.
 * Every seek bar position is a number of seconds counted from that start.
 */
package com.jaldaria.community.mediaplay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.Api.Time;
import com.mm.uc.BaseWindowListener;

import business.Business;
import business.ChannelInfo;
import business.RecordInfo;

/**
 * 设备录像回放: 从平台取得录像的回放地址并播放, 进度条显示并定位录像中的时间.
 */
public class MediaPlayBackFragment extends MediaPlayFragment {

	private RecordInfo record;
	private String recordId;
	/**
	 * Start of the clip in seconds, as returned by Time.toSeconds; onFileTime sets it, and every
	 * bar position is measured from it.
	 */
	private int nStartTime;

	public MediaPlayBackFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			recordId = b.getString(MediaPlayActivity.MEDIA_PLAY_RECORD_ID);
			// record stays null when Business has no record for the id, or when there are no
			// arguments; play then shows the replay message and requests no address.
			record = Business.getInstance().getRecord(recordId);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the finger lifts, so dragging sends no seek for the positions in
				// between.
				seek(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		};
		playback_seekbar.setOnSeekBarChangeListener(seekListener);
		playback_flow_seekbar.setOnSeekBarChangeListener(seekListener);
		mBaseWindowListener = new BaseWindowListener() {
			@Override
			public void onFileTime(int winIndex, final Time beginTime, final Time endTime) {
				nStartTime = (int) beginTime.toSeconds();
				// Example: a clip from second 3600 to second 5400 gives max 1800, so the bar spans
				// 1800 one-second steps.
				final int max = (int) (endTime.toSeconds() - beginTime.toSeconds());
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playback_seekbar.setMax(max);
						playback_flow_seekbar.setMax(max);
						txt_endTime.setText(endTime.getFormatString("HH:mm:ss"));
						txt_flow_endTime.setText(endTime.getFormatString("HH:mm:ss"));
						showTime(beginTime);
					}
				});
			}

			@Override
			public void onPlayerTime(int winIndex, Time time, int stamp) {
				showTime(time);
			}

			@Override
			public void onPlayFinished(int winIndex) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops on the UI thread once the window reports that the clip has ended.
						stop(0);
					}
				});
			}
		};
		mPlayWin.setWindowListener(mBaseWindowListener);
		// Called after the window listener is attached, so the first onFileTime reaches the
		// listener above.
		play(-1);
	}

	private void showTime(final Time time) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: with nStartTime 3600 and a player time of second 4200, both bars move
				// to 600.
				int progress = (int) (time.toSeconds() - nStartTime);
				for (TextView t : new TextView[] { txt_startTime, txt_flow_startTime }) {
					t.setText(time.getFormatString("HH:mm:ss"));
				}
				playback_seekbar.setProgress(progress);
				playback_flow_seekbar.setProgress(progress);
			}
		});
	}

	@Override
	protected void resetViews(Configuration mConfiguration) {
		super.resetViews(mConfiguration);
		boolean landscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		// After the parent has adjusted its views, hides playback_seekLayout in landscape and
		// shows it in portrait.
		playback_seekLayout.setVisibility(landscape ? View.GONE : View.VISIBLE);
	}

	@Override
	public void play(int strRes) {
		if (record == null) {
			showReplay("录像不存在");
			return;
		}
		txt_replay.setVisibility(View.GONE);
		ChannelInfo channel = Business.getInstance().getChannel(record.getChnlUuid());
		// A channel that Business cannot find is treated as encryption 0.
		int encrypt = channel == null ? 0 : channel.getEncrypt();
		Business.getInstance().AsynGetRecordPlayAddress(record.getChnlUuid(), recordId, encrypt, playAddressHandler("录像"));
	}

	@Override
	public void seek(int index) {
		super.seek(index);
		// Turns the bar offset back into an absolute time: with nStartTime 3600, index 600 seeks
		// to second 4200.
		mPlayWin.seek(WIN_INDEX, new Time(nStartTime + index));
	}
}
