/*
 * Content provider that serves one file, read-only: APK_NAME in the app's files directory, at
 * CONTENT_URI. Every other provider operation returns null or 0 without doing anything.
 */
package com.jaldaria.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载的安装包（只此一个文件）以 content: 地址交给系统安装程序读取，读权限随安装意图授予
 */
public class ApkProvider extends ContentProvider {
	static final Uri CONTENT_URI = Uri.parse("content://com.jaldaria.community.update/" + UpdateManagerActivity.APK_NAME);

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Any URI other than exactly CONTENT_URI is refused with FileNotFoundException, and
		// whatever mode is requested, the file opens read-only.
		if (!CONTENT_URI.equals(uri)) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), UpdateManagerActivity.APK_NAME),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// The same MIME type that installApk sets on the install intent.
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
