/*
 * Page snapping for a horizontal RecyclerView: when scrolling goes idle, the scroll offset is
 * rounded to the nearest page width and the rest is smooth-scrolled.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 让横向滚动的 RecyclerView 一页一页地停：滚动停下时滑到最近的整页。
 */
public class PagingScrollHelper {

    public void setUpRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int pageWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                if (pageWidth <= 0) {
                    return;
                }
                int offset = recyclerView.computeHorizontalScrollOffset();
                // Example: page 1000px and offset 1600 give 1.6 → 2 → target 2000, a 400px scroll,
                // which then ends idle on an exact page.
                int target = Math.round((float) offset / pageWidth) * pageWidth;
                if (target != offset) {
                    recyclerView.smoothScrollBy(target - offset, 0);
                }
            }
        });
    }
}
