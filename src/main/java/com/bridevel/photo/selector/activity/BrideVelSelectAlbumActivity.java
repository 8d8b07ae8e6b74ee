package com.bridevel.photo.selector.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevel.photo.selector.adapter.BrideVelPathAdapter;
import com.bridevel.photo.selector.load.BrideVelImageLoader;
import com.jaldaria.community.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册选图：从媒体库列出本机图片的相册，进入相册勾选图片，确定时返回新选的图片路径 result。
 * 已选的 BrideVelPhotoList 与新选的合计不超过 MAX_COUNT 张。
 */
public class BrideVelSelectAlbumActivity extends Activity {

	public static final int MAX_COUNT = 3;

	private LinkedHashMap<String, List<String>> albums = new LinkedHashMap<String, List<String>>();
	// 两个列表由适配器持有, 只改其内容
	private final List<String> albumNames = new ArrayList<String>();
	private final List<String> photos = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private boolean inAlbum = false;
	private Button btnSubmit;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		List<String> had = (List<String>) getIntent().getSerializableExtra("BrideVelPhotoList");
		maxCount = MAX_COUNT - (had == null ? 0 : had.size());
		showAlbums();
		new Thread(new LoadAlbumThread()).start();
	}

	private View.OnClickListener finishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/** 相册列表 */
	private void showAlbums() {
		inAlbum = false;
		setContentView(R.layout.bridevel_activity_select_album);
		findViewById(R.id.ccwnat_img_back_album).setOnClickListener(finishClick);
		ListView listView = (ListView) findViewById(R.id.bridevel_lst_content_album);
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPhotos(albumNames.get(position));
			}
		});
	}

	/** 某个相册里的图片 */
	private void showPhotos(String albumName) {
		inAlbum = true;
		photos.clear();
		photos.addAll(albums.get(albumName));
		setContentView(R.layout.bridevel_activity_select_photo);
		((TextView) findViewById(R.id.bridevel_txt_title_select_photo)).setText(albumName);
		findViewById(R.id.ccwnat_img_back_select_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlbums();
			}
		});
		findViewById(R.id.bridevel_txt_cancel_select).setOnClickListener(finishClick);
		btnSubmit = (Button) findViewById(R.id.bridevel_btn_submit_select);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("result", selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		showSelectedCount();
		GridView gridView = (GridView) findViewById(R.id.bridevel_grv_content_select);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					Toast.makeText(BrideVelSelectAlbumActivity.this, "最多只能选择" + MAX_COUNT + "张图片！", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				photoAdapter.notifyDataSetChanged();
				showSelectedCount();
			}
		});
	}

	private void showSelectedCount() {
		btnSubmit.setText("确定(" + selected.size() + "/" + maxCount + ")");
	}

	@Override
	public void onBackPressed() {
		if (inAlbum) {
			showAlbums();
		} else {
			super.onBackPressed();
		}
	}

	/** 从媒体库读出本机图片，按所在相册分组 */
	public class LoadAlbumThread implements Runnable {

		@Override
		public void run() {
			LinkedHashMap<String, List<String>> found = new LinkedHashMap<String, List<String>>();
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
						null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				while (cursor != null && cursor.moveToNext()) {
					String path = cursor.getString(0);
					String bucket = cursor.getString(1);
					if (path == null) {
						continue;
					}
					if (bucket == null) {
						bucket = "其他";
					}
					if (!found.containsKey(bucket)) {
						found.put(bucket, new ArrayList<String>());
					}
					found.get(bucket).add(path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = found;
			mHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			albums = (LinkedHashMap<String, List<String>>) msg.obj;
			albumNames.clear();
			albumNames.addAll(albums.keySet());
			albumAdapter.notifyDataSetChanged();
			if (albumNames.isEmpty()) {
				Toast.makeText(BrideVelSelectAlbumActivity.this, "手机里没有图片", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private BaseAdapter albumAdapter = new BrideVelPathAdapter(this, albumNames, R.layout.bridevel_item_select_album) {

		@Override
		protected void bindView(View view, int position) {
			String name = albumNames.get(position);
			List<String> list = albums.get(name);
			((TextView) view.findViewById(R.id.bridevel_txt_name_album_item_bridevel)).setText(name);
			((TextView) view.findViewById(R.id.bridevel_txt_count_album_item_bridevel)).setText(list.size() + "张");
			BrideVelImageLoader.display(BrideVelSelectAlbumActivity.this,
					(ImageView) view.findViewById(R.id.bridevel_img_thumbnail_album_item_bridevel), list.get(0));
		}
	};

	private BaseAdapter photoAdapter = new BrideVelPathAdapter(this, photos, R.layout.bridevel_item_select_photo) {

		@Override
		protected void bindView(View view, int position) {
			String path = photos.get(position);
			BrideVelImageLoader.display(BrideVelSelectAlbumActivity.this,
					(ImageView) view.findViewById(R.id.bridevel_img_photo_select), path);
			((CheckBox) view.findViewById(R.id.bridevel_img_is_selected_select)).setChecked(selected.contains(path));
		}
	};
}
