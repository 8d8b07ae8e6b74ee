/*
 * Shows a fixed-title screen around the video_player_item layout with a custom title bar and a
 * back button, and logs video player events. Its lifecycle ties the pieces together: onCreate
 * registers with EventBus and initialises ImageLoader, onPause releases every player, and
 * onDestroy unregisters. Both the title-bar button and the hardware back key finish with the same
 * slide animation.
 */
package com.jaldaria.community;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.video.JCVideoPlayer;
import com.jaldaria.community.video.VideoEvents;

import de.greenrobot.event.EventBus;

public class VideoPlayerDemoActivity extends BaseActivity {
	private DataProvider dataProvider;// 数据提供类对象
    private String userId;
    private String id;
	private ClearEditText mClearEditText;// 搜索框

	
	JCVideoPlayer videoController1;
	JCVideoPlayer videoController2;
	JCVideoPlayer videoController3;
	
	Button btnToList;
	Button btnToFullscreen;

	Button btnToListViewpager;
	Button btnToChangecolor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt
		// after it, for the titlebar_onlyreturn layout to be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_player_item);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		// Registration here and unregistration in onDestroy must stay paired, or EventBus keeps
		// delivering to a finished activity.
		EventBus.getDefault().register(this);


		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackButtonClick();
			}
		});
		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("视频在线学习");

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// The ImageLoader singleton is initialised with defaults when this screen is created.
		ImageLoader.getInstance().init(configuration);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Static call, so all JCVideoPlayer instances stop when the screen is paused.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    EventBus.getDefault().unregister(this);
    }

	/**
	 * Called by EventBus on the main thread; known type values are logged under their labels and
	 * any other value does nothing.
	 */
	public void onEventMainThread(VideoEvents event) {
		if (event.type == 367001) {
			Log.i("Video Event", "POINT_START_ICON");
		}else if (event.type == 367002) {
			Log.i("Video Event", "POINT_START_THUMB");
		}else if (event.type == 367003) {
			Log.i("Video Event", "POINT_STOP");
		}else if (event.type == 367004) {
			Log.i("Video Event", "POINT_STOP_FULLSCREEN");
		}else if (event.type == 367014) {
			Log.i("Video Event", "POINT_RESUME");
		}else if (event.type == 367005) {
			Log.i("Video Event", "POINT_RESUME_FULLSCREEN");
		}else if (event.type == 367006) {
			Log.i("Video Event", "POINT_CLICK_BLANK");
		}else if (event.type == 367007) {
			Log.i("Video Event", "POINT_CLICK_BLANK_FULLSCREEN");
		}else if (event.type == 367008) {
			Log.i("Video Event", "POINT_CLICK_SEEKBAR");
		}else if (event.type == 367009) {
			Log.i("Video Event", "POINT_CLICK_SEEKBAR_FULLSCREEN");
		}else if (event.type == 367010) {
			Log.i("Video Event", "POINT_AUTO_COMPLETE");
		}else if (event.type == 367011) {
			Log.i("Video Event", "POINT_AUTO_COMPLETE_FULLSCREEN");
		}else if (event.type == 367012) {
			Log.i("Video Event", "POINT_ENTER_FULLSCREEN");
		}else if (event.type == 367013) {
			Log.i("Video Event", "POINT_QUIT_FULLSCREEN");
		}
	}

	public void onBackButtonClick() {
		VideoPlayerDemoActivity.this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes with the slide animation, yet false is returned; menu
		// presses are consumed by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			VideoPlayerDemoActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getRepeatCount() == 0) {
			return true;// 去除菜单键
		}
		return false;
	}

}
