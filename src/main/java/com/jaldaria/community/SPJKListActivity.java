/*
 * Lists surveillance channels and opens live video for the channel the user picks. onCreate builds
 * a loading dialog the user cannot cancel, binds ChannelAdapter to the list, shows the dialog and
 * starts loadChannelList. The Handler passed to Business receives the result and stores it in
 * mChannelInfoList, the field the adapter reads. It then refreshes the adapter and closes the
 * dialog. Tapping a row's check icon starts MediaPlayActivity with that channel's uuid.
 */
package com.jaldaria.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import business.Business;
import business.ChannelInfo;

import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.mediaplay.MediaPlayActivity;

import java.util.List;

/**
 * 描述：[安防监控通道列表]
 */
public class SPJKListActivity extends BaseActivity {

	private ClearEditText mClearEditText;
	TextView search;
	String searchStr = "";
	ChannelAdapter mAdapter;
	private ListView mListview = null;
	/**
	 * Stays null until the load callback runs, and the adapter treats null as an empty list.
	 */
	List<ChannelInfo> mChannelInfoList = null;
	private Dialog progressWait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_surveillance);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_onlyreturn);

		progressWait = new Dialog(this, R.style.progress_dialog);
		progressWait.setContentView(R.layout.public_dialog);
		// The user cannot cancel this dialog; only the load callback closes it, on success or
		// failure.
		progressWait.setCancelable(false);
		progressWait.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressWait
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("列表加载中，请稍后...");

		TextView txtShow = (TextView) findViewById(R.id.txtShow);
		txtShow.setText("安防监控列表");

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mListview = (ListView) findViewById(R.id.listView);

		mAdapter = new ChannelAdapter(this);
		mListview.setAdapter(mAdapter);

		progressWait.show();
		loadChannelList();

	}

	/**
	 * 加载通道列表
	 */
	private void loadChannelList() {
		// The Handler is created on the thread running onCreate, which is the main thread, so
		// handleMessage can update views and the adapter directly. A what of 0 means success, with
		// the list in obj; any other value means failure, with the error code in arg1.
		Business.getInstance().getChannelList(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (0 == msg.what) {

					mChannelInfoList = (List<ChannelInfo>) msg.obj;
					// An empty result still reaches notifyDataSetChanged and dismiss, but the list
					// view is hidden and a toast explains why.
					if (mChannelInfoList.size() <= 0) { // 如果没有查询到设备列表，则弹toast提示
						String cueStr = "没有查询到设备列表，请确定账号下有设备！！";
						Log.d("device", cueStr);
						Toast.makeText(SPJKListActivity.this, cueStr,
								Toast.LENGTH_SHORT).show();
						mListview.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					progressWait.dismiss();
				} else {
					String cueStr = "加载通道列表失败，请点击列表区域刷新。错误码"
							+ msg.arg1;
					Log.d("device", cueStr);
					Toast.makeText(SPJKListActivity.this, cueStr,
							Toast.LENGTH_SHORT).show();
					mListview.setVisibility(View.GONE);
					progressWait.dismiss();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			// 点击菜单键
			return true;
		}

		return false;
	}

	// 列表适配器
	private class ChannelAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ChannelAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// Covers the time before the callback, when the adapter is already attached but no
			// list has been assigned yet.
			return mChannelInfoList != null ? mChannelInfoList.size() : 0;
		}

		@Override
		public ChannelInfo getItem(int position) {
			return mChannelInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			final ChannelInfo info = getItem(position);

			// Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
			// tag only when view is null; otherwise the cached holder is reused.
			if (view == null) {
				view = mInflater.inflate(R.layout.item_surveillance_listview,
						null);
				holder = new ViewHolder();
				holder.textView = (TextView) view
						.findViewById(R.id.sur_list_place);
				holder.check = (ImageView) view.findViewById(R.id.sur_list_see);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// For example, an Online channel named Gate shows as Gate---在线, and any other state
			// gets the suffix ---离线.
			holder.textView.setText(info.getName()
					+ (info.getState() == ChannelInfo.ChannelState.Online ? "---在线"
							: "---离线"));

			// The listener is set again on every bind because a recycled row may have shown
			// another channel; it captures the final info for this position.
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SPJKListActivity.this,
							MediaPlayActivity.class);
					intent.putExtra("IS_VIDEO_ONLINE", true);
					intent.putExtra("MEDIA_PLAY_CHANNEL_ID", info.getUuid());
					intent.putExtra("MEDIA_TITLE", "实时视频");
					startActivity(intent);

				}
			});

			return view;
		}

		class ViewHolder {
			TextView textView;
			ImageView check;
		}

	}

}
