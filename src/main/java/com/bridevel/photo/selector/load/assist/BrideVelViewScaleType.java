package com.bridevel.photo.selector.load.assist;

import android.widget.ImageView;

/**
 * ImageView 的缩放类型的可配置的值
 *
 */
/**
 * Scale type configurable in {@link android.widget.ImageView}
 *
 */
public enum BrideVelViewScaleType {
	/**
	 * 适应图片的实例
	 */
	/**
	 * Fit inside view
	 */
	FIT_INSIDE,
	/**
	 * 裁剪适应图片基于ImageView
	 */
	/**
	 * Crop image to fill view
	 */
	CROP;

	/** Converts {@link android.widget.ImageView#getScaleType() ImageView scale type} to {@link #FIT_INSIDE} or {@link #CROP} */
	public static BrideVelViewScaleType fromImageView(ImageView imageView) {
		// Types that keep the whole image visible map to FIT_INSIDE. CENTER_CROP and every other
		// type, including CENTER and MATRIX, map to CROP.
		switch (imageView.getScaleType()) {
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
			case FIT_CENTER:
				return FIT_INSIDE;
			case CENTER_CROP:
			default:
				return CROP;
		}
	}
}
