package com.jaldaria.common.datepicker;

public interface OnWheelChangedListener {
	/**
	 * 滚轮改变后触发
	 * @param wheel 控制组件
	 * @param oldValue 改变前的值
	 * @param newValue 改變后的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

	/**
	 * 滚轮改变后触发
	 * @param wheel 控制组件
	 * @param oldValue 改变前的值
	 * @param newValue 改變后的值
	 */
	void onChanged(WheelSmallView wheel, int oldValue, int newValue);
}
