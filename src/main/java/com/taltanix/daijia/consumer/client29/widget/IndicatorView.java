/*
 * Draws a horizontal row of dot images, one per page, with one dot drawn in the focused drawable
 * to mark the current page. The constructors and setCount both rebuild the whole row through
 * initView, which puts focus back on the first dot. setCurrent then moves the focus by swapping
 * drawables on the new dot and the old one, and lastPosition records which dot is focused.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltanix.daijia.consumer.client29.R;

/**
* 自定义指引第几张图片的指示Liner
*/
public class IndicatorView extends LinearLayout {

    private ImageView[] mDots;
    /**
     * Starts at 1, so the initView call made by the constructor builds a single dot before any
     * setCount.
     */
    private int mCount = 1;
    private Drawable dot_normal;
    private Drawable dot_focus;
    /**
     * Index of the dot now drawn with dot_focus; setCurrent reads it to turn that dot back to
     * normal.
     */
    private int lastPosition = 0;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Loads the drawable from resources on each call; initView keeps the results in dot_normal and
     * dot_focus.
     */
    public Drawable getDotNormal() {
        return getContext().getResources().getDrawable(R.drawable.point_normal);
    }

    public Drawable getDotFocus() {
        return getContext().getResources().getDrawable(R.drawable.point_focus);
    }


    /**
     * Replaces the whole row: setCount(3) on a row of 5 removes all five dots and adds three new
     * ones, with the first focused.
     */
    public void setCount(int count) {
        mCount = count;
        initView();
    }

    private void initView() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDots = new ImageView[mCount];
        // 重建后第一个点为选中状态
        lastPosition = 0;

        dot_normal = getDotNormal();
        dot_focus = getDotFocus();

        //设置图片之间的间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, 10 on each side, so neighbouring dots sit 20 apart; the one
        // params object is shared by every dot.
        params.setMargins(10, 0, 10, 0);

        for (int i = 0; i < mCount; i++) {
            mDots[i] = new ImageView(getContext());
            mDots[i].setLayoutParams(params);
            mDots[i].setImageDrawable(dot_normal);
            addView(mDots[i]);
        }

        // Applied after the loop so dot 0 ends focused, matching lastPosition reset to 0 above.
        mDots[0].setImageDrawable(dot_focus);
    }

    /**
     * 将当前指示点更新，取消上一个点的指示，并将索引赋值给lastPosition
     *
     * @param position 最新选中的索引
     */
    public void setCurrent(int position) {
        // Ignores indexes out of range and the dot already focused: with mCount 4 only 0 to 3
        // pass, and setCurrent(2) while lastPosition is 2 changes nothing.
        if (position < 0 || position > mCount - 1 || position == lastPosition) {
            return;
        }
        mDots[position].setImageDrawable(dot_focus);
        mDots[lastPosition].setImageDrawable(dot_normal);

        lastPosition = position;
    }
}
