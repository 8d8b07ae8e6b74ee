/*
 * Sends form fields and files to a URL as one multipart/form-data POST, written by hand over
 * HttpURLConnection, and reports progress and outcome to the registered listener. uploadFile first
 * checks that every path exists, while toSubMitForm posts fields only. post writes all text
 * fields, then each file part, then the closing boundary. It treats an HTTP 200 whose body
 * contains <result>0</result> as success. The work runs and calls back on the caller's thread.
 */
package com.jaldaria.common.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import com.jaldaria.common.base.HttpUtil;

/**
 * 表单与文件上传（multipart/form-data），结果经 OnUploadProcessListener 回调
 */
public class UploadUtil {
	/**
	 * Lazily created single instance returned by getInstance, so the listener below is shared by
	 * all its users.
	 */
	private static UploadUtil uploadUtil;
	/**
	 * Generated once per process and reused as the part separator for every request.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	/** 上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * A single listener slot; setting a new one replaces the previous. While it is null, progress
	 * and results are dropped.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传多个文件，每个文件作为字段 fileKey，params 作为普通表单字段
	 */
	public void uploadFile(String[] filePaths, String fileKey, String requestURL, Map<String, String> params) {
		// Stops at the first missing path and reports UPLOAD_FILE_NOT_EXISTS_CODE without opening
		// a connection. An empty array passes and posts fields only.
		for (String path : filePaths) {
			if (!new File(path).exists()) {
				sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
				return;
			}
		}
		post(filePaths, fileKey, requestURL, params);
	}

	/**
	 * 只提交表单，不带文件
	 */
	public void toSubMitForm(String requestURL, Map<String, String> params) {
		// An empty path array makes post skip both file loops, so the null fileKey is never
		// written.
		post(new String[0], null, requestURL, params);
	}

	private void post(String[] filePaths, String fileKey, String requestURL, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field part is a boundary line, a disposition naming the key, a
					// text/plain type, a blank line, then the value and CRLF.
					String part = PREFIX + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END;
					dos.write(part.getBytes("UTF-8"));
				}
			}
			// The combined size of all files is reported once through initUpload before any file
			// bytes are sent. The int cast wraps for totals over Integer.MAX_VALUE bytes.
			long total = 0;
			for (String path : filePaths) {
				total += new File(path).length();
			}
			if (onUploadProcessListener != null) {
				onUploadProcessListener.initUpload((int) total);
			}
			// A running count across all files, not per file, so onUploadProcess values climb from
			// the first chunk up to the initUpload total.
			int done = 0;
			for (String path : filePaths) {
				File file = new File(path);
				String head = PREFIX + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
				dos.write(head.getBytes("UTF-8"));
				InputStream is = new FileInputStream(file);
				try {
					// Copies in 4096-byte chunks and notifies after each one; a 10000-byte file
					// reports 4096, 8192, then 10000.
					byte[] buf = new byte[4096];
					int n;
					while ((n = is.read(buf)) != -1) {
						dos.write(buf, 0, n);
						done += n;
						if (onUploadProcessListener != null) {
							onUploadProcessListener.onUploadProcess(done);
						}
					}
				} finally {
					is.close();
				}
				// CRLF ends the file bytes before the next boundary line.
				dos.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing boundary carries the trailing "--" that marks the end of all parts.
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();
			int code = conn.getResponseCode();
			if (code == 200) {
				// 服务器应答<result>0</result>为保存成功
				String answer = HttpUtil.readString(conn.getInputStream());
				// The whole response body becomes the message for both success and server-error
				// outcomes.
				sendMessage(answer.contains("<result>0</result>") ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE, answer);
			} else {
				sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any URL or I/O error, including a 30-second connect or read timeout, is reported as
			// UPLOAD_SERVER_ERROR_CODE with the exception message.
			sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on success and failure alike.
				conn.disconnect();
			}
		}
	}

	/**
	 * Only UPLOAD_SUCCESS_CODE goes to onUploadDone; the file-missing and server-error codes go to
	 * onUploadFaild.
	 */
	private void sendMessage(int responseCode, String responseMessage) {
		if (onUploadProcessListener == null) {
			return;
		}
		if (responseCode == UPLOAD_SUCCESS_CODE) {
			onUploadProcessListener.onUploadDone(responseCode, responseMessage);
		} else {
			onUploadProcessListener.onUploadFaild(responseCode, responseMessage);
		}
	}

	/**
	 * For one upload, initUpload comes first, then zero or more onUploadProcess calls, then
	 * exactly one of onUploadDone or onUploadFaild. A missing file skips straight to
	 * onUploadFaild.
	 */
	public static interface OnUploadProcessListener {
		/** 上传完成，message 为服务器应答 */
		void onUploadDone(int responseCode, String message);

		/** 上传失败 */
		void onUploadFaild(int responseCode, String message);

		/** 上传中 */
		void onUploadProcess(int uploadSize);

		/** 准备上传 */
		void initUpload(int fileSize);
	}
}
