/*
 * Static helpers for the app. It loads the netconfig.properties resource once and caches it, and
 * reads the app's own version code and name from the package manager. It also decodes a local
 * image downsampled so neither side exceeds 800 pixels, and wraps dialogs, long toasts and bare
 * Handler messages.
 */
package com.jaldaria.common.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Properties;

/**
 * 公共工具：网络配置、版本信息、图片、提示
 */
public class Util {
	/**
	 * Set on the first call to getNetConfigProperties and returned to every later caller.
	 */
	private static Properties netConfig;

	/**
	 * 读取网络配置（classpath 下的 netconfig.properties）
	 */
	public static synchronized Properties getNetConfigProperties() {
		// Because the method is synchronized, concurrent first calls load the file only once. If
		// loading fails, the empty Properties is still cached, so later calls never retry.
		if (netConfig == null) {
			Properties p = new Properties();
			try {
				// If the resource is missing, the stream is null and load throws; the catch below
				// absorbs that.
				InputStream in = Util.class.getResourceAsStream("/netconfig.properties");
				p.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			netConfig = p;
		}
		return netConfig;
	}

	/**
	 * Looks up this app's own package; a NameNotFoundException is rethrown unchecked, so both
	 * version getters fail loudly rather than return defaults.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * 按比例压缩读取本地图片
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixel memory.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Doubles the sample size until both scaled sides fit within 800. For a 3000x2000 image,
		// scale 2 still leaves 1500, while scale 4 gives 750x500, so the bitmap is decoded at
		// 750x500.
		while (opts.outWidth / scale > 800 || opts.outHeight / scale > 800) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static void alert(String title, String msg, Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void toast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The message carries only the what code, with no arguments or object.
	 */
	public static void sendMessage(int what, Handler handler) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
}
