package com.jaldaria.common.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号滚轮，用法与 WheelView 相同
 */
public class WheelSmallView extends WheelView {

	public WheelSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
