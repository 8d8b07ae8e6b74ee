/*
 * CompoundButton with white text whose setChecked recolors the background; because a click toggles
 * through setChecked, each click recolors it too.
 */
package com.jaldaria.community.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，打开时蓝底，关闭时灰底
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setBackgroundColor(checked ? Color.parseColor("#1E6FD9") : Color.parseColor("#888888"));
	}
}
