/*
 * Drop-down menu inflated from R.layout.widget_collect_popup. The popup itself listens to both
 * entries, closes on any tap and then hands the tapped view to the one OnMenuClickListener, so
 * callers tell the entries apart by view id.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.consumer.client29.R;

/**
 * 收藏司机页的筛选菜单：全部司机（query_all）、空闲司机（query_free），点击后回调并关闭。
 */
public class CollectPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnMenuClickListener mOnMenuClickListener;

    public CollectPopupWindow(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.widget_collect_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获得焦点，点击外部消失
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions PopupWindow needs a background drawable to handle outside
        // touches and the back key, so an empty ColorDrawable is set next to setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable());
        view.findViewById(R.id.query_all).setOnClickListener(this);
        view.findViewById(R.id.query_free).setOnClickListener(this);
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }

    /**
     * Replaces any earlier listener; with null, taps only close the menu.
     */
    public void setOnClickListener(OnMenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    /**
     * 在 anchor 下方弹出
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the popup is already closed when the listener runs.
        dismiss();
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
    }
}
