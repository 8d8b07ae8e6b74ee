/*
 * Opens the system gallery as soon as it starts, copies the picked image into a new file in the
 * app's cache directory, and returns that file's absolute path as "photo_path". The list passed in
 * as "BrideVelPhotoList" is copied into a new list and returned as "result". A cancelled pick or a
 * failed copy returns RESULT_CANCELED with no data. The screen finishes after either outcome.
 */
package com.jaldaria.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择一张图片：打开系统相册，选中后把图片存为本地文件，返回其路径"photo_path"，
 * 并把调用方传入的"BrideVelPhotoList"原样放入"result"。
 */
public class SelectPicActivity extends Activity {
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			try {
				String picPath = copyToLocal(data.getData());
				ArrayList<String> result = new ArrayList<String>();
				// A missing extra gives an empty "result" list rather than null.
				List<String> old = (List<String>) getIntent().getSerializableExtra("BrideVelPhotoList");
				if (old != null) {
					result.addAll(old);
				}
				Intent back = new Intent();
				back.putExtra("photo_path", picPath);
				back.putStringArrayListExtra("result", result);
				setResult(RESULT_OK, back);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private String copyToLocal(Uri uri) throws Exception {
		// Each copy gets a new name built from the current time in milliseconds, so a later pick
		// does not overwrite an earlier copy.
		File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int len;
		// Copies in 8 KB chunks until read returns -1 at the end of the stream; the bytes are
		// stored unchanged, whatever their format, under the .jpg name.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
		return file.getAbsolutePath();
	}
}
