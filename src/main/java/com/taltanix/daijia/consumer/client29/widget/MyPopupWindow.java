/*
 * Shows a dropdown menu of text entries under an anchor view, placed so its arrow image points at
 * the centre of the anchor's content. The constructor measures the content and the arrow once to
 * get the popup width and the arrow centre's distance from the right edge, which show uses to work
 * out the x position. Each entry reports to one OnMenuClickListener, which tells entries apart by
 * the clicked view, and then closes the popup. isPre hides the first entry and its divider, while
 * showShare and hideJinji switch optional entries on and off after construction.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * gravity 弹出位置 私有成员
     */
    private int popupGravity = Gravity.NO_GRAVITY;
    /**
     * 锚点View
     */
    View anchor;
    /**
     * 箭头中心到弹窗右边缘的距离
     */
    private int offset = 0;
    /**
     * Natural content size measured in the constructor, before the popup is shown.
     */
    private int viewWidth;
    private int viewHight;
    private final TextView jinji;
    private final View line2;
    private final TextView share;
    private final View shareLine;
    Context context;

    public MyPopupWindow(Context context, boolean isPre) {
        this.context = context;
        // 设置popwindow 获取到焦点
        this.setFocusable(true);
        // 设置可触摸及点击外部消失
        this.setTouchable(true);
        // Together with focusable, taps outside the popup close it.
        this.setOutsideTouchable(true);
        // 设置popwidow 宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popwidow 高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable());

        // 加载布局
        final View view = View.inflate(context, R.layout.popup_menu, null);
        setContentView(view);

        TextView chui = (TextView) view.findViewById(R.id.p_chui_chui);
        TextView cancel = (TextView) view.findViewById(R.id.p_cancel);
        TextView call = (TextView) view.findViewById(R.id.p_call_service);
        jinji = (TextView) view.findViewById(R.id.call_emergencyPhone);
        View line = view.findViewById(R.id.pop_line);
        line2 = view.findViewById(R.id.call_line);
        share = (TextView) view.findViewById(R.id.p_share);
        shareLine = view.findViewById(R.id.p_share_line);

        // isPre hides the p_chui_chui entry and its pop_line divider.
        if (isPre) {
            chui.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        chui.setOnClickListener(this);
        cancel.setOnClickListener(this);
        call.setOnClickListener(this);
        jinji.setOnClickListener(this);

        share.setOnClickListener(this);

        // UNSPECIFIED lets the content take the size it wants, since it has no parent yet to size
        // against.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        viewWidth = view.getMeasuredWidth();
        viewHight = view.getMeasuredHeight();

        View img = view.findViewById(R.id.popup_jiantou);
        img.measure(w, h);

        // Needs the arrow's parent layout to give margin params. Example: rightMargin 20 and width
        // 30 make offset 35.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
        offset = params.rightMargin;
        offset += img.getMeasuredWidth() / 2;
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View v);
    }

    private OnMenuClickListener mOnMenuClickListener;

    /**
     * Registers the single listener every entry reports to; with none set, clicks neither report
     * nor dismiss.
     */
    public void setOnClickListener(OnMenuClickListener l) {
        this.mOnMenuClickListener = l;
    }

    public void showShare() {
        share.setVisibility(View.VISIBLE);
        shareLine.setVisibility(View.VISIBLE);
    }

    /**
     * 从某个View位置弹出
     */
    public void show(View anchor) {
        this.anchor = anchor;

        /** 弹窗显示位置 **/
        int[] mLocation = new int[2];
        //获取弹窗显示位置
        anchor.getLocationInWindow(mLocation);
        // Example: anchor at x 300, paddings 10 and 10, width 80 give content width 60 and content
        // centre 340; with viewWidth 200 and offset 35, x is 35 + 30 + 300 - 200 + 10 = 175, so
        // the popup spans 175 to 375 and the arrow centre sits at 375 - 35 = 340.
        int leftPadding = anchor.getPaddingLeft();
        int rightPadding = anchor.getPaddingRight();
        int w = anchor.getWidth() - leftPadding - rightPadding;
        // The y value is the anchor's bottom edge, so the popup opens just below it.
        showAtLocation(anchor, popupGravity, offset + w / 2 + mLocation[0] - viewWidth + leftPadding, mLocation[1] + anchor.getHeight());

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
            // The popup closes only after the listener has been called.
            dismiss();
        }
    }

    /**
     * Hides the call_emergencyPhone entry and its call_line divider.
     */
    public void hideJinji() {
        if (jinji != null) {
            jinji.setVisibility(View.GONE);
        }
        if (line2 != null) {
            line2.setVisibility(View.GONE);
        }
    }
}
