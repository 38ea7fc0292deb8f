/*
 * Container that switches between its layout children and three state views. The loading, fail and
 * empty views are created the first time their state is set and are added as full-size children.
 * setStatus then walks all children and shows only the matching state view, or shows every other
 * child when no state view applies. All state views share one click handler that reports the
 * current status, so a caller can retry when the state argument is STATE_FAIL.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

/**
 * 多状态布局：内容、加载中、加载失败、空数据。
 * The children declared in the layout are the content; the other states are views this container
 * adds on top of them. A tap on a state view reports that state through OnClickStateListener.
 */
public class MultiStateView extends FrameLayout implements View.OnClickListener {

    /**
     * 显示内容
     */
    public static final int STATE_CONTENT = 10001;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 10002;
    /**
     * 加载失败，点击重试
     */
    public static final int STATE_FAIL = 10004;
    /**
     * 空数据
     */
    public static final int STATE_EMPTY = 10005;

    /**
     * Set before the views change, so getStatus and clicks see the new value, even for unknown
     * codes.
     */
    private int mStatus = STATE_CONTENT;
    private View loadingView;
    private TextView failView;
    private TextView emptyView;
    private OnClickStateListener mOnClickStateListener;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnClickStateListener {
        /**
         * @param state 被点击时的状态
         * @param v     被点击的状态视图
         */
        void onClickState(int state, View v);
    }

    public void setOnClickStateListener(OnClickStateListener listener) {
        this.mOnClickStateListener = listener;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * 切换状态；未知的状态值按内容显示
     */
    public void setStatus(int status) {
        mStatus = status;
        // Stays null for STATE_CONTENT and any unknown value, which makes the loop show the
        // content and hide the state views.
        View stateView = null;
        switch (status) {
            case STATE_LOADING:
                stateView = getLoadingView();
                break;
            case STATE_FAIL:
                stateView = getFailView();
                break;
            case STATE_EMPTY:
                stateView = getEmptyView();
                break;
        }
        // 内容（布局中声明的子View）只在内容状态可见
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // State views are recognised by identity; a state view not yet created is null and
            // never matches a child.
            if (child == loadingView || child == failView || child == emptyView) {
                child.setVisibility(child == stateView ? VISIBLE : GONE);
            } else {
                // Every child that is not a state view counts as content, including any added at
                // runtime, on the next setStatus.
                child.setVisibility(stateView == null ? VISIBLE : GONE);
            }
        }
    }

    private View getLoadingView() {
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            // The progress bar is wrapped so it stays centered while the wrapper fills the
            // container and takes clicks.
            loadingView = wrap(progressBar);
        }
        return loadingView;
    }

    private View getFailView() {
        if (failView == null) {
            failView = newStateText(R.string.widget_state_fail);
        }
        return failView;
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = newStateText(R.string.widget_state_empty);
        }
        return emptyView;
    }

    private TextView newStateText(int textId) {
        TextView textView = new TextView(getContext());
        textView.setText(textId);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF888888);
        textView.setTextSize(15);
        textView.setOnClickListener(this);
        // Added after the layout's children, so in this FrameLayout it draws above them and fills
        // the container.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 进度条居中，外层铺满并可点击
     */
    private View wrap(View center) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.setOnClickListener(this);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onClick(View v) {
        // Passes mStatus, so a tap on the fail view reports STATE_FAIL together with the tapped
        // view.
        if (mOnClickStateListener != null) {
            mOnClickStateListener.onClickState(mStatus, v);
        }
    }
}
