/*
 * Scroll view whose height is capped at the screen height minus 130dp, so content taller than that
 * scrolls instead of growing the view.
 */
package com.taltanix.daijia.consumer.client29.zuche.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * 固定NestedScrollView 的高度
 */
public class EmNestedScrollView extends NestedScrollView {

    public EmNestedScrollView(Context context) {
        super(context);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The full display height is read on every measure pass, and the incoming height spec is
        // discarded.
        int screenHeight = display.getHeight();//屏幕高度
        // 130dp converted to pixels, for example 260 at a density of 2.0.
        int bottomHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
        // AT_MOST lets shorter content wrap, but the view never grows past the cap.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(screenHeight - bottomHeight, MeasureSpec.AT_MOST));
    }
}
