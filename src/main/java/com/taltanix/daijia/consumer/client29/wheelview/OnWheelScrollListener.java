package com.taltanix.daijia.consumer.client29.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滑动开始
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滑动结束
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
