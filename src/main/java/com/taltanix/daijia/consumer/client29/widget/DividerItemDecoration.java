/*
 * Grid divider that reserves a strip of at least one pixel on the right and bottom of every
 * RecyclerView child and paints it in one fixed color.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 网格分割线：每个条目的右边和下边各一条细线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public DividerItemDecoration(Context context) {
        // 0.5dp would round down to 0 on low-density screens (0.5 × 1.5 = 0.75 → 0), so the
        // thickness is clamped to at least 1px.
        size = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics()));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets are the gaps that onDraw fills; changing one without the other leaves
        // blank gaps or lines drawn over items.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // The right strip runs size past the child's bottom, so the corner where the right and
            // bottom gaps meet is filled too.
            View child = parent.getChildAt(i);
            // 右边
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // 下边
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
