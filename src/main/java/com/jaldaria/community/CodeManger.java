/*
 * Generates a four-character captcha from 31 lowercase letters and digits, keeps it as the current
 * code, and draws it on a 120x50 white bitmap. Callers call createBitmap, show the image, then
 * compare user input against getCode. Each createBitmap call replaces the stored code.
 */
package com.jaldaria.community;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：生成随机验证码并画成图片
 */
public class CodeManger {
	// 验证码使用的字符组合（小写，注册页把输入转成小写后比较）
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 50;
	/**
	 * Lazily created shared instance, so every caller sees the same current code.
	 */
	private static CodeManger codeManger;

	private final Random random = new Random();
	private String code;

	public static CodeManger getInstance() {
		if (codeManger == null) {
			codeManger = new CodeManger();
		}
		return codeManger;
	}

	/**
	 * 生成新的验证码并返回它的图片
	 */
	public Bitmap createBitmap() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = buffer.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(36);
		for (int i = 0; i < code.length(); i++) {
			// Channels below 150 keep each glyph dark against the white background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Glyphs sit 27px apart starting at x=10 (10, 37, 64, 91), with a baseline that varies
			// randomly between 34 and 41.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 38 + random.nextInt(8) - 4, paint);
		}
		// Three random lines in full-range colors are drawn over the text.
		for (int i = 0; i < 3; i++) {
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次生成的验证码
	 */
	public String getCode() {
		// Returns null until createBitmap has run.
		return code;
	}
}
