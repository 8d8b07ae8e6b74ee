package com.jaldaria.common.datepicker;

public interface OnWheelScrollListener {
	/**
	 * 滚动开始时触发
	 * @param wheel 控制组件
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动开始时触发
	 * @param wheel 控制组件
	 */
	void onScrollingStarted(WheelSmallView wheel);


	/**
	 * 滚动结束时触发
	 * @param wheel 控制组件
	 */
	void onScrollingFinished(WheelView wheel);


	/**
	 * 滚动结束时触发
	 * @param wheel 控制组件
	 */
	void onScrollingFinished(WheelSmallView wheel);
}
