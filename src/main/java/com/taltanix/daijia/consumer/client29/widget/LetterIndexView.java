/*
 * Vertical index bar that draws the LETTERS in equal slots and maps touch position to a slot.
 * Touch down and move report a letter only when the slot changes, tracked in lastIndex. Up or
 * cancel resets lastIndex and reports the end, so the next touch reports again even on the same
 * letter.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：★、A~Z、#。手指按下或滑过某个字母时回调 touchLetterWitch，抬起时 touchFinish。
 */
public class LetterIndexView extends View {

    /**
     * This order sets both the drawing slots and the touch mapping, with index 0 at the top.
     */
    private static final String[] LETTERS = {"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterIndex mOnTouchLetterIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Slot last reported during the current touch; -1 between touches.
     */
    private int lastIndex = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public interface OnTouchLetterIndex {
        /**
         * 触摸到某个字母
         */
        void touchLetterWitch(String letter);

        /**
         * 手指离开
         */
        void touchFinish();
    }

    /**
     * Sets or replaces the single listener; without one, touches are still consumed.
     */
    public void init(OnTouchLetterIndex onTouchLetterIndex) {
        this.mOnTouchLetterIndex = onTouchLetterIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is two text sizes wide and 1.5 text sizes per letter tall, e.g. 36px text
        // gives 72px by 1512px plus padding; resolveSize then applies the parent's limits.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (paint.getTextSize() * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Centers text in its slot: ascent is negative, so subtracting half of descent +
            // ascent moves the baseline down by half the glyph height.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Y as a fraction of the height, times 28 slots, e.g. y 300 on a 560px view gives
                // slot 15 ("O").
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamped because a dragging finger can leave the view, giving a negative y or a y
                // past the height.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != lastIndex) {
                    lastIndex = index;
                    if (mOnTouchLetterIndex != null) {
                        mOnTouchLetterIndex.touchLetterWitch(LETTERS[index]);
                    }
                }
                // Returning true for down keeps the following moves and the up coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastIndex = -1;
                if (mOnTouchLetterIndex != null) {
                    mOnTouchLetterIndex.touchFinish();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
