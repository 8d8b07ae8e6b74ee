/*
 * Hosts one playback fragment in frame_content behind a custom title bar. onCreate tests boolean
 * intent flags in a fixed order: online, remote record, alarm record, local file. The first true
 * flag picks the fragment type and the string extra forwarded to it; if none is true, no fragment
 * is shown. chanageTitle stores state codes that onClick later compares, so the title buttons act
 * only after it has run. Both the back key and a matching title button go through shutDown, which
 * stops the fragment before finishing.
 */
package com.jaldaria.community.mediaplay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldaria.community.R;

public class MediaPlayActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Launchers set these extras, and the branches in onCreate forward the id or path to the
     * fragment under the same key name.
     */
    public static final String MEDIA_TITLE = "MEDIA_TITLE";
    public static final String MEDIA_PLAY_CHANNEL_ID = "MEDIA_PLAY_CHANNEL_ID";
    public static final String MEDIA_PLAY_RECORD_ID = "MEDIA_PLAY_RECORD_ID";
    public static final String MEDIA_PLAY_BACK_FILE_URL = "MEDIA_PLAY_BACK_FILE_URL";

    /**
     * If several flags are true, the earliest branch in onCreate wins. For example, setting both
     * IS_VIDEO_ONLINE and IS_VIDEO_LOCAL_FILE opens the online fragment.
     */
    public static final String IS_VIDEO_ONLINE = "IS_VIDEO_ONLINE";
    public static final String IS_VIDEO_ALARM_RECORD = "IS_VIDEO_ALARM_RECORD";
    public static final String IS_VIDEO_REMOTE_RECORD = "IS_VIDEO_REMOTE_RECORD";
    public static final String IS_VIDEO_LOCAL_FILE = "IS_VIDEO_LOCAL_FILE";

    private RelativeLayout layout_title;
    private ImageView imgVi_left, imgVi_right;
    private TextView txt_title;

    /**
     * Stays null until chanageTitle runs; while null, onClick ignores that button.
     */
    private Integer iLeftTitleState = null;
    private Integer iRightTitleState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video_play);
        // Must run after setContentView and before chanageTitle, because chanageTitle uses the
        // image and text views found here.
        findViewById();

        if (getIntent() != null) {
            //是否播放实时监控
            if (getIntent().getBooleanExtra(IS_VIDEO_ONLINE, false)) {
                //左键返回，设置标题
                chanageTitle(TitleConstant.MESSAGE_LEFT_BACK, R.drawable.title_back, null, 0,
                        getIntent().getStringExtra(MEDIA_TITLE));
                // Online playback gets only the channel id; no record id or file path is passed.
                MediaPlayFragment mediaPlayOnlineFragment = new MediaPlayOnlineFragment();
                //传入通道编码，初始化
                String channelId = getIntent().getStringExtra(MEDIA_PLAY_CHANNEL_ID);
                Bundle b = new Bundle();
                b.putString(MEDIA_PLAY_CHANNEL_ID, channelId);
                mediaPlayOnlineFragment.setArguments(b);
                //显示Fragment视图
                changeFragment(mediaPlayOnlineFragment, false);
            } else if (getIntent().getBooleanExtra(IS_VIDEO_REMOTE_RECORD, false)) {
                chanageTitle(TitleConstant.MESSAGE_LEFT_BACK, R.drawable.title_back, null, 0,
                        getIntent().getStringExtra(MEDIA_TITLE));
                // Remote record shows only the back button, because the right resource id is 0 and
                // the right code is null.
                MediaPlayFragment mediaPlayBackFragment = new MediaPlayBackFragment();
                String recordId = getIntent().getStringExtra(MEDIA_PLAY_RECORD_ID);
                Bundle b = new Bundle();
                b.putString(MEDIA_PLAY_RECORD_ID, recordId);
                mediaPlayBackFragment.setArguments(b);
                changeFragment(mediaPlayBackFragment, false);
            } else if (getIntent().getBooleanExtra(IS_VIDEO_ALARM_RECORD, false)) {
                // Alarm record uses the same fragment as remote record but also shows a right
                // button with code MESSAGE_RIGHT_SWITCH_IMAGE, which onClick treats as close.
                chanageTitle(TitleConstant.MESSAGE_LEFT_BACK, R.drawable.title_back, TitleConstant
                                .MESSAGE_RIGHT_SWITCH_IMAGE, R.drawable.title_alarm_image,
                        getIntent().getStringExtra(MEDIA_TITLE));
                MediaPlayFragment mediaPlayBackFragment = new MediaPlayBackFragment();
                String recordId = getIntent().getStringExtra(MEDIA_PLAY_RECORD_ID);
                Bundle b = new Bundle();
                b.putString(MEDIA_PLAY_RECORD_ID, recordId);
                mediaPlayBackFragment.setArguments(b);
                changeFragment(mediaPlayBackFragment, false);
            } else if (getIntent().getBooleanExtra(IS_VIDEO_LOCAL_FILE, false)) {
                //本地录像文件
                chanageTitle(TitleConstant.MESSAGE_LEFT_BACK, R.drawable.title_back, null, 0,
                        getIntent().getStringExtra(MEDIA_TITLE));
                // Local playback receives a file path under MEDIA_PLAY_BACK_FILE_URL instead of a
                // record id.
                MediaPlayFragment mediaPlayBackFileFragment = new MediaPlayBackFileFragment();
                String filePath = getIntent().getStringExtra(MEDIA_PLAY_BACK_FILE_URL);
                Bundle b = new Bundle();
                b.putString(MEDIA_PLAY_BACK_FILE_URL, filePath);
                mediaPlayBackFileFragment.setArguments(b);
                changeFragment(mediaPlayBackFileFragment, false);
            }
        }
    }

    /**
     * This no-argument helper overloads the activity's findViewById; each call inside it resolves
     * to the one-argument framework method.
     */
    private void findViewById() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        imgVi_left = (ImageView) findViewById(R.id.imgVi_left);
        imgVi_right = (ImageView) findViewById(R.id.imgVi_right);
        txt_title = (TextView) findViewById(R.id.txt_title);

        imgVi_left.setOnClickListener(this);
        imgVi_right.setOnClickListener(this);
    }

    /**
     * 动态改变Title逻辑
     *
     * @param resIdLeft  左键资源ID 若0则GONE左键
     * @param resIdRight 右键资源ID 若0则GONE右键
     */
    public void chanageTitle(Integer iLeft, int resIdLeft, Integer iRight, int resIdRight,
                             String text) {
        // The codes are stored whatever the resource ids are, so a hidden button can still carry a
        // code, although it cannot be clicked.
        iLeftTitleState = iLeft;
        iRightTitleState = iRight;
        // A resource id of 0 hides the button. For example, online mode passes 0 on the right, so
        // imgVi_right becomes GONE.
        if (resIdLeft != 0) {
            imgVi_left.setVisibility(View.VISIBLE);
            imgVi_left.setImageDrawable(getResources().getDrawable(resIdLeft));
        } else {
            imgVi_left.setVisibility(View.GONE);
        }
        if (resIdRight != 0) {
            imgVi_right.setVisibility(View.VISIBLE);
            imgVi_right.setImageDrawable(getResources().getDrawable(resIdRight));
        } else {
            imgVi_right.setVisibility(View.GONE);
        }
        txt_title.setText(text);
    }

    /**
     * 替换当前页面的碎片
     *
     * @param targetFragment 目标Fragment
     * @param isAddToStack   是否加入Stack
     */
    public void changeFragment(Fragment targetFragment, boolean isAddToStack) {
        // commitAllowingStateLoss lets the replace run even after state is saved, at the cost of
        // losing it on restore. onCreate passes false, so the back key finishes the activity
        // instead of popping a fragment.
        if (isAddToStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content,
                    targetFragment).addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content,
                    targetFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏或者显示标题栏
     *
     * @param isShow true  显示标题栏
     */
    public void toggleTitle(boolean isShow) {
        // GONE, unlike INVISIBLE, removes the bar from layout so the content can use its space.
        layout_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgVi_left:
                if (iLeftTitleState != null) {
                    // Only the back code closes the screen; MESSAGE_LEFT_TOGGLE is stored but has
                    // no effect here.
                    if (iLeftTitleState == TitleConstant.MESSAGE_LEFT_BACK) {
                        shutDown();
                    }
                }
                break;
            case R.id.imgVi_right:
                if (iRightTitleState != null) {
                    // Only the switch-image code closes; manager and edit codes are ignored by
                    // this branch.
                    if (iRightTitleState == TitleConstant.MESSAGE_RIGHT_SWITCH_IMAGE) {
                        shutDown();
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so holding the key calls shutDown
        // once. The super call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            shutDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭
     */
    private void shutDown() {
        // Looks up whatever fragment sits in frame_content. If none is there or it is another
        // type, the activity just finishes without calling stop.
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (mFragment instanceof MediaPlayFragment) {
            ((MediaPlayFragment) mFragment).stop(0);
        }
        finish();
    }

    /**
     * 标题栏左右按钮的状态码
     */
    public static class TitleConstant {
        // mediaplay_title_left_toggle
        public static final Integer MESSAGE_LEFT_TOGGLE = 0;
        // mediaplay_title_left_back
        public static final Integer MESSAGE_LEFT_BACK = 1;
        // mediaplay_title_right_manager
        public static final Integer MESSAGE_RIGHT_MANAGER = 2;
        // mediaplay_title_right_switch
        public static final Integer MESSAGE_RIGHT_SWITCH_IMAGE = 3;

        /**
         * No branch in onClick reacts to this code.
         */
        public static final Integer MESSAGE_RIGHT_EDIT = 4;

    }

}
