package com.jaldaria.common.gestureImageview.polites.android;

import android.content.Context;
import android.widget.ImageView;

/**
 * 可做手势动画的图片控件（动画类以它为参数）
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}
}
