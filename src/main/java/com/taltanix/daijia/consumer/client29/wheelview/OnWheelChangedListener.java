package com.taltanix.daijia.consumer.client29.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed: 当前位置改变调用
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	/**
	 * 当前位置改变
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed   滚轮视图已更改其状态
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
