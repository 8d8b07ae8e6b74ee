/*
 * Update flow that works through a given Context instead of being an Activity itself.
 * checkUpdateInfo shows a prompt the user cannot cancel; accepting runs downloadApk, which copies
 * the package into the app's files directory on a worker thread and then signals mHandler. The
 * handler dismisses the progress dialog, then installs the package or reports failure. Declining
 * or failing calls goOn, which continues to SplashActivity only when the context is an
 * UpdateActivity.
 */
package com.jaldaria.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaldaria.common.share.Util;
import com.jaldaria.community.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本，下载安装包并交给系统安装
 */
public class UpdateManagerActivity {
	/** 安装包与版本文件在服务器的同一目录 */
	static final String APK_NAME = "community.apk";
	/**
	 * Only these two codes are sent from the download thread, and either one dismisses the dialog
	 * first.
	 */
	private static final int DOWNLOAD_FINISH = 1;
	private static final int DOWNLOAD_FAIL = -1;

	private Context mContext;
	private ProgressDialog downloadDialog;
	private File apkFile;

	/**
	 * Bound to the Looper of the thread that constructs this object, so it must be built on the
	 * main thread for the dialog and toast calls to run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			downloadDialog.dismiss();
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				installApk();
				break;
			case DOWNLOAD_FAIL:
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				goOn();
				break;
			}
		}
	};

	public UpdateManagerActivity(Context context) {
		this.mContext = context;
	}

	/**
	 * 弹出更新提示
	 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载更新？")
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goOn();
					}
				}).show();
	}

	/** 从启动页来时进入应用，否则留在当前界面 */
	private void goOn() {
		if (mContext instanceof UpdateActivity) {
			mContext.startActivity(new Intent(mContext, SplashActivity.class));
		}
	}

	private void downloadApk() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setMessage("正在下载更新...");
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		new Thread() {
			@Override
			public void run() {
				InputStream in = null;
				FileOutputStream out = null;
				try {
					String updateUrl = Util.getNetConfigProperties().getProperty("updateUrl");
					// The package URL is the update URL's directory plus APK_NAME: a value ending
					// in ".../dir/version.txt" becomes ".../dir/community.apk". With no '/',
					// lastIndexOf gives -1 and the URL is just the file name.
					String apkUrl = updateUrl.substring(0, updateUrl.lastIndexOf('/') + 1) + APK_NAME;
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(30 * 1000);
					in = conn.getInputStream();
					apkFile = new File(mContext.getFilesDir(), APK_NAME);
					out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// Sent only after both streams close, so the installer reads a complete file.
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
					try { if (out != null) out.close(); } catch (Exception ignored) { }
					try { if (in != null) in.close(); } catch (Exception ignored) { }
					// A partial file is deleted so ApkProvider never serves an incomplete package.
					if (apkFile != null) apkFile.delete();
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(apkFile);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 7.0 起不能把 file: 地址交给别的应用，安装程序经 ApkProvider 读取安装包
			uri = ApkProvider.CONTENT_URI;
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// 旧系统的安装程序直接读文件，私有目录里的文件须对其可读
			apkFile.setReadable(true, false);
		}
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
