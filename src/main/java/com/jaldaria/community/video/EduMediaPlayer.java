/*
 * Full-screen activity that plays the path given in the intent extras with one MediaPlayer, which
 * it registers in JCVideoPlayer.playing and prepares asynchronously. Once prepared, the player
 * starts, the seek bar range is set to the duration in milliseconds, a start event is posted on
 * EventBus, and a task begins copying the position to the bar and the clock every 500 ms. Dragging
 * the bar seeks the player, the button toggles pause only after preparation, the surface callback
 * attaches the display, and onDestroy stops the task and releases the registered player.
 */
package com.jaldaria.community.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaria.community.R;

import de.greenrobot.event.EventBus;

/**
 * 全屏播放videoPath指向的视频，显示标题；进度条随播放走，拖动进度条跳到该处
 */
public class EduMediaPlayer extends Activity implements SurfaceHolder.Callback {

	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	private TextView textTime;
	private TextView textLength;
	private Button btnPlay;
	private View progressBar;
	private Handler handler = new Handler();
	/**
	 * Set once onPrepared runs; start and pause before that are invalid MediaPlayer states, so the
	 * play button ignores clicks until then.
	 */
	private boolean prepared;

	// 每半秒把播放位置同步到进度条
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			int position = mediaPlayer.getCurrentPosition();
			seekBar.setProgress(position);
			textTime.setText(format(position));
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edumediaplayer);

		String title = (String) getIntent().getSerializableExtra("title");
		String videoPath = (String) getIntent().getSerializableExtra("videoPath");
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = findViewById(R.id.activity_edumedia_progressbar);
		textTime = (TextView) findViewById(R.id.activity_edumedia_text_time);
		textLength = (TextView) findViewById(R.id.activity_edumedia_text_length);
		seekBar = (SeekBar) findViewById(R.id.activity_edumedia_seekbar);
		btnPlay = (Button) findViewById(R.id.activity_edumedia_imgbtn_paly);
		((SurfaceView) findViewById(R.id.acivity_edumedia_surface)).getHolder().addCallback(this);

		mediaPlayer = new MediaPlayer();
		JCVideoPlayer.playing = mediaPlayer;
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				progressBar.setVisibility(View.GONE);
				// The bar maximum equals the duration in milliseconds, so a progress value maps
				// directly to a seekTo position.
				seekBar.setMax(mp.getDuration());
				textLength.setText(format(mp.getDuration()));
				mp.start();
				EventBus.getDefault().post(new VideoEvents(VideoEvents.POINT_START_ICON));
				handler.post(progressTask);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnPlay.setText("播放");
				EventBus.getDefault().post(new VideoEvents(VideoEvents.POINT_AUTO_COMPLETE));
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				handler.removeCallbacks(progressTask);
				Toast.makeText(EduMediaPlayer.this, "视频无法播放", Toast.LENGTH_LONG).show();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags seek; otherwise progressTask's own setProgress calls would seek
				// back to the position just read.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
					textTime.setText(format(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!prepared) {
					return;
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlay.setText("播放");
				} else {
					mediaPlayer.start();
					btnPlay.setText("暂停");
				}
			}
		});

		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, "视频无法播放", Toast.LENGTH_LONG).show();
		}
	}

	private static String format(int millis) {
		// Example: 125000 ms gives 125000/60000 = 2 and 125000/1000 % 60 = 5, so "02:05". Minutes
		// are not wrapped into hours, so one hour shows "60:00".
		return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface may appear before or after preparation, and the display is attached whenever
		// it is created.
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is removed before release so that it never reads the position of a released
		// player.
		handler.removeCallbacks(progressTask);
		JCVideoPlayer.releaseAllVideos();
	}
}
