/*
 * Supplies a wheel's items as strings by index, plus item count and maximum length.
 */
package com.jaldaria.common.datepicker;

public interface WheelAdapter {
    /**
     * 获取最大长度
     */
    public int getMaximumLength();
    
    /**
     * 获取元素数量
     */
    public int getItemsCount();

    /**
     * 获取数据
     * @param index
     */
    public String getItem(int index);
}
