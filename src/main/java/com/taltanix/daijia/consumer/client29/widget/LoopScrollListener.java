/*
 * Callback with the selected item's index for a LoopView wheel.
 */
package com.taltanix.daijia.consumer.client29.widget;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
