/*
 * Paged-grid layout manager. onLayoutChildren measures every adapter item to an exact cell (usable
 * width / columns by usable height / rows) and places it by page, row and column, with pages side
 * by side. Horizontal scrolling keeps one offsetX, clamped to the total width of all pages, and
 * moves the attached views instead of laying them out again. The scroll compute methods report
 * offsetX, one page and totalWidth; PagingScrollHelper reads these through the RecyclerView to
 * snap to pages.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的网格：每页 rows 行 columns 列，按行填满一页再到下一页，左右滚动。
 * Every item is laid out (the lists it serves are short); scrolling shifts them all.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the left edge of the first page; kept within 0 to totalWidth minus one
     * page.
     */
    private int offsetX = 0;
    /**
     * Width of all pages together (pages × usable width), or 0 when there is nothing to lay out.
     */
    private int totalWidth = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped and placed again on each layout pass.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // With no items or no width yet, the scroll state resets, so a scroll has no range to move
        // through.
        if (count == 0 || getUsableWidth() <= 0) {
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        int pageSize = rows * columns;
        // Ceiling division: 7 items at 2 rows × 3 columns (6 per page) need 2 pages.
        int pages = (count + pageSize - 1) / pageSize;
        totalWidth = pages * getUsableWidth();
        // Keeps the current scroll across layouts but pulls it back if the range shrank, e.g. when
        // items were removed from the last page.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - getUsableWidth()));
        int itemWidth = getUsableWidth() / columns;
        int itemHeight = getUsableHeight() / rows;
        Rect insets = new Rect();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            // 条目大小固定为格子大小（减去分割线等装饰）
            calculateItemDecorationsForChild(view, insets);
            // Each child gets exactly its cell minus the decoration insets, so layoutDecorated
            // below fills the whole cell with the insets included.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            int page = i / pageSize;
            int row = (i % pageSize) / columns;
            // Example with 2 rows × 3 columns, item 8: page 8 / 6 = 1, row (8 % 6) / 3 = 0, column
            // 8 % 3 = 2.
            int column = i % columns;
            // Pages sit one usable width apart, and subtracting offsetX applies the current
            // scroll.
            int left = getPaddingLeft() + page * getUsableWidth() + column * itemWidth - offsetX;
            int top = getPaddingTop() + row * itemHeight;
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalWidth - getUsableWidth());
        // Clamps the request, e.g. offset 900, max 1000 and dx 300 gives 1000, so only 100 is
        // consumed; returning less than dx tells RecyclerView the edge was reached.
        int newOffset = Math.max(0, Math.min(max, offsetX + dx));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        // Views move opposite to the offset: scrolling right by 100 shifts the children left by
        // 100.
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }
}
