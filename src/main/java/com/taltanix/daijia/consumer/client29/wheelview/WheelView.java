/*
 * Draws a vertical list picker and turns drags into a changing currentItem. onTouchEvent adds
 * finger movement to scrollOffset. Whenever the offset passes half an item, it moves currentItem
 * one step and takes a full item height off the offset. onDraw paints the items around
 * currentItem, shifted by that offset. On release the offset snaps back to 0, and a tap without a
 * drag jumps toward the tapped row; registered listeners hear onScrollingStarted once per gesture
 * and onScrollingFinished on release.
 */
package com.taltanix.daijia.consumer.client29.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各两项，上下拖动后停在最近的一项。
 * The items come from a WheelAdapter; OnWheelScrollListener hears the start and end of a drag.
 */
public class WheelView extends View {

    /**
     * 可见的条目数（奇数，当前项居中）
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CENTER = 0xFF222222;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * 拖动中的偏移（像素），向下拖为正
     */
    private float scrollOffset = 0;
    /**
     * Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;
    /**
     * Marks that listeners were told of a start, so the finished notice is sent once, at the end.
     */
    private boolean isScrolling = false;
    /**
     * 36 dp in pixels (for example 72 px on a 2x screen). It is the row step used for drawing,
     * measuring and dragging.
     */
    private int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
    }

    /**
     * 设置数据，当前项超出范围时回到第一项
     */
    public void setAdapter(WheelAdapter adapter) {
        // The offset is cleared and an out-of-range currentItem reset to 0, so the new data draws
        // from a valid row. requestLayout follows because onMeasure uses the adapter's maximum
        // length.
        this.adapter = adapter;
        scrollOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围的忽略
     */
    public void setCurrentItem(int index) {
        // Passing the current index returns early, so the offset is left untouched as well.
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // Width is the text size times (maximum length + 2) characters, or 6 characters when no
        // length is known. For example, 32 px text and length 4 give 192 px plus padding.
        int width = (int) (textPaint.getTextSize() * (maxLength > 0 ? maxLength + 2 : 6));
        // Height fits exactly VISIBLE_ITEMS rows: 5 x 72 = 360 px at 72 px per row.
        int height = itemHeight * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 中间选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        // half is 3, one more than the two rows shown on each side, so a row sliding in during a
        // drag is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the center, plus the current drag offset.
            float y = centerY + i * itemHeight + scrollOffset;
            // Only the row within half an item of the center gets the dark color.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? COLOR_CENTER : COLOR_OTHER);
            // 文字基线：使文字在条目内垂直居中
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Asks the parents not to take over the gesture, so vertical drags stay with the
                // wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过整行时移动当前项，两端不再移动
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    // Subtracting a full row keeps the drawn position continuous. With 72 px rows,
                    // an offset of 50 becomes -22 while currentItem moves one row toward 0. At the
                    // first item the loop stops and the offset keeps growing.
                    scrollOffset -= itemHeight;
                    setCurrentItemKeepOffset(currentItem - 1);
                }
                // Mirror of the loop above for upward drags; at the last item the offset keeps
                // shrinking instead.
                while (scrollOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItemKeepOffset(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops any partial drag so the wheel rests exactly on currentItem.
                scrollOffset = 0;
                invalidate();
                if (!isScrolling && event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击上下方的条目：滚到那一项
                    int delta = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // delta rounds the tap's distance from the center to whole rows. A tap at y
                    // 300 in a 360 px view with 72 px rows gives round(1.67) = 2, and the target
                    // is clamped to the list.
                    int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + delta));
                    if (target != currentItem) {
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                        setCurrentItem(target);
                        // Set so the finished notice below pairs with the started notice just
                        // sent.
                        isScrolling = true;
                    }
                }
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * setCurrentItem clears scrollOffset, so the offset is saved and restored to keep the leftover
     * drag.
     */
    private void setCurrentItemKeepOffset(int index) {
        float offset = scrollOffset;
        setCurrentItem(index);
        scrollOffset = offset;
    }
}
