package com.taltanix.daijia.consumer.client29.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    /**
     * Returns the text shown at index, which should lie between 0 and getItemsCount() - 1.
     */
    String getItem(int index);
    /**
     * 获得条目个数
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    /**
     * 获得最大长度
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
