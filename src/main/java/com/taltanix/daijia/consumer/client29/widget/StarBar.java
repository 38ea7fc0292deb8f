package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：五颗星，点亮的部分按分数填充，可显示小数分。
 * A bar in step mode (setStep(true), the input bars) or a clickable one takes touches: in step mode
 * a touch picks whole stars, otherwise half stars. Display bars take none; a disabled bar neither.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;
    private static final int COLOR_FILL = 0xFFFF9900;

    private float starMark = 0;
    /**
     * 是否整颗星评分
     */
    private boolean step = false;
    private int starSize;
    private int starDistance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = dp(20);
        starDistance = dp(4);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param step true 整颗星评分
     */
    public void setStep(boolean step) {
        this.step = step;
    }

    /**
     * 设置分数（0~5）
     */
    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        if (step) {
            mark = (float) Math.ceil(mark);
        }
        starMark = mark;
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + starSize * STAR_COUNT + starDistance * (STAR_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int x = left + i * (starSize + starDistance);
            buildStar(x, top);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                // 只点亮这颗星的前 fill 部分
                canvas.save();
                canvas.clipRect(x, top, x + starSize * fill, top + starSize);
                paint.setColor(COLOR_FILL);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 以(x, y)为左上角的五角星
     */
    private void buildStar(float x, float y) {
        starPath.reset();
        float cx = x + starSize / 2f;
        float cy = y + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !(step || isClickable())) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                float mark = (x + starDistance) / (starSize + starDistance);
                // 整星向上取整，否则取到半颗星
                setStarMark(step ? (float) Math.ceil(mark) : (float) Math.ceil(mark * 2) / 2f);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
