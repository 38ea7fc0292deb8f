/*
 * Swipe-menu list that measures itself tall enough for all rows, so an outer scrolling layout
 * scrolls it.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在滚动布局里的侧滑菜单列表：高度展开到全部行，由外层滚动
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it holds; AT_MOST that size lets the list report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
