package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 带侧滑菜单的ListView：在一行上向左滑动或长按，该行右端弹出 SwipeMenuCreator 建的按钮，
 * 点击按钮回调 OnMenuItemClickListener(行号, 菜单, 按钮序号)。没有设置 creator 时是普通ListView。
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private PopupWindow mMenuWindow;
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private int mTouchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return showMenu(position);
            }
        });
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // 水平向左滑过一段距离：打开该行的菜单
                if (mDownPosition != INVALID_POSITION && -dx > mTouchSlop * 3 && Math.abs(dy) < mTouchSlop
                        && showMenu(mDownPosition)) {
                    mDownPosition = INVALID_POSITION;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在第 position 行的右端显示菜单
     *
     * @return 是否显示了菜单
     */
    private boolean showMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (mMenuCreator == null || row == null) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu();
        mMenuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return false;
        }
        if (mMenuWindow != null && mMenuWindow.isShowing()) {
            mMenuWindow.dismiss();
        }
        LinearLayout layout = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuWindow.dismiss();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
            width += item.getWidth();
        }
        mMenuWindow = new PopupWindow(layout, width, row.getHeight(), true);
        mMenuWindow.setBackgroundDrawable(new ColorDrawable());
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
        return true;
    }
}
